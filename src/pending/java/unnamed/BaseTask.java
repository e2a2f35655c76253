/*
 * Abstract base holding two shared TaskToken constants and an empty, overridable onReset hook.
 */
package unnamed;

public abstract class BaseTask {
    public static final TaskToken sharedLockA = new TaskToken();
    public static final TaskToken sharedLockB = new TaskToken();

    public void onReset() {
    }
}
