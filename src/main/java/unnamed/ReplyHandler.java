package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalralix.dvr.archive.recording.RecordingService;

/**
 * Receives the background service's answers for BackgroundFragment: MSG_STATE with arg1 =
 * STATE_RUNNING or STATE_STOPPED updates the start button and background.
 */
public final class ReplyHandler extends Handler {
    public final BackgroundFragment fragment;

    public ReplyHandler(BackgroundFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == RecordingService.MSG_STATE) {
            boolean running = msg.arg1 == RecordingService.STATE_RUNNING;
            // The reveal animation only runs when the state really changes.
            fragment.updateRecordingUi(running, running != fragment.isRecording());
        } else {
            super.handleMessage(msg);
        }
    }
}
