/*
 * Declares one method taking an event object and a ResultCallback.
 */
package unnamed;

public interface EventHandler2 {
    void handle(Object event, ResultCallback callback);
}
