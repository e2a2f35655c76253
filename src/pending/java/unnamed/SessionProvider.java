/*
 * Abstract CameraIdFinder whose subclasses must implement createSession to return a RequestMeta.
 */
package unnamed;

public abstract class SessionProvider extends CameraIdFinder {
    public abstract RequestMeta createSession();
}
