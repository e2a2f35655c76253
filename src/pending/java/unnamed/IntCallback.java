/*
 * Callback interface whose single method, onInt, receives one int value.
 */
package unnamed;

public interface IntCallback {
    void onInt(int value);
}
