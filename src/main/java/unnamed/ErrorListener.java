/*
 * Callback taking a single Exception argument to report a failure.
 */
package unnamed;

public interface ErrorListener
{
    void onError(final Exception p0);
}
