/*
 * A concrete ChildStateBase built from a thread factory; it adds no behaviour.
 */
package unnamed;

public final class ChildStateWrapper extends ChildStateBase {
    public ChildStateWrapper(NamedThreadFactory2 threadFactory) {
        super(threadFactory);
    }
}
