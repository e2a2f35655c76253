/*
 * Its accept method ignores its argument and runs one of three cleanups, chosen by kind, over the
 * two captured objects. Kind 0 releases a Surface and then its SurfaceTexture. Kind 1 does the
 * same for a ChannelManager and any other kind for a StreamSession: it closes an OutputHandle and
 * removes that handle's surface from the owner's outputSurfaces map. If a surface was registered,
 * it makes the renderer's EGL context current, checks the display, and releases the surface
 * through the renderer.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceCleanupConsumer implements Consumer2 {
    public final byte kind;
    public final Object first;
    public final Object second;

    public SurfaceCleanupConsumer(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                Surface surface = (Surface) this.first;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.second;
                surface.release();
                surfaceTexture.release();
                return;
            case 1:
                ChannelManager channelManager = (ChannelManager) this.first;
                OutputHandle connection = (OutputHandle) this.second;
                // The handle is closed before its surface is looked up and removed.
                connection.close();
                Surface surface2 = (Surface) channelManager.outputSurfaces.remove(connection);
                // A handle with no registered surface needs no GL work.
                if (surface2 != null) {
                    SurfaceRenderer renderer = channelManager.renderer;
                    // The renderer's EGL context is made current and its display is checked before
                    // releaseSurface.
                    GlUtils.ensureCurrent(renderer.eglContext, true);
                    GlUtils.ensureValid(renderer.eglDisplay);
                    renderer.releaseSurface(surface2, true);
                    return;
                }
                return;
            default:
                StreamSession streamSession = (StreamSession) this.first;
                OutputHandle connection2 = (OutputHandle) this.second;
                connection2.close();
                Surface surface3 = (Surface) streamSession.outputSurfaces.remove(connection2);
                if (surface3 != null) {
                    SurfaceRenderer renderer2 = streamSession.renderer;
                    GlUtils.ensureCurrent(renderer2.eglContext, true);
                    GlUtils.ensureValid(renderer2.eglDisplay);
                    renderer2.releaseSurface(surface3, true);
                    return;
                }
                return;
        }
    }
}
