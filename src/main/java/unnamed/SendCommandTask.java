package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends motion detection on or off to every camera of the list, off the main thread: the camera's
 * own custom command named "Motion Detection On" / "Motion Detection Off" (the model's custom
 * requests, as NotificationsDialogFragment's checkbox names it). A camera that offers no such
 * command is skipped; a failing camera is logged and the rest still get the command.
 */
public final class SendCommandTask extends AsyncTask<ArrayList<CameraEntry>, Void, Void> {
    public final Context context;
    public final boolean enable;

    public SendCommandTask(Context context, boolean enable) {
        this.context = context.getApplicationContext();
        this.enable = enable;
    }

    @Override
    protected Void doInBackground(ArrayList<CameraEntry>... lists) {
        String command = enable ? "Motion Detection On" : "Motion Detection Off";
        for (CameraEntry camera : lists[0]) {
            try {
                camera.setContext(context);
                AlertSource source = camera.getCameraInfo();
                List commands = source.getCustomCommands();
                for (int i = 0; i < commands.size(); i++) {
                    if (command.equals(((CommandEntry) commands.get(i)).title)) {
                        source.runCustomCommand(i);
                        break;
                    }
                }
            } catch (Exception e) {
                Log.w("SendCommandTask", "[" + camera.getCameraSettings().name + "] " + command + " failed", e);
            }
        }
        return null;
    }
}
