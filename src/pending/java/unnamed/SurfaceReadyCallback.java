/*
 * Notifies its ConfigOwner once per surface lifetime. The owner's surfaceReady flag suppresses
 * repeat creation callbacks until the surface is destroyed.
 */
package unnamed;

import android.util.Log;
import android.view.SurfaceHolder;

public final class SurfaceReadyCallback implements SurfaceHolder.Callback {
    public final ConfigOwner owner;

    public SurfaceReadyCallback(ConfigOwner configOwner) {
        this.owner = configOwner;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            Log.e("ny0", "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        ConfigOwner configOwner = this.owner;
        // A null holder is only logged and is still passed on to onSurfaceReady.
        if (!configOwner.surfaceReady) {
            configOwner.surfaceReady = true;
            configOwner.onSurfaceReady(surfaceHolder);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the flag lets the next surfaceCreated notify the owner again.
        this.owner.surfaceReady = false;
    }
}
