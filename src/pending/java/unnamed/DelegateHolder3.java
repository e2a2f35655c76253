/*
 * Carries one DelegateTarget, fixed at construction, in a public final field.
 */
package unnamed;

public final class DelegateHolder3 {
    public final DelegateTarget delegate;

    public DelegateHolder3(final DelegateTarget delegate) {
        this.delegate = delegate;
    }
}
