/*
 * Lazily produces results for one frame and session, with kind choosing the action. Kinds 0 and 1
 * do no work themselves: each wraps a new task of kind 2 or 3 in a Subscription bound to the
 * host's dispatcher. Kinds 2 and 3 build a request from the hub cache and run it on the host
 * engine with the session's annotations.
 */
package unnamed;

public final class ResultTask implements Supplier2 {
    public final byte kind;
    public final ProtoFunctionLoader owner;
    public final ProtoMessage16 frame;
    public final SessionHandle session;

    public ResultTask(ProtoFunctionLoader owner, ProtoMessage16 frame, SessionHandle session, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.frame = frame;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        ProtoFunctionLoader owner = this.owner;
        ProtoMessage16 frame = this.frame;
        SessionHandle session = this.session;
        // Kind 2 calls execute. Kind 3, and any byte other than 0 to 2, falls to default and calls
        // executeAll.
        switch (kind) {
            case 0:
                Dispatcher dispatcher = (Dispatcher) ((HostWrapper) owner.hub.host).value;
                ResultTask task = new ResultTask(owner, frame, session, (byte) 2);
                dispatcher.getClass();
                // Returns the Subscription without running the inner task. The owner, frame and
                // session are shared with it by reference.
                return new Subscription(dispatcher, task);
            case 1:
                Dispatcher dispatcher2 = (Dispatcher) ((HostWrapper) owner.hub.host).value;
                ResultTask task2 = new ResultTask(owner, frame, session, (byte) 3);
                dispatcher2.getClass();
                return new Subscription(dispatcher2, task2);
            case 2:
                ServiceHub hub = owner.hub;
                Request request = owner.createRequest((CacheStore) hub.cache);
                // A null request or annotation set throws NullPointerException before the engine
                // is called.
                request.getClass();
                Engine engine = (Engine) ((HostWrapper) hub.host).engine;
                AnnotationSet set = session.getAnnotations();
                set.getClass();
                return (FutureHandle) engine.execute(request, frame, set);
            default:
                ServiceHub hub2 = owner.hub;
                Request request2 = owner.createRequest((CacheStore) hub2.cache);
                request2.getClass();
                Engine engine2 = (Engine) ((HostWrapper) hub2.host).engine;
                AnnotationSet set2 = session.getAnnotations();
                set2.getClass();
                return (FutureHandle) engine2.executeAll(request2, frame, set2);
        }
    }
}
