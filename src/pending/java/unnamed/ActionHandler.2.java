// The rest of ActionHandler: library internals merged into it (case 24: androidx work's timed job runner completion, posted only by MultiTask.2's library code; case 14: Firebase sessions DataStore corruption handler, on SessionSerializer); not built.
// ---- ActionHandler.java, lines 619-627 ----
                case 24:
                    TimedJobRunner timedJobRunner = (TimedJobRunner) this.target;
                    Throwable jobError = (Throwable) input;
                    // finish is called only on normal completion. On error nothing is signalled
                    // here.
                    if (jobError == null) {
                        ((ResultHolder2) timedJobRunner.delegate.get()).finish();
                    }
                    return Unit.INSTANCE;
// ---- ActionHandler.java, lines 551-558 ----
                case 14:
                    SessionSerializer sessionSerializer = (SessionSerializer) this.target;
                    DataCorruptionException exception = (DataCorruptionException) input;
                    exception.getClass();
                    // Corrupted session data is logged and replaced with freshly created data
                    // instead of being rethrown.
                    Log.w("FirebaseSessions", "CorruptionException in session data DataStore", exception);
                    return new SessionData2(sessionSerializer.owner.create(null), null, null);
