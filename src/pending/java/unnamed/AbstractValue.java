/*
 * Base for value objects whose equality is decided by valueEquals. equals accepts any ValueBase
 * and compares against its asValue() result, while matches compares two AbstractValue instances
 * directly; both short-circuit on identity first.
 */
package unnamed;

public abstract class AbstractValue extends ValueBase {
    @Override
    public final AbstractValue asValue() {
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof ValueBase && valueEquals(((ValueBase) other).asValue());
    }

    /**
     * Subclasses must keep this consistent with valueEquals, since equals delegates entirely to
     * it.
     */
    @Override
    public abstract int hashCode();

    public abstract boolean valueEquals(AbstractValue other);

    public final boolean matches(AbstractValue other) {
        return this == other || valueEquals(other);
    }
}
