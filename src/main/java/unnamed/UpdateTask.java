package unnamed;

import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.exoplayer.ExoPlayer;

import com.dalralix.dvr.MainActivity;
import com.dalralix.widget.TimelineView;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The timer ticks of three screens, chosen by kind: 0 = BackgroundFragment's space usage, 2 =
 * MainActivity's live-view countdown, 4 = PlaybackTimelineFragment's position update.
 */
public final class UpdateTask extends TimerTask {
    public final byte kind;
    public final Object owner;
    /** Kind 4: the player position at the last tick, -1 before the first. */
    private long lastPositionMs = -1;

    public UpdateTask(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Each camera's counter gets the size of its recordings folder; the list then
                // redraws on the UI thread.
                BackgroundFragment fragment = (BackgroundFragment) owner;
                Context context = fragment.getContext();
                if (context == null) {
                    return;
                }
                ArrayList<Pair<CameraEntry, AtomicLong>> cameras = fragment.cameras;
                for (Pair<CameraEntry, AtomicLong> pair : cameras) {
                    String dir = BitReader2.getRecordingsDir(context, pair.first.getCameraSettings().name);
                    pair.second.set(BitReader2.getDirectorySize(new File(dir)));
                }
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> fragment.adapter.notifyDataSetChanged());
                }
                return;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) owner;
                mainActivity.runOnUiThread(new BackgroundTask3(mainActivity, (byte) 4));
                return;
            }
            case 4: {
                // The timeline cursor moves on by the media time played since the last tick.
                PlaybackTimelineFragment fragment = (PlaybackTimelineFragment) owner;
                fragment.getUiHandler().post(() -> {
                    ExoPlayer player = fragment.getPlayer();
                    if (player == null || fragment.getView() == null) {
                        return;
                    }
                    long position = player.getCurrentPosition();
                    if (lastPositionMs >= 0 && position > lastPositionMs) {
                        TimelineView timeline = fragment.timelineView;
                        timeline.setCurrent(timeline.getCurrent() + (position - lastPositionMs));
                        timeline.invalidate();
                    }
                    lastPositionMs = position;
                });
                return;
            }
            default:
                return;
        }
    }
}
