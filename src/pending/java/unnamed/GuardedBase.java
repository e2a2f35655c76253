/*
 * Concrete BaseWrapper adding nothing beyond passing its source to the superclass.
 */
package unnamed;

public final class GuardedBase extends BaseWrapper {
    public GuardedBase(WrapperSource source) {
        super(source);
    }
}
