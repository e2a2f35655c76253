/*
 * An abstract SessionBase subclass whose constructor only passes the session manager and config to
 * the parent.
 */
package unnamed;

public abstract class BaseHandler extends SessionBase {
    public BaseHandler(WyzeSessionManager sessionManager, SessionConfig sessionConfig) {
        super(sessionManager, sessionConfig);
    }
}
