package unnamed;

/**
 * Writer built with a fixed superclass argument of 6, whose createNewValue picks what to create
 * from kind. Kinds 0, 1 and 2 get specific types, and every other value yields an AtomicCounter.
 */
public final class InstanceFactory extends AbstractMessageWriter {
    public final byte kind;

    public InstanceFactory(byte kind) {
        super((byte) 6);
        this.kind = kind;
    }

    @Override
    public Object createNewValue() {
        switch (this.kind) {
            case 0:
                return new ValueHolder();
            case 1:
                return new CountedResource();
            case 2:
                return new AtomicCounterResetter();
            default:
                return new AtomicCounter();
        }
    }
}
