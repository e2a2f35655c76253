/*
 * Callback with a single no-argument action method.
 */
package unnamed;

public interface Callback4 {
    void onAction();
}
