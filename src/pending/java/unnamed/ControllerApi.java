/*
 * Declares session creation from two ints, listener registration and release, with a DEFAULT
 * instance built once.
 */
package unnamed;

public interface ControllerApi {
    ControllerApiDefault DEFAULT = new ControllerApiDefault((byte) 0);

    ApiSession createSession(int i, int i2);

    void setListener(SessionListener listener);

    void release();
}
