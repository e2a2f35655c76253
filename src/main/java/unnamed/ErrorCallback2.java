/*
 * Callback interface whose single method, onError, receives an Exception.
 */
package unnamed;

public interface ErrorCallback2 {
    void onError(Exception e);
}
