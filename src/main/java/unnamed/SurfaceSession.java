package unnamed;

/**
 * Which stream owns a camera tile's video surface (ImageLayout.surfaceSession), guarded by the
 * tile's lock. sessionSettings is the camera the tile was last asked to show; activeSession and
 * activeSettings are the token and camera of the frame processor bound to it (ValueAnimator2 binds,
 * ImageProcessor.releaseLayout unbinds). Every rebind or reset bumps generation, so a decode
 * started before it is dropped.
 */
public final class SurfaceSession {
    public Object sessionSettings;
    public Object activeSettings;
    public Object activeSession;
    public long generation;
}
