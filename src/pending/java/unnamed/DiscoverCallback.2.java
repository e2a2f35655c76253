// The rest of DiscoverCallback: library internals merged into it (case 13: a coroutine engine scope's shutdown-hook removal on CoroutineResourceScope; no app code builds this kind); not built.
// ---- DiscoverCallback.java, lines 255-266 ----
                case 13: {
                    TaskThread taskThread = (TaskThread) obj2;
                    ((CoroutineResourceScope) obj).getClass();
                    try {
                        // removeShutdownHook throws IllegalStateException once the VM is already
                        // shutting down. That case is ignored, so the call never fails for that
                        // reason.
                        Runtime.getRuntime().removeShutdownHook(taskThread);
                    } catch (IllegalStateException ignored) {
                    }
                    return Unit.INSTANCE;
                }
