// The rest of TaskRunner3: library internals merged into it (datatransport upload, androidx font retrieval; IoTVideo SDK result post, logsleuth crash-report lambdas, WebRTC VideoFileRenderer/VideoSource frame posts, media3 renderer surface / track-plan sync / analytics / WakeLockManager, CameraX event relay, coroutine scope disposal, thread guard, Play task submit); not built.
// ---- TaskRunner3.java, lines 193-203 (case 0) ----
            case 0:
                TaskHolder taskHolder = (TaskHolder) this.owner;
                CountDownLatch countDownLatch = (CountDownLatch) this.argument;
                try {
                    // Upload errors are ignored so the latch below is counted down after both
                    // success and failure.
                    EventTransportFactory.getInstance().uploader.upload(((PriorityContext) taskHolder.source.context).withPriority(TaskPriority.HIGHEST), 1);
                } catch (Exception unused) {
                }
                countDownLatch.countDown();
                return;
// ---- TaskRunner3.java, lines 204-206 (case 1) ----
            case 1:
                ((FontRetrievalCallback) this.owner).onFontRetrieved((Typeface) this.argument);
                return;
// ---- TaskRunner3.java, lines 462-464 (case6) ----
            case 6:
                ((RegIotCallback) this.owner).onResult((RegIotBean) this.argument);
                return;
// ---- TaskRunner3.java, lines 465-467 (case7) ----
            case 7:
                Sleuth.i((String) this.owner, (Throwable) this.argument);
                return;
// ---- TaskRunner3.java, lines 468-470 (case8) ----
            case 8:
                Sleuth.a((Converter) this.owner, (CrashReport) this.argument);
                return;
// ---- TaskRunner3.java, lines 471-473 (case9) ----
            case 9:
                Sleuth.e((String) this.owner, (String) this.argument);
                return;
// ---- TaskRunner3.java, lines 474-476 (case10) ----
            case 10:
                Sleuth.h((Context) this.owner, (List) this.argument);
                return;
// ---- TaskRunner3.java, lines 477-500 (case11) ----
            case 11:
                VideoRenderer videoRenderer = (VideoRenderer) this.owner;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
                int i3 = VideoRenderer.sequence;
                SurfaceTexture surfaceTexture2 = videoRenderer.surfaceTexture;
                Surface surface = videoRenderer.surface;
                // The new surface is handed to every player before the old texture and surface are
                // released, so no player is left on a released surface.
                Surface surface2 = new Surface(surfaceTexture);
                videoRenderer.surfaceTexture = surfaceTexture;
                videoRenderer.surface = surface2;
                CopyOnWriteArrayList copyOnWriteArrayList = videoRenderer.listeners;
                Iterator it3 = copyOnWriteArrayList.iterator();
                while (it3.hasNext()) {
                    ((Presenter) it3.next()).player.setVideoSurface(surface2);
                }
                if (surfaceTexture2 != null) {
                    surfaceTexture2.release();
                }
                if (surface != null) {
                    surface.release();
                    return;
                }
                return;
// ---- TaskRunner3.java, lines 501-565 (case12) ----
            case 12:
                TypedHolder typedHolder = (TypedHolder) this.owner;
                TrackPlan trackPlan = (TrackPlan) this.argument;
                CompositeHandler compositeHandler = (CompositeHandler) ((OwnerHolder) typedHolder.owner).handler;
                SyncSession syncSession = (SyncSession) compositeHandler.session;
                // Plan entries may only be applied to a started session.
                Assertions2.checkState(syncSession.started);
                ReadOnlyListIterator it4 = trackPlan.entries.listIterator(0);
                while (it4.hasNext()) {
                    PlanEntry planEntry = (PlanEntry) it4.next();
                    String str3 = planEntry.baseId;
                    String str4 = planEntry.id;
                    SettingsSnapshot2 settingsSnapshot2 = planEntry.replacement;
                    // Applies an entry only when its base id is known and its own id is not yet,
                    // so a repeated entry is skipped.
                    if (syncSession.knownIds.contains(str3) && !syncSession.knownIds.contains(str4)) {
                        ObjectArrayBuilder objectArrayBuilder = new ObjectArrayBuilder(4);
                        ObjectArrayBuilder objectArrayBuilder2 = new ObjectArrayBuilder(4);
                        for (Mapping mapping : (List<Mapping>) syncSession.mappings) {
                            Uri uri = (Uri) mapping.urisById.get(str3);
                            String str5 = mapping.source.name;
                            // Throws NullPointerException if this mapping has no uri for the base
                            // id.
                            uri.getClass();
                            Map map = settingsSnapshot2.overrides;
                            // A per-source override uri wins over one derived from the base uri.
                            Uri uriBuild = map.containsKey(str5) ? (Uri) map.get(str5) : SyncSession.buildUri(uri, settingsSnapshot2).build();
                            if (uriBuild != null) {
                                objectArrayBuilder.add(uriBuild);
                                objectArrayBuilder2.add(uri);
                            }
                        }
                        SyncSession.cloneGroups(planEntry, syncSession.firstGroups, objectArrayBuilder, objectArrayBuilder2);
                        SyncSession.cloneGroups(planEntry, syncSession.secondGroups, objectArrayBuilder, objectArrayBuilder2);
                        SyncSession.cloneGroups(planEntry, syncSession.thirdGroups, objectArrayBuilder, objectArrayBuilder2);
                        // The id is marked known before the link index is updated, so a later
                        // entry that is based on it can be applied in the same pass.
                        syncSession.knownIds.add(str4);
                        ImmutableObjectArrayList immutableObjectArrayListMk = objectArrayBuilder.build();
                        ImmutableObjectArrayList immutableObjectArrayListMk2 = objectArrayBuilder2.build();
                        HashMap map2 = ((LinkIndex) syncSession.links.index).entries;
                        // New and base uris are added in pairs, so both lists always match in
                        // length.
                        Assertions2.checkState(immutableObjectArrayListMk.length == immutableObjectArrayListMk2.length);
                        for (int i4 = 0; i4 < immutableObjectArrayListMk.length; i4++) {
                            // Each new uri reuses the link entry of its base uri; a missing entry
                            // throws on the null check below.
                            LinkEntry linkEntry = (LinkEntry) map2.get(immutableObjectArrayListMk2.get(i4));
                            linkEntry.getClass();
                            Uri uri2 = (Uri) immutableObjectArrayListMk.get(i4);
                            linkEntry.info.uris.put(str4, uri2);
                            HashMap map3 = linkEntry.groups;
                            LinkGroup linkGroup = (LinkGroup) map3.get(uri2);
                            if (linkGroup == null) {
                                map3.put(uri2, new LinkGroup(linkEntry.owner, uri2, str4));
                            } else {
                                linkGroup.ids.add(str4);
                            }
                            map2.put(uri2, linkEntry);
                        }
                    }
                }
                syncSession.planState = trackPlan.state;
                syncSession.update(-9223372036854775807L);
                return;
// ---- TaskRunner3.java, lines 566-569 (case13) ----
            case 13:
                EventSink eventSink = (EventSink) this.owner;
                ((Consumer2) ((AtomicReference) this.argument).get()).accept(new EventWrapper(eventSink));
                return;
// ---- TaskRunner3.java, lines 570-587 (case14) ----
            case 14:
                EventRelay eventRelay = (EventRelay) this.owner;
                Event event = (Event) this.argument;
                Event pendingEvent = eventRelay.pendingEvent;
                // Pending state is cleared only if it is still this exact event, so a newer
                // pending event is kept.
                if (pendingEvent != null && pendingEvent == event) {
                    eventRelay.pendingEvent = null;
                    eventRelay.pendingCallback = null;
                }
                EventStoreTask eventStoreTask = eventRelay.storeTask;
                // The store task is cancelled whether or not the event matched.
                if (eventStoreTask != null) {
                    eventStoreTask.cancel();
                    eventRelay.storeTask = null;
                    return;
                }
                return;
// ---- TaskRunner3.java, lines 588-593 (case15) ----
            case 15:
                ScopeHandle scopeHandle = (ScopeHandle) this.owner;
                ScopeHandle scopeHandle2 = (ScopeHandle) this.argument;
                ByteEnumBase.dispose(scopeHandle);
                ByteEnumBase.dispose(scopeHandle2);
                return;
// ---- TaskRunner3.java, lines 604-608 (case17) ----
            case 17:
                CameraControl cameraControl = (CameraControl) this.owner;
                Task task = (Task) this.argument;
                ((TaggedHolder2) cameraControl.owner).submitTaskWithFlag(task, 3);
                return;
// ---- TaskRunner3.java, lines 623-635 (case20) ----
            case 20:
                GuardHolder guardHolder = (GuardHolder) this.owner;
                Runnable runnable2 = (Runnable) this.argument;
                ThreadLocal threadLocal = guardHolder.active;
                threadLocal.set(Boolean.TRUE);
                try {
                    runnable2.run();
                    return;
                } finally {
                    // remove() rather than set(false), so a reused pool thread keeps no value
                    // afterwards.
                    threadLocal.remove();
                }
// ---- TaskRunner3.java, lines 636-638 (case21) ----
            case 21:
                VideoFileRenderer.a((VideoFileRenderer) this.owner, (VideoFrame) this.argument);
                return;
// ---- TaskRunner3.java, lines 639-641 (case22) ----
            case 22:
                VideoFileRenderer.c((VideoFileRenderer) this.owner, (CountDownLatch) this.argument);
                return;
// ---- TaskRunner3.java, lines 642-648 (case23) ----
            case 23:
                AbstractAction abstractAction = (AbstractAction) this.owner;
                Dimensions dimensions = (Dimensions) this.argument;
                Presenter presenter = (Presenter) abstractAction.listener;
                String libraryTag = Tags.name;
                presenter.player.listeners.sendEvent(25, new DimensionsCallback(dimensions));
                return;
// ---- TaskRunner3.java, lines 649-661 (case24) ----
            case 24:
                AbstractAction abstractAction2 = (AbstractAction) this.owner;
                SessionRef sessionRef = (SessionRef) this.argument;
                // The empty block only waits until no other thread holds sessionRef's lock, making
                // its earlier writes visible here.
                synchronized (sessionRef) {
                }
                Presenter presenter2 = (Presenter) abstractAction2.listener;
                String libraryTag2 = Tags.name;
                AnalyticsDispatcher analyticsDispatcher = presenter2.player.analytics;
                Context2 contextResolveMediaPeriodId = analyticsDispatcher.resolveMediaPeriodId((DeviceEntry) analyticsDispatcher.queueTracker.readingPeriod);
                analyticsDispatcher.sendEvent(contextResolveMediaPeriodId, 1020, new SessionEvent(contextResolveMediaPeriodId, sessionRef, (byte) 14));
                return;
// ---- TaskRunner3.java, lines 662-668 (case25) ----
            case 25:
                AbstractAction abstractAction3 = (AbstractAction) this.owner;
                MediaFormatSnapshot mediaFormatSnapshot = (MediaFormatSnapshot) this.argument;
                Presenter presenter3 = (Presenter) abstractAction3.listener;
                String libraryTag3 = Tags.name;
                presenter3.player.formatSink.publish(mediaFormatSnapshot);
                return;
// ---- TaskRunner3.java, lines 669-671 (case26) ----
            case 26:
                VideoSource.c((VideoSource) this.owner, (VideoFrame) this.argument);
                return;
// ---- TaskRunner3.java, lines 672-682 (case27) ----
            case 27:
                OpenHelperConfig openHelperConfig = (OpenHelperConfig) this.owner;
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.argument;
                TaggedHolder3 taggedHolder3 = (TaggedHolder3) openHelperConfig.lockManager;
                // The wake lock is released on a separate thread, and only while the flag is still
                // set.
                if (atomicBoolean.get()) {
                    new Thread(new TaskRunner3(taggedHolder3, atomicBoolean, (byte) 28), "ExoPlayer:WakeLockManager").start();
                    return;
                }
                return;
// ---- TaskRunner3.java, lines 683-697 (case28) ----
            case 28:
                TaggedHolder3 taggedHolder32 = (TaggedHolder3) this.owner;
                AtomicBoolean atomicBoolean2 = (AtomicBoolean) this.argument;
                synchronized (taggedHolder32) {
                    // The flag is checked again under the holder's lock, since it may have been
                    // cleared after this thread was started.
                    if (atomicBoolean2.get()) {
                        PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) taggedHolder32.secondary;
                        if (wakeLock != null) {
                            wakeLock.release();
                        }
                    }
                }
                return;
            // Every kind not listed above sends the SDP offer.
// ---- TaskRunner3.java, lines 472-482 (case 18: a task of the WorkManager SerialExecutor copy, built only by that copy) ----
            case 18:
                Runnable runnable = (Runnable) this.owner;
                SerialExecutor serialExecutor = (SerialExecutor) this.argument;
                try {
                    runnable.run();
                    return;
                } finally {
                    // Starts the next queued task even when this one throws, so one failure does
                    // not stall the serial queue.
                    serialExecutor.drainNext();
                }
