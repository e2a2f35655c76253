/*
 * Shows a camera's status as a label and colour in a settings row. startCheck stores the camera
 * settings and, for most stream formats, starts a background thread running one of two
 * StatusCheckTask runnables. onBindViewHolder turns the shared status field into that label and
 * colour. A new check interrupts any worker still running from the previous one. mainHandler is
 * bound to the main looper, so it can post UI work from other threads.
 */
package unnamed;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import androidx.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;

public final class CameraStatusPreference2 extends Preference {
    /**
     * The status codes are not consecutive, so onBindViewHolder maps them through
     * MessageTypes.ordinalOf instead of using them as indexes.
     */
    public static final int STATE_UNKNOWN = 0;
    final static int STATE_CHECKING = 2;
    final static int STATE_FAILED = 4;
    final static int STATE_NOT_CHECKED = 1;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public CameraSettings cameraSettings = null;
    public int cameraId = 0;
    /**
     * volatile so that any thread reading it sees the latest worker that startCheck assigned.
     */
    public volatile Thread checkThread;
    /**
     * Captured from the first bound TextView, so a later non-failed status can restore the theme
     * colours after red was applied.
     */
    public ColorStateList defaultTextColors = null;

    /**
     * Created once and reused for every check; startCheck picks this one for legacy vendors and
     * checkRunnable for the others.
     */
    public final StatusCheckTask pingRunnable = new StatusCheckTask(this, (byte) 0);
    public final StatusCheckTask checkRunnable = new StatusCheckTask(this, (byte) 1);
    public int status = STATE_NOT_CHECKED;

    public CameraStatusPreference2(Context context) {
        super(context, null);
        setWidgetLayoutResource(R.layout.pref_widget_status);
    }

    /**
     * Calls notifyChanged so the preference is rebound and onBindViewHolder redraws the label from
     * status.
     */
    public static void refreshSummary(CameraStatusPreference2 pref) {
        pref.notifyChanged();
    }

    /**
     * cameraSettings2 must be non-null; otherwise IllegalArgumentException is thrown before any
     * field changes.
     */
    public final void startCheck(int n, CameraSettings cameraSettings2) {
        if (cameraSettings2 != null) {
            this.cameraSettings = cameraSettings2;
            this.cameraId = n;
            // Interrupts the previous worker but does not join it, so that worker may still finish
            // after the new one starts.
            if (this.checkThread != null) {
                this.checkThread.interrupt();
            }

            boolean legacyVendor = FrameDecoder.isLegacyVendor(cameraSettings2.manufacturer, cameraSettings2.profile, cameraSettings2.streamFormat);
            // && binds tighter than ||, so format 8 always skips the check and format 7 skips it
            // only for non-legacy vendors; a legacy vendor with format 7 still gets a thread.
            if (!legacyVendor && this.cameraSettings.streamFormat == 7 || this.cameraSettings.streamFormat == 8) {
                this.status = STATE_NOT_CHECKED;
            } else {
                this.status = STATE_CHECKING;
                this.checkThread = new Thread(legacyVendor ? this.pingRunnable : this.checkRunnable);
                BitReader2.configureThread(this.checkThread, 0, 1, this.cameraSettings, "uu0");
                this.checkThread.start();
            }

        } else {
            throw new IllegalArgumentException("cameraSettings must not be null");
        }
    }

    public void onBindViewHolder(PreferenceViewHolder holder) {
        View view = holder.itemView;
        super.onBindViewHolder(holder);
        // The widget layout may lack widget_status, and then nothing is drawn.
        TextView tv = view.findViewById(R.id.widget_status);
        if (tv != null) {
            // Captured only once, before any colour is set here, so it holds the original colours.
            if (this.defaultTextColors == null) {
                this.defaultTextColors = tv.getTextColors();
            }

            // Only STATE_FAILED is drawn in red; every other status uses the captured defaults.
            if (this.status == STATE_FAILED) {
                tv.setTextColor(Color.RED);
            } else {
                tv.setTextColor(this.defaultTextColors);
            }

            String text = "";
            // ordinalOf turns the status code into a position from 0 to 3 that picks one of four
            // strings; any other result leaves the label empty.
            switch (MessageTypes.ordinalOf(this.status)) {
                case 0:
                    text = this.getContext().getString(R.string.pref_cam_status_not_checked);
                    break;
                case 1:
                    text = this.getContext().getString(R.string.pref_cam_status_pinging);
                    break;
                case 2:
                    text = this.getContext().getString(R.string.pref_cam_status_ok);
                    break;
                case 3:
                    text = this.getContext().getString(R.string.pref_cam_status_failed);
                    break;
                default:
                    text = "";
            }

            tv.setText(text);
        }

    }

    /**
     * Ignores both the persisted value and the default, so each fresh attach starts as not
     * checked.
     */
    public final void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        this.status = STATE_NOT_CHECKED;
    }
}
