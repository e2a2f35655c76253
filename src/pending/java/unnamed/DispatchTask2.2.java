// The rest of DispatchTask2: the default kind (kinds 7 and up), a copy of the data-transport library's upload
// job (ServiceHub, iz, DatabaseHelper.runGuarded, GuardException); nothing in the app creates a DispatchTask2 of
// that kind, and the app uses the real library. Not built.
// ---- DispatchTask2.java, run(), default case (lines 674-709) ----
            // Kinds other than 0-6 land here; generation is used as the attempt number.
            default:
                ServiceHub hub = (ServiceHub) this.payload;
                iz context = (iz) this.target;
                int attemptNumber = this.generation;
                Runnable callback = (Runnable) this.extra;
                DatabaseHelper helper = (DatabaseHelper) hub.lastSeen;
                try {
                    DatabaseHelper store = (DatabaseHelper) hub.cache;
                    Objects.requireNonNull(store);
                    EventStoreTask2 storeTask = new EventStoreTask2(store, (byte) 1);
                    // The store task runs before the network check, and a GuardException from
                    // either runGuarded call goes to the catch.
                    helper.runGuarded(storeTask);
                    Context serviceContext = (Context) hub.appContext;
                    // "connectivity" is Context.CONNECTIVITY_SERVICE; getActiveNetworkInfo is null
                    // when no network is active.
                    ConnectivityManager connectivity = (ConnectivityManager) serviceContext.getSystemService("connectivity");
                    NetworkInfo network = connectivity.getActiveNetworkInfo();
                    if (network != null && network.isConnected()) {
                        hub.handleCancel(context, attemptNumber);
                    } else {
                        LiveViewUiHandler scheduledTask = new LiveViewUiHandler(hub, attemptNumber, context);
                        helper.runGuarded(scheduledTask);
                    }
                } catch (GuardException error) {
                    TaggedHolder scheduler = (TaggedHolder) hub.handler;
                    // A guard failure schedules the job again with the attempt number raised by
                    // one.
                    int nextAttempt = attemptNumber + 1;
                    scheduler.scheduleJob(context, nextAttempt, false);
                } finally {
                    // The callback runs on every path, including when an exception propagates.
                    callback.run();
                }
                return;
