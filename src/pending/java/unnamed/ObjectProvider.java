/*
 * Builds one of three objects from an AbstractAction's modules, picked by the kind byte given at
 * construction.
 */
package unnamed;

public final class ObjectProvider implements ExtendedMarker {
    public final byte kind;
    public final AbstractAction source;

    public ObjectProvider(AbstractAction abstractAction, byte kind) {
        this.kind = kind;
        this.source = abstractAction;
    }

    @Override
    public final Object create() {
        // Kind 0 pairs the event module, or a NoOpListener2 when that is null, with Schedulers.h;
        // kind 1 returns the event module as is, even null; every other kind returns the config
        // module.
        byte b = this.kind;
        AbstractAction supplier = this.source;
        switch (b) {
            case 0:
                EventModule eventObservable = (EventModule) supplier.eventModule;
                if (eventObservable != null) {
                    return new ExecutorPair(eventObservable, Schedulers.h);
                }
                return new ExecutorPair(new NoOpListener2(), Schedulers.h);
            case 1:
                return (EventModule) supplier.eventModule;
            default:
                return (ConfigModule) supplier.configModule;
        }
    }
}
