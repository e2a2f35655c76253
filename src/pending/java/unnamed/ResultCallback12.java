/*
 * Callback that receives one ObserverWithFlag event through onResult.
 */
package unnamed;

public interface ResultCallback12 {
    void onResult(ObserverWithFlag event);
}
