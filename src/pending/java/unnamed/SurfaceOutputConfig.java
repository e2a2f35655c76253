/*
 * Describes an output by format and size through the ErrorCode base, backed either by a Surface
 * (kind 0) or by an Event (kind 1); getFuture returns a future for that target.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.util.Size;
import android.view.Surface;

public final class SurfaceOutputConfig extends ErrorCode {

    public final byte kind;
    public final Object target;

    @Override
    public final fh4 getFuture() {
        // Kind 0 wraps the stored Surface with AppHelpers.wrapNullable; any other kind returns the
        // Event's own future.
        switch (kind) {
            case 0:
                Surface surface = (Surface) target;
                return AppHelpers.wrapNullable(surface);
            default:
                Event event = (Event) target;
                return event.future;
        }
    }

    public SurfaceOutputConfig(Event event, Size size) {
        // Event-backed outputs always use ImageFormat.PRIVATE.
        super(ImageFormat.PRIVATE, size);
        this.kind = 1;
        this.target = event;
    }

    public SurfaceOutputConfig(Surface surface,
                               Size imageDimension, int imageFormat) {
        super(imageFormat, imageDimension);
        this.kind = 0;
        this.target = surface;
    }
}
