/*
 * Runs one of several periodic UI, network or control tasks, chosen by mode and applied to target.
 * Most cases reschedule this same runnable on the target's own Handler, which creates a polling
 * loop that continues until that case's stop condition is met. Case 1 posts a separate timeout
 * task, and case 20 posts a separate stop task. Checked exceptions thrown by any case, such as
 * those from JSONObject.put, leave run() unwrapped through sneakyThrow.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.util.Pair;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.OverScroller;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.dalralix.dvr.activity.QuickControlsLiveViewActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.textfield.TextInputLayout;
import com.selsavo.ui.widget.ZoomControl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Behavior is chosen by mode, and target must be the exact type that mode's case casts to, or
 * run() throws ClassCastException. Other modes do nothing.
 */
public final class ActionRunnable3 implements Runnable {
    /**
     * Selects the switch case. Values with no case, such as 5 or 8, make run() return without
     * doing anything.
     */
    public final byte mode;
    /**
     * Cast inside each case to the type that case needs, so one instance is bound to exactly one
     * target kind.
     */
    public final Object target;

    public ActionRunnable3(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }


    @Override
    public final void run() {
        try {
            switch (mode) {
                case 1: {
                    CameraStreamer streamer = (CameraStreamer) target;
                    streamer.enqueueStateTasks();
                    // Schedules sessionTimeoutTask 3,600,000 ms, which is one hour, after the
                    // state tasks are queued. This case does not repost itself.
                    streamer.mainHandler.postDelayed(streamer.sessionTimeoutTask, 3600000L);
                    return;
                }
                case 2: {
                    PtzControls ptz = (PtzControls) target;
                    ptz.moveByButton(ptz.activeButtonId);
                    // Reposts itself every 1000 ms, so the move for activeButtonId keeps
                    // repeating. Nothing in this case ends the loop.
                    ptz.handler.postDelayed(this, 1000L);
                    return;
                }
                case 3: {
                    QuickControlsLiveViewActivity activity = (QuickControlsLiveViewActivity) target;
                    LiveViewController2 controller = activity.liveViewController;
                    if (controller != null) {
                        ImageProcessor session = controller.imageProcessor;
                        // Polls every 100 ms until the decoded-frame average exceeds 0.001, then
                        // hides the progress view. A null processor counts as 0, so polling
                        // continues. A null controller ends the loop without hiding the view.
                        if (Float.valueOf(session != null ? session.decodedFrames.averageSamples() : 0.0F) > 0.001F) {
                            activity.findViewById(android.R.id.progress).setVisibility(View.GONE);
                        } else {
                            activity.handler.postDelayed(this, 100L);
                        }
                    }
                    return;
                }
                case 4: {
                    Object[] args = new Object[2];
                    long currentTimeMillis = System.currentTimeMillis();
                    RecordingControls controls = (RecordingControls) target;
                    CameraSettings settings = controls.settings;
                    // Elapsed whole seconds since lastSeen. For example, 125 s becomes "2:05".
                    // Minutes are not capped at 60, so 3725 s shows "62:05".
                    long seconds = (currentTimeMillis - settings.lastSeen) / 1000L;
                    args[0] = seconds / 60L;
                    args[1] = seconds % 60L;
                    String text = String.format(Locale.US, "%d:%02d", args);
                    controls.recordingTime.setText(text);
                    controls.handler.postDelayed(this, 1000L);
                    return;
                }
                case 6: {
                    JSONObject message = new JSONObject();
                    RingWebRtcSession session = (RingWebRtcSession) target;
                    // session_id is added only once it is known. The ping then repeats every 5000
                    // ms.
                    message.put("doorbot_id", session.doorbotId);
                    String sessionId = session.sessionId;
                    if (sessionId != null) {
                        message.put("session_id", sessionId);
                    }
                    RingWebRtcSession.sendSignalingMessage(session, "ping", message);
                    session.mainHandler.postDelayed(this, 5000L);
                    return;
                }
                case 7: {
                    TutkDeviceDiscovery discovery = (TutkDeviceDiscovery) target;
                    // Adds 3 and reports the new value. The case reposts itself while the value is
                    // below 95, so starting from 0 it reports 3, 6, …, 96 and stops after 32
                    // ticks.
                    int progress = discovery.listenerState += 3;
                    DiscoveryListener listener = discovery.listener;
                    if (listener == null) {
                        // A null listener raises the Kotlin uninitialized-property exception. The
                        // following throw null is never reached.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("listener");
                        throw null;
                    }
                    listener.onProgress(discovery, progress);
                    if (discovery.listenerState < 95) {
                        discovery.mainHandler.postDelayed(this, 100L);
                    }
                    return;
                }
                case 13: {
                    final TestMessagePreference dialog = (TestMessagePreference) target;
                    // State 2 is set before the first TelegramTestUpdate post. abortState is
                    // checked twice: after fetching chats (value 1) and before sending (value 2).
                    // Either abort sets state 3 with no error message. The early returns still run
                    // the finally block, so the UI update is always posted.
                    dialog.testState = 2;
                    Handler mainHandler = dialog.mainHandler;
                    mainHandler.post(new TelegramTestUpdate(this, (byte) 0));
                    try {
                        ArrayList chats = NetUtils.getTelegramChats(dialog.getContext(), dialog.botToken);
                        if (dialog.abortState == 1) {
                            dialog.testState = 3;
                            return;
                        }
                        boolean found = false;
                        for (Pair pair : (ArrayList<Pair>) chats) {
                            if (((Long) pair.second).longValue() == dialog.chatId) {
                                found = true;
                                break;
                            }
                        }
                        // This check runs after the search. An empty list therefore reports the
                        // missing-group error rather than the invalid-ID error.
                        if (chats.size() == 0) {
                            throw new IOException("No group chats added. Please add a new group and assign a bot in Telegram app.");
                        }
                        if (!found) {
                            throw new IOException("Invalid group chat ID " + dialog.chatId + ".");
                        }
                        if (dialog.abortState == 2) {
                            dialog.testState = 3;
                            return;
                        }
                        // A true result sets state 3. A false result sets state 4 but leaves
                        // errorMessage unchanged.
                        if (NetUtils.sendTelegramMessage(dialog.getContext(), dialog.botToken, dialog.chatId,
                                "[tinyCam] This is a <b>test message</b>")) {
                            dialog.testState = 3;
                        } else {
                            dialog.testState = 4;
                        }
                    } catch (IOException e) {
                        // Only IOException is turned into state 4 with a message. Other exceptions
                        // reach the outer catch after finally has posted the update.
                        dialog.testState = 4;
                        dialog.errorMessage = "Error. " + e.getMessage();
                    } finally {
                        mainHandler.post(new TelegramTestUpdate(this, (byte) 1));
                    }
                    return;
                }
                case 20: {
                    ZoomControl control = (ZoomControl) target;
                    control.dispatchZoomCommand();
                    // A follow-up stopRunnable is scheduled one second later only when
                    // periodicUpdate is set.
                    if (control.periodicUpdate) {
                        control.handler.postDelayed(control.stopRunnable, 1000L);
                    }
                    return;
                }
            }
        } catch (Throwable undeclared) {
            // sneakyThrow never returns. The throw keyword only satisfies the compiler's
            // return-path check.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions from run() without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
