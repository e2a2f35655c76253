/*
 * Listener callback that receives a long time value on each update.
 */
package unnamed;

public interface TimeListener2 extends ListenerBase {
    void onTimeUpdate(long j);
}
