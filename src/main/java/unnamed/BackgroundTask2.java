/*
 * Runs one of two jobs chosen by kind, reading up to six untyped arguments that each branch casts
 * in its own fixed order. Kind 1 restores a login dialog after a failed attempt: it shows a long
 * toast and re-enables the two text fields, the input layout and the positive button. Any other
 * kind polls a remote network command over REST until it is no longer new or running, or until a
 * stop flag is set. It then posts that command's done endpoint on every exit from the loop.
 * Throwables from the body leave run unchanged through rethrow.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AlertDialog;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.dalralix.dvr.activity.LoginTuyaActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundTask2 implements Runnable {
    /**
     * Only the value 1 picks the dialog branch; every other value, including 0, picks the
     * command-polling branch.
     */
    public final byte kind;
    /**
     * The slots are typed Object, and each branch casts them by position. Constructor arguments in
     * the wrong order fail with ClassCastException inside run, not at construction.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    public BackgroundTask2(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            switch (this.kind) {
                case 1:
                    LoginTuyaActivity activity = (LoginTuyaActivity) this.first;
                    String str = (String) this.second;
                    EditText editText = (EditText) this.third;
                    EditText editText2 = (EditText) this.fourth;
                    OverlayState binding = (OverlayState) this.fifth;
                    AlertDialog dialog = (AlertDialog) this.sixth;

                    // Returns before touching any view when the activity is finishing or already
                    // destroyed.
                    if (activity.isFinishing() || activity.isDestroyed())
                        return;

                    Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
                    editText.setEnabled(true);
                    editText2.setEnabled(true);
                    binding.inputLayout.setEnabled(true);
                    // Re-enabling the positive button is the last step, so the user can submit
                    // again only after the fields are usable.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                    return;
                default:
                    BlinkCloudCamera cloudCamera = (BlinkCloudCamera) this.first;
                    AuthSession session = (AuthSession) this.second;
                    BlinkCameraInfo info = (BlinkCameraInfo) this.third;
                    BlinkLiveView cache = (BlinkLiveView) this.fourth;
                    CameraWorkerThread worker = (CameraWorkerThread) this.fifth;
                    AtomicBoolean shutdown = (AtomicBoolean) this.sixth;

                    long networkId = info.networkId;
                    // There are two stop flags, the worker's and the caller's shared one. Polling
                    // stops as soon as either reads true.
                    AtomicBoolean workerShutdown = worker.stopRequested;
                    Object lock = BlinkCloudCamera.lock;

                    // A command id of zero or less means there is nothing to watch. The task
                    // returns before the try, so no done request is posted.
                    long blockUntil = cache.commandId;
                    if (blockUntil <= 0)
                        return;

                    // Poll the command while it is new or running, then mark it as done
                    try {
                        while (true) {
                            if (workerShutdown.get() || shutdown.get())
                                break;

                            try {
                                long sleep = cache.pollIntervalMs;
                                // An interrupt only cuts the sleep short and is swallowed. The
                                // flags are checked again right after, so a stop is still seen.
                                Thread.sleep(sleep);
                            } catch (InterruptedException ignored) {
                                // noop
                            }

                            if (workerShutdown.get() || shutdown.get())
                                break;

                            String res;
                            try {
                                // Any request failure ends polling, and the finally block still
                                // posts done.
                                res = cloudCamera.getWithAuth(session, "https://rest-" + session.authToken + ".immedia-semi.com/network/" + networkId + "/command/" + blockUntil);
                            } catch (Exception ignored) {
                                break;
                            }
                            // An empty body is not treated as an answer; the loop sleeps again and
                            // retries.
                            if (res.length() == 0)
                                continue;

                            try {
                                JSONObject json = new JSONObject(res);
                                // Commands are inspected only when status_code is 908. Any other
                                // code, or a missing one, which reads as 0, ends polling.
                                if (json.optInt("status_code", 0) == 908) {
                                    JSONArray commands = json.optJSONArray("commands");
                                    boolean isRunning = false;
                                    if (commands != null) {
                                        int length = commands.length();
                                        for (int i = 0; i < length; i++) {
                                            JSONObject command = commands.getJSONObject(i);
                                            // If several entries share the id, the last one
                                            // decides. If the id is absent, isRunning stays false
                                            // and polling ends. For example, state "running"
                                            // continues the loop, while "complete" breaks out of
                                            // it.
                                            if (command.optLong("id") == blockUntil) {
                                                String stateCondition = command.optString("state_condition");
                                                isRunning = Intrinsics.areEqual(stateCondition, "new") || Intrinsics.areEqual(stateCondition, "running");
                                            }
                                        }
                                    }
                                    if (isRunning)
                                        continue;
                                }
                                break;
                            } catch (JSONException ignored) {
                                break;
                            }
                        }
                    } finally {
                        try {
                            // This runs after a normal break, a stop flag, a failed request or bad
                            // JSON. A failure of the done request itself is ignored, and the
                            // request sends an empty body.
                            cloudCamera.postWithAuth(session, "https://rest-" + session.authToken + ".immedia-semi.com/network/" + networkId + "/command/" + blockUntil + "/done/", "");
                        } catch (Exception ignored) {
                            // noop
                        }
                    }
                    return;

            }
        } catch (Throwable th) {
            // Sends any throwable out of run, which declares none, without wrapping it.
            throw rethrow(th);
        }
    }

    /**
     * The unchecked cast to T makes the compiler treat the throw as unchecked, so checked
     * exceptions pass through. It never returns normally; the RuntimeException return type only
     * lets callers write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
