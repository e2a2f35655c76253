package unnamed;

import kotlin.jvm.internal.Ref;

/**
 * Arlo's pan/tilt move, run by ArloCamera.callWithSession with the account's session (kind 3).
 * The request it sends (address and body for the velocities vx/vy) is not in the sources, so it
 * fails: TaskDispatcher4 logs "Pan/tilt command failed" with this message.
 */
public final class PtzMoveCallable implements Converter {
    public final ArloCamera camera;
    public final ControlCommand direction;
    public final Ref.DoubleRef vx;
    public final Ref.DoubleRef vy;
    public final byte kind;

    public PtzMoveCallable(ArloCamera camera, ControlCommand direction, Ref.DoubleRef vx, Ref.DoubleRef vy, byte kind) {
        this.camera = camera;
        this.direction = direction;
        this.vx = vx;
        this.vy = vy;
        this.kind = kind;
    }

    @Override
    public Object convert(Object session) {
        throw new UnsupportedOperationException("Arlo pan/tilt request is not available");
    }
}
