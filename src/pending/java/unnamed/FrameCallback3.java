/*
 * Callback contract with cancel, a deliver step taking an int, error code and camera graph, and an
 * error-only dispatch.
 */
package unnamed;

public interface FrameCallback3 {
    void cancel();

    void deliver(int p0, ErrorCode p1, CameraGraph p2);

    void dispatch(ErrorCode p0);
}
