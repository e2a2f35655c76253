// The rest of WorkerThread: library internals merged into it (Guava ServiceManager state transitions, media3 SimpleDecoder loop); not built.
// ---- WorkerThread.java, lines 89-156 (case 3) ----
            case 3: {
                ServiceManager handle = (ServiceManager) this.target;
                ServiceState probingState = ServiceState.PROBING_1;
                RecoveryGroup group = handle.recoveryGroup;
                LoggerInterface log = handle.logger;
                String name = handle.name;
                log.debug(name, "{}.recover() Cleanning up");
                log.warn("RECOVERING");
                handle.cancelStateTimer();
                // The services are copied before unregistering, because unregisterAllServices
                // empties the source they are restarted from.
                ArrayList entries = new ArrayList(handle.services.values());
                handle.unregisterAllServices();
                handle.disposeServiceCollectors();
                // The group state is reverted only while a socket is still open, and before
                // closeSocket runs.
                if (handle.recoveryGroup.socket != null) {
                    handle.recoveryGroup.state.revertState();
                }

                handle.closeSocket();
                handle.purgeTimers();
                handle.cache.clear();
                log.debug(name, "{}.recover() All is clean");
                // Entries and the group are reset to PROBING_1, with no task, only after a
                // successful reopen. Otherwise everything stays torn down.
                if (handle.reopen()) {
                    Iterator entryIterator = entries.iterator();

                    while (entryIterator.hasNext()) {
                        StreamEntry entry = (StreamEntry) entryIterator.next();
                        CallbackRelay entryState = entry.state;
                        entryState.lock();

                        try {
                            entryState.setState(probingState);
                            entryState.setTask(null);
                        } finally {
                            entryState.unlock();
                        }
                    }

                    StreamException groupState = group.state;
                    groupState.lock();

                    try {
                        groupState.setState(probingState);
                        groupState.setTask(null);
                    } finally {
                        groupState.unlock();
                    }

                    try {
                        // The group starts before its services restart. A failure is logged and
                        // not rethrown, so the success message still follows.
                        handle.start(group);
                        handle.restartServices(entries);
                    } catch (Exception e) {
                        log.error("{}.recover() Start services exception ", name, e);
                    }

                    log.info(name, "{}.recover() We are back!");
                } else {
                    log.info(name, "{}.recover() Could not recover we are Down!");
                }

                return;
            }
// ---- WorkerThread.java, lines 184-197 (case 7) ----
            case 7: {
                BufferDecoder decoder = (BufferDecoder) this.target;

                try {
                    // Decodes until decodeNext returns false. Interruption is reported and ends
                    // the thread.
                    while (decoder.decodeNext()) {
                    }
                } catch (InterruptedException e) {
                    ErrorReporter.report(e);
                }

                return;
            }
// ---- WorkerThread.java, lines 45-49 ----
    public WorkerThread(BufferDecoder target) {
        super("ExoPlayer:SimpleDecoder");
        this.kind = 7;
        this.target = target;
    }
// ---- WorkerThread.java, lines 105-110: kind 6 wakes the waiters of a SignalHolder, a class in no source; nothing builds a WorkerThread of kind 6 ----
            case 6:
                //noinspection SynchronizationOnLocalVariableOrMethodParameter
                synchronized (((SignalHolder) this.target).lock) {
                    ((SignalHolder) this.target).lock.notifyAll();
                }
                break;
