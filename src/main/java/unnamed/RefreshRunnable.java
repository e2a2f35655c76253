package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.dalralix.dvr.R;

/**
 * A main-thread task posted with a context, chosen by kind: 7 tells the user once that the video
 * processor ran out of memory (ImageProcessor); 8 lets the home-screen widgets update again now
 * that the app has left the foreground (AppMonitorTask); 3 is what the background screen posts
 * 500 ms after it resumes, which no code shows a body for: it does nothing; 2 ends the app's process
 * 2 s after the drawer's Exit (MenuViewHolder), once the cameras are disconnected, the screens
 * closed and the notifications gone.
 */
public final class RefreshRunnable implements Runnable {
    public final Context context;
    public final byte kind;

    public RefreshRunnable(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                Toast.makeText(context, R.string.processor_out_of_memory, Toast.LENGTH_LONG).show();
                break;
            case 8:
                GeometryUtils.enqueueScreenOnUpdate(context);
                break;
            case 2:
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            default:
                break;
        }
    }
}
