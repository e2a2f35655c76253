package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.dalralix.dvr.R;

/**
 * Posted once per process by AdvancedSurfaceView.surfaceDestroyed when a decoder is still
 * drawing on the surface being destroyed: tells the user, as the view then waits for it.
 */
public final class SurfaceBusyWarning implements Runnable {
    @Override
    public void run() {
        Context context = BaseApplication.appContext;
        if (context != null) {
            Toast.makeText(context, R.string.surface_busy_warning, Toast.LENGTH_LONG).show();
        }
    }
}
