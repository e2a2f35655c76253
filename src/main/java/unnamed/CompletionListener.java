/*
 * Callback with no arguments, invoked once some work has finished.
 */
package unnamed;

public interface CompletionListener
{
    void onComplete();
}
