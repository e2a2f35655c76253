/*
 * A type descriptor whose text form prefixes the wrapped type with "{Transient}".
 */
package unnamed;

public final class TransientTypeDescriptor extends ActionQueueBase {
    @Override
    public final String toString() {
        return "{Transient} : " + getType();
    }

    public TransientTypeDescriptor(final SimpleType2 type) {
        super(type);
    }
}
