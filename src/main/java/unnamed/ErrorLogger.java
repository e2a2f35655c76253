/*
 * Receives error reports: either a message with its throwable, or a throwable with text and a
 * float.
 */
package unnamed;

public interface ErrorLogger {
    void onError(String str, Throwable th);

    void logError(Throwable th, String str, float f);
}
