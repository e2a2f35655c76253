/*
 * Base for background stream tasks with abstract start and stop, plus a connected flag and a
 * timestamp.
 */
package unnamed;

public abstract class BaseStreamTask extends BackgroundTask {
    public boolean connected;
    public long timestampUs;

    public abstract void start();

    public abstract void stop();
}
