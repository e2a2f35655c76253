/*
 * Callback that maps a ResultInput to an arbitrary result object.
 */
package unnamed;

public interface ResultCallback7 {
    Object onResult(ResultInput result);
}
