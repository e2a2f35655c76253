/*
 * Stateless Boxed marker whose toString returns its own class name.
 */
package unnamed;

public final class EmptyAction implements Boxed {
    @Override
    public final String toString() {
        return "EmptyAction";
    }
}
