/*
 * Property reference whose getValue depends on kind: kinds 0 and 1 read the receiver's ValueHolder
 * value, and other kinds return the receiver's simple class name. invoke returns getValue, inner
 * comes from the resolved target, and descriptor from Reflector.
 */
package unnamed;

public final class KindedLazyProvider extends PropertyRef implements LazyProvider {
    public final byte kind;

    public KindedLazyProvider(Object obj, Class cls, String str, String str2, int i, byte b) {
        super(obj, cls, str, str2, i);
        this.kind = b;
    }

    @Override
    public final PropertyDescriptor descriptor() {
        return Reflector.INSTANCE.property(this);
    }

    @Override
    public final ValueGetter inner() {
        return ((LazyProvider) resolved()).inner();
    }

    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 0:
                return ((ValueHolder) this.receiver).value;
            case 1:
                return ((ValueHolder) this.receiver).value;
            default:
                return this.receiver.getClass().getSimpleName();
        }
    }

    @Override
    public final Object invoke() {
        return getValue();
    }
}
