// The rest of DiscoverCallback: library internals merged into it (case 13: a coroutine engine scope's shutdown-hook removal on CoroutineResourceScope; no app code builds this kind); not built.
// Also (lv2): kinds 11 (stores a CallbackHolder in a MultiRoleHolder's fifth slot) and 14 (releases a ResourceHolder
// on completion); no code builds these kinds and CallbackHolder/ResourceHolder are in no source.
// Also (liveview-a): library lambdas merged into it (kinds 8: ads loader queue; 9: coroutines channel cancel on completion; 10: CameraX camera2-pipe capture-result match; 12: invocable thunk; 15: Kotlin text range substring; 18: pending-callback clear on completion; 20: camera2-pipe graph creation); no app code builds these kinds.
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
// ---- DiscoverCallback.java, lines 199-201 (lines) ----
                case 8:
                    ((TaskDeque) ((AdLoaderSession) obj2).loaderState).addLast(obj);
                    return Unit.INSTANCE;
// ---- DiscoverCallback.java, lines 202-219 (lines) ----
                case 9: {
                    ChannelSink channelSink = (ChannelSink) obj2;
                    Throwable th = (Throwable) obj;
                    // A null throwable means normal completion, so the channel is left open.
                    if (th != null) {
                        if (th instanceof CancellationException) {
                            cancellationException = (CancellationException) th;
                        }
                        // An existing CancellationException is reused as is. Any other cause is
                        // wrapped, with "Channel was cancelled" used when it has no message.
                        if (cancellationException == null) {
                            String message = th.getMessage();
                            cancellationException = ApiUtils.newCancellationException(message == null ? "Channel was cancelled" : message, th);
                        }
                        channelSink.close(cancellationException);
                    }
                    return Unit.INSTANCE;
                }
// ---- DiscoverCallback.java, lines 220-238 (lines) ----
                case 10: {
                    Map map = (Map) obj2;
                    CaptureRequestState captureRequestState = (CaptureRequestState) obj;
                    captureRequestState.getClass();
                    Iterator it2 = map.entrySet().iterator();
                    // Every expected key must match the captured result value
                    while (it2.hasNext()) {
                        Map.Entry entry = (Map.Entry) it2.next();
                        CaptureResult.Key key = (CaptureResult.Key) entry.getKey();
                        List list = (List) entry.getValue();
                        key.getClass();
                        // Returns false at the first key whose values do not match. An empty map
                        // matches any state and yields true.
                        if (!CameraNodeKt.matchesValues(list, captureRequestState.results.get(key))) {
                            return false;
                        }
                    }
                    return true;
                }
// ---- DiscoverCallback.java, lines 248-254 (lines) ----
                case 12: {
                    Invocable invocable = (Invocable) obj2;
                    // The argument is only null-checked. The result comes entirely from the
                    // invocable.
                    obj.getClass();
                    return invocable.invoke();
                }
// ---- DiscoverCallback.java, lines 263-268 (lines) ----
                case 15: {
                    CharSequence charSequence = (CharSequence) obj2;
                    IndexRange indexRange = (IndexRange) obj;
                    indexRange.getClass();
                    return TextRanges.substring(charSequence, indexRange);
                }
// ---- DiscoverCallback.java, lines 285-291 (lines) ----
                case 18: {
                    PendingHolder pendingHolder = (PendingHolder) obj2;
                    Throwable th3 = (Throwable) obj;
                    // The pending callback is cleared whatever the cause, including null.
                    pendingHolder.callback = null;
                    return Unit.INSTANCE;
                }
// ---- DiscoverCallback.java, lines 303-323 (lines) ----
                case 20: {
                    GraphHost graphHost = (GraphHost) obj2;
                    GraphScope graphScope = (GraphScope) obj;
                    graphScope.getClass();
                    GraphRegistry registry = graphHost.registry;
                    CameraGraph graph;
                    synchronized (registry.lock) {
                        // Once the registry is closed, no graph can be created.
                        if (registry.closed) {
                            throw new IllegalStateException("Check failed.");
                        }
                        IdCounter counter = GraphBuilder.idCounter;
                        IdCounter idCounter = GraphBuilder.idCounter;
                        idCounter.getClass();
                        // The counter increments under the registry lock, so names stay distinct.
                        // A counter value of 3 gives "CameraGraph-3".
                        String name = "CameraGraph-" + IdCounter.updater.incrementAndGet(idCounter);
                        graph = registry.createGraph(graphScope, new GraphBuilder(name));
                    }
                    return graph;
                }
// ---- DiscoverCallback.java, lines 199-215 (kinds 11 and 14) ----
                case 11: {
                    MultiRoleHolder multiRoleHolder = (MultiRoleHolder) obj2;
                    CallbackHolder callbackHolder = (CallbackHolder) obj;
                    callbackHolder.getClass();
                    // Stores the callback holder in the target's quinary slot, replacing any
                    // earlier one.
                    multiRoleHolder.quinary = callbackHolder;
                    return Unit.INSTANCE;
                }
                case 14: {
                    ResourceHolder resourceHolder = (ResourceHolder) obj2;
                    Throwable th2 = (Throwable) obj;
                    // The throwable is ignored, so the resource is released on both success and
                    // failure.
                    resourceHolder.release();
                    return Unit.INSTANCE;
                }
