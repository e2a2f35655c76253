/*
 * Callback pair that reports either completion or an error with a message.
 */
package unnamed;

public interface MessageListener {
    void onComplete();

    void onError(String str);
}
