/*
 * Abstract CameraIdFinder whose subclasses must supply a RequestMeta through getSession.
 */
package unnamed;

public abstract class BaseSession extends CameraIdFinder {
    public abstract RequestMeta getSession();
}
