/*
 * Supplier that hands back its ValueHolder. Every branch of invoke returns the same held value, so
 * kind does not change the result.
 */
package unnamed;

public final class ValueSupplier implements Supplier2 {
    public final byte kind;
    public final ValueHolder value;

    public ValueSupplier(ValueHolder valueHolder, byte b) {
        this.kind = b;
        this.value = valueHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.value;
            case 1:
                return this.value;
            default:
                return this.value;
        }
    }
}
