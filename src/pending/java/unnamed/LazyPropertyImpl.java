/*
 * Resolves a value through a lazy holder that is built once, in the constructor.
 */
package unnamed;

public final class LazyPropertyImpl extends LazyValue implements ResolvedProvider {
    public final LazyHolder lazyValue;

    public LazyPropertyImpl(PropertyOwner owner, String name, Object extensionReceiverParameter, FlagsHolder owningClass) {
        super(owner, name, extensionReceiverParameter, owningClass);
        RefSingle refSingle = new RefSingle(this, (byte) 27);
        this.lazyValue = Observables.createLazy(Strategy.PUBLICATION, refSingle);
    }

    @Override
    public final ResolvedValue getResolved2() {
        // Reads the holder's value each time it is called and casts it to ResolvedValueImpl.
        return (ResolvedValueImpl) this.lazyValue.getValue();
    }
}
