package unnamed;

import kotlin.Unit;

/**
 * A callback that captures nothing, by kind. Kind 17: what is left to do after a failed Wyze token
 * refresh (CameraSessionTask kind 13) once WyzeCamera.onRefreshFailed has told the viewer: nothing.
 */
public final class SimpleCallback implements Supplier2 {
    public final byte kind;

    public SimpleCallback(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
