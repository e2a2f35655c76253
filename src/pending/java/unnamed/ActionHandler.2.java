// The rest of ActionHandler: library internals merged into it (case 24: androidx work's timed job runner completion, posted only by MultiTask.2's library code; case 14: Firebase sessions DataStore corruption handler, on SessionSerializer; convert() cases 0, 1, 9, 10, 25, 27, 28: Kotlin collection toString, kotlinx coroutine completion, Ktor channel writer and read loop, kotlinx Mutex unlock, type info formatting, channel buffer); not built.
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
// ---- ActionHandler.java, convert(), case 0 (lines 359-362) ----
                case 0:
                    // Prints a collection that contains itself as a marker instead of recursing
                    // into it forever.
                    return input == ((BaseCollection) this.target) ? "(this Collection)" : String.valueOf(input);
// ---- ActionHandler.java, convert(), case 1 (lines 363-375) ----
                case 1:
                    HeaderConfig headerConfig = (HeaderConfig) this.target;
                    Throwable cause = (Throwable) input;
                    if (cause != null) {
                        Continuation continuation = headerConfig.completion;
                        continuation.getClass();
                        // The completion is finished exceptionally before the job is cancelled
                        // with the same cause. Nothing happens on a null cause, i.e. normal
                        // completion.
                        continuation.complete(new CompletedExceptionally(cause, false));
                        headerConfig.job.cancel(cause);
                    }
                    return Unit.INSTANCE;
// ---- ActionHandler.java, convert(), case 9 (lines 504-517) ----
                case 9:
                    DataWriter dataWriter = (DataWriter) this.target;
                    Lazy lazy = dataWriter.resource;
                    Throwable writeError = (Throwable) input;
                    if (writeError != null) {
                        // The error is reported before the sink is closed.
                        dataWriter.events.send(new ErrorEvent(writeError));
                    }
                    // The sink is closed only if it was already created, so it is never created
                    // just to be closed.
                    if (lazy.isInitialized()) {
                        ((DataSink) lazy.getValue()).close();
                    }
                    return Unit.INSTANCE;
// ---- ActionHandler.java, convert(), case 10 (lines 518-523) ----
                case 10:
                    ReadLoop readLoop = (ReadLoop) this.target;
                    IOException ioException = (IOException) input;
                    // Only the failed flag is set. The exception itself is not inspected.
                    readLoop.failed = true;
                    return Unit.INSTANCE;
// ---- ActionHandler.java, convert(), case 25 (lines 612-614) ----
                case 25:
                    ((Mutex) this.target).unlock(null);
                    return Unit.INSTANCE;
// ---- ActionHandler.java, convert(), case 27 (lines 632-636) ----
                case 27:
                    TypeInfo2 typeInfo2 = (TypeInfo2) this.target;
                    int index = ((Integer) input).intValue();
                    // Example: field "width" with an element type named "int" gives "width: int".
                    return typeInfo2.getFieldName(index) + ": " + typeInfo2.getElementType(index).getName();
// ---- ActionHandler.java, convert(), case 28 (lines 637-639) ----
                case 28:
                    ((TaskDeque) ((MultiRoleHolder) this.target).quinary).addLast(input);
                    return Unit.INSTANCE;
// ---- ActionHandler.java, lines 365-372 (case 3: a coroutine channel's close-request post over the kotlin-reflect EventQueue copy; no code builds kind 3) ----
                case 3:
                    CameraSessionHost sessionHost = (CameraSessionHost) this.target;
                    ActiveCamera activeCamera = (ActiveCamera) input;
                    activeCamera.getClass();
                    AdLoaderSession adLoaderSession = sessionHost.session;
                    RequestCloseEvent requestCloseEvent = new RequestCloseEvent(activeCamera);
                    ((EventQueue) adLoaderSession.adConfig).enqueue(requestCloseEvent);
                    return Unit.INSTANCE;
// ---- ActionHandler.java, convert(), case 18 (lines 521-522: kotlin-reflect lazy value over the ValueHolder copy; no code builds kind 18) ----
                case 18:
                    return ((ValueHolder) this.target).value;
// ---- ActionHandler.java, lines 359-364: kind 2 completes a CloseByIdRequest's payload (a library request copy); nothing builds an ActionHandler of kind 2 ----
                case 2:
                    CloseByIdRequest closeByIdRequest = (CloseByIdRequest) this.target;
                    Throwable closeCause = (Throwable) input;
                    // The close payload completes whether or not a cause was given.
                    closeByIdRequest.payload.complete(Unit.INSTANCE);
                    return Unit.INSTANCE;
// ---- ActionHandler.java, the (Mutex, LockOwner) constructor (lines 69-76): kind 25 (kotlinx Mutex unlock, above) is built only by it, and nothing calls it ----
    /**
     * This constructor always sets tag 25, so convert only unlocks the given mutex. The owner
     * argument is not stored.
     */
    public ActionHandler(Mutex mutex, LockOwner owner) {
        this.tag = (byte) 25;
        this.target = mutex;
    }
// ---- ActionHandler.java, convert(), case 19 (lines 515-545): nothing builds kind 19 (the crash log writer LogWriter that CrashHandler.kt names is not in the code); case 20 (the Google Drive authorization) is built in ActionHandler.java ----
                case 19:
                    LogWriter logWriter = (LogWriter) this.target;
                    String line = (String) input;
                    line.getClass();
                    return logWriter.write(line);
// ---- ActionHandler.java, convert(), case 23 (lines 554-558): a DataStore file scope (ScopedFile) built only by library copies (AmplifyHelper.2, TuyaSessionHelper.2) ----
                case 23:
                    CoroutineContext coroutineContext = (CoroutineContext) this.target;
                    File root = (File) input;
                    root.getClass();
                    return new ScopedFile(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(coroutineContext), root);
