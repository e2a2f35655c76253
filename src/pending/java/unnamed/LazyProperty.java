/*
 * Property whose codec comes from a lazy holder built at construction, shared by getCodec and
 * accept.
 */
package unnamed;

public final class LazyProperty extends PropertyBase implements EntrySink {
    public final LazyGraphConfigBundle lazyState;

    @Override // unnamed.PropertyBase
    public final CompositeMarker getCodec() {
        return (LazyCodec) this.lazyState.getValue();
    }

    public LazyProperty(PropertyOwner other, String msg, Object arg, FlagsHolder other2) {
        super(other, msg, arg, other2);
        TypeAccessor accessor = new TypeAccessor(this, (byte) 28);
        this.lazyState = Observables.lazy(Strategy.PUBLICATION, accessor);
    }

    /**
     * Writes both arguments into the same codec object that getCodec returns.
     */
    @Override // unnamed.EntrySink
    public final void accept(Object arg1, Object arg2) {
        ((LazyCodec) this.lazyState.getValue()).setValue(arg1, arg2);
    }
}
