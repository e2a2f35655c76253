/*
 * A single-method callback that receives one untyped result object through onResult.
 */
package unnamed;

public interface ResultCallback3 {
    void onResult(Object result);
}
