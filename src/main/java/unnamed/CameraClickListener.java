/*
 * Handles taps on one camera row of the background screen by finding that row's camera through
 * holder.cameraIndex in the owner's cameras list. Depending on mode it either opens the events
 * screen for that camera or flips one flag in the camera's CameraSettings. Each toggle path
 * updates its icon, redraws the row through BackgroundFragment.updateItemViews with all three
 * flags, then calls owner.updateStartButton. Toggles are ignored while the owner reports it is
 * recording, and cameras must be assigned before any click.
 */
package unnamed;

import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.EventsListActivity;
import com.dalralix.dvr.core.CameraSettings;

import java.util.ArrayList;

/**
 * Mode 0 opens the events list, mode 1 toggles motion detection, and any other mode toggles PTZ.
 * (A background-mode row: its holder is BackgroundViewHolder; motion icon cameraTypeIcon, PTZ
 * (background recording) icon audioIcon.)
 */
public final class CameraClickListener implements View.OnClickListener {
    public final BackgroundViewHolder holder;
    public final BackgroundFragment owner;
    /**
     * Chosen at construction and fixed, so one listener instance always performs the same action.
     */
    public final byte mode;

    public CameraClickListener(BackgroundFragment owner, BackgroundViewHolder holder, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        byte mode = this.mode;
        BackgroundViewHolder holder = this.holder;
        BackgroundFragment owner = this.owner;
        switch(mode) {
            case 0: {
                ArrayList cameras = owner.cameras;
                // A null list means the Kotlin lateinit property was never set; the intrinsic
                // throws, so the following throw is never reached.
                if (cameras == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cameras");
                    throw null;
                }

                // Each list element is a Pair whose first value is the CameraEntry; an index
                // outside the list throws IndexOutOfBoundsException.
                Object item = cameras.get(holder.cameraIndex);
                Pair pair = (Pair) item;

                CameraEntry cameraEntry = (CameraEntry) pair.first;
                CameraSettings settings = cameraEntry.getCameraSettings();
                FragmentActivity mActivity = owner.getActivity();

                // getActivity returns null once the fragment is detached, and then the click does
                // nothing.
                if (mActivity != null) {
                    int FILTER_ALL = EventsListActivity.FILTER_ALL;
                    int cameraId = settings.cameraId;
                    try {
                        Intent intent = new Intent(mActivity, EventsListActivity.class);
                        int idExtra = cameraId;

                        // The events screen receives the camera id and local_only set to true.
                        intent.putExtra("camera_id", idExtra);
                        intent.putExtra("local_only", true);
                        mActivity.startActivity(intent);

                        // The new screen slides in from the bottom, and 0 means no exit animation
                        // for the current one.
                        mActivity.overridePendingTransition(R.anim.activity_enter_bottom, 0);

                    } catch (Exception ex) {
                        // Any failure starting the activity is printed and swallowed, so a tap
                        // never crashes the row.
                        ex.printStackTrace();
                    }
                }
                return;
            }

            case 1: {
                // While recording, settings are locked and the tap is dropped without visual
                // feedback.
                if (!owner.isRecording()) {
                    ArrayList cameras = owner.cameras;

                    if (cameras == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cameras");
                        throw null;
                    }

                    Object item = cameras.get(holder.cameraIndex);
                    Pair pair = (Pair) item;

                    CameraEntry entry = (CameraEntry) pair.first;
                    CameraSettings settings = entry.getCameraSettings();
                    boolean wasEnabled = settings.motionDetect;

                    // Mutates the CameraSettings object returned by the entry in place rather than
                    // storing a new one.
                    settings.motionDetect = !wasEnabled;
                    ImageView icon = holder.cameraTypeIcon;

                    icon.setVisibility(View.VISIBLE);
                    // The icon is picked from the new value, so a flag that was false ends with
                    // the bell-on drawable.
                    icon.setImageResource(settings.motionDetect ? R.drawable.ic_bell_on_orange_18dp : R.drawable.ic_bell_off_orange_18dp);

                    // All three flags are passed so the row reflects the combination, not just the
                    // flag that changed.
                    BackgroundFragment.updateItemViews(settings.audioEnabled, settings.ptzEnabled, settings.motionDetect, holder);

                    // Called after the change because the start button's state depends on the
                    // updated settings.
                    owner.updateStartButton();
                }
                return;
            }

            // Any mode other than 0 or 1 lands here, not just 2.
            default: {
                if (!owner.isRecording()) {
                    ArrayList cameras = owner.cameras;

                    if (cameras == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cameras");
                        throw null;
                    }

                    Object item = cameras.get(holder.cameraIndex);
                    Pair pair = (Pair) item;

                    CameraEntry entry = (CameraEntry) pair.first;
                    CameraSettings settings = entry.getCameraSettings();
                    boolean wasEnabled = settings.ptzEnabled;
                    settings.ptzEnabled = !wasEnabled;
                    ImageView icon = holder.audioIcon;

                    icon.setVisibility(View.VISIBLE);
                    // The enabled and disabled drawables differ in size (24dp and 18dp).
                    icon.setImageResource(settings.ptzEnabled ? R.drawable.ic_ptz_orange_24dp : R.drawable.ic_ptz_off_orange_18dp);

                    BackgroundFragment.updateItemViews(settings.audioEnabled, settings.ptzEnabled, settings.motionDetect, holder);

                    owner.updateStartButton();
                }
                return;
            }
        }
    }
}
