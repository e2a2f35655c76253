/*
 * Prepares a camera info dialog when it is shown. It posts a task to the scroll view, clears a
 * per-camera entry in the app components and reloads the camera's settings. It makes sure the
 * shared cameras database is loaded, then binds the camera stream to the image layout and restarts
 * it. The stat labels are reset to a dash, and a timer task fills them in once per second, using
 * the start time captured here. On TV devices, focus moves to the dialog's positive button so a
 * remote can act on it.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.google.android.material.snackbar.Snackbar;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;

import java.util.Locale;
import java.util.Timer;

/**
 * Holds every view and object the show handler needs, all handed in once through the constructor;
 * every field is final, so each listener instance serves one dialog for one camera.
 */
public final class CameraInfoOnShowListener implements DialogInterface.OnShowListener {
    public final HorizontalScrollView scrollView;
    public final Context context;
    public final CameraEntry cameraEntry;
    public final int cameraId;
    public final ImageLayout imageLayout;
    public final TextView titleView;
    public final View controlsView;
    public final boolean isRestricted;
    public final TextView qualityLabel;
    public final TextView qualityCaption;
    public final TextView fpsLabel;
    public final TextView bitrateLabel;
    public final TextView widthLabel;
    public final TextView heightLabel;
    public final TextView lostLabel;
    public final TextView delayLabel;
    public final TextView sizeLabel;
    public final TextView statusLabel;
    public final Snackbar cameraStats;
    /**
     * The stats task is scheduled on this timer, and this class never cancels it.
     */
    public final Timer updateTimer;
    public final AlertDialog dialog;
    public final View statsPanel;
    public final View graphView;

    public CameraInfoOnShowListener(
            HorizontalScrollView scrollView,
            Context context,
            CameraEntry entry,
            int cameraId,
            ImageLayout imageLayout,
            TextView titleView,
            boolean isRestricted,
            TextView qualityLabel,
            TextView qualityCaption,
            TextView fpsLabel,
            TextView bitrateLabel,
            TextView widthLabel,
            TextView heightLabel,
            TextView lostLabel,
            TextView delayLabel,
            TextView sizeLabel,
            TextView statusLabel,
            Timer updateTimer,
            View statsPanel,
            View graphView,
            Snackbar cameraStats,
            View controlsView,
            AlertDialog dialog) {
        this.scrollView = scrollView;
        this.context = context;
        this.cameraEntry = entry;
        this.cameraId = cameraId;
        this.imageLayout = imageLayout;
        this.titleView = titleView;
        this.isRestricted = isRestricted;
        this.qualityLabel = qualityLabel;
        this.qualityCaption = qualityCaption;
        this.fpsLabel = fpsLabel;
        this.bitrateLabel = bitrateLabel;
        this.widthLabel = widthLabel;
        this.heightLabel = heightLabel;
        this.lostLabel = lostLabel;
        this.delayLabel = delayLabel;
        this.sizeLabel = sizeLabel;
        this.statusLabel = statusLabel;
        this.updateTimer = updateTimer;
        this.statsPanel = statsPanel;
        this.graphView = graphView;
        this.cameraStats = cameraStats;
        this.controlsView = controlsView;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Context ctx = this.context;
        CameraEntry camera = this.cameraEntry;
        int cameraId = this.cameraId;
        ImageLayout imageLayout = this.imageLayout;
        TextView title = this.titleView;
        boolean isRestricted = this.isRestricted;
        TextView quality = this.qualityLabel;
        TextView qualityCaption = this.qualityCaption;
        TextView fps = this.fpsLabel;
        TextView bitrate = this.bitrateLabel;
        TextView width = this.widthLabel;
        TextView height = this.heightLabel;
        TextView lost = this.lostLabel;
        TextView delay = this.delayLabel;
        TextView size = this.sizeLabel;
        TextView status = this.statusLabel;
        Timer updateTimer = this.updateTimer;
        View statsPanel2 = this.statsPanel;
        View graphView = this.graphView;
        Snackbar cameraStats = this.cameraStats;
        View controlsView = this.controlsView;
        AlertDialog dialog = this.dialog;

        this.scrollView.post(new AdReloadTask(this.scrollView, (byte) 0x17));

        // Clears the components entry keyed by this camera's settings id by storing null under it,
        // before the settings are reloaded below.
        AppComponents.get(ctx).put(camera.cameraSettings.cameraId, null);

        // Reloads the settings into the camera entry before anything reads them, so the title,
        // quality visibility and quality text below all come from the reloaded
        // camera.cameraSettings.
        FrameDecoder.reloadCameraSettings(ctx, camera, cameraId);

        imageLayout.setCapabilities(1);
        // Lazily create and load the shared cameras database
        CamerasDatabase database = CamerasDatabase.instance;
        // Double-checked creation: the unlocked read skips the lock once an instance exists, and
        // the second read under the lock stops two threads that both saw null from each creating
        // and loading a database.
        if (database == null) {
            synchronized (CamerasDatabase.lock) {
                database = CamerasDatabase.instance;
                if (database == null) {
                    database = new CamerasDatabase();
                    CamerasDatabase.instance = database;
                    database.load(ctx);
                    Log.i("", "Loaded cameras database");
                }
            }
        }
        // Fails when camera is null, and the message carries the requested id and the database
        // size, e.g. "Camera 7 could not be found. Total: 3".
        CoreUtils.assertNotNull(camera, "Camera " + cameraId + " could not be found. Total: " + database.cameras.size());

        imageLayout.setCameraSource(camera, null, null, null, true, 0);

        View vv = imageLayout.getVideoView();
        imageLayout.setStatisticsDisplayed(true);
        imageLayout.setupStatisticsViews();
        // Removes any touch listener from the video view, so touches on the preview in this dialog
        // are not handled through one.
        vv.setOnTouchListener(null);

        boolean reversedCondition;
        // Scales the whole frame to fit inside the view while keeping its aspect ratio, so no part
        // of the picture is cropped.
        imageLayout.setVideoScaleType(ImageView.ScaleType.FIT_CENTER);

        title.setText(CameraSettings.getProtocolName(camera.cameraSettings.streamFormat));

        CameraSettings settings = camera.cameraSettings;
        // Quality value and caption are hidden when quality is 1 or less, when the dialog is
        // restricted, or when the manufacturer is one of the three listed values; e.g. quality 3,
        // unrestricted, unlisted manufacturer shows them, while quality 1 hides them.
        reversedCondition = (settings.quality <= 1) || isRestricted ||
                ("Arlo".equals(settings.manufacturer) || "Blink".equals(camera.cameraSettings.manufacturer) || "".equals(camera.cameraSettings.manufacturer));

        quality.setVisibility(!reversedCondition ? View.VISIBLE : View.GONE);
        qualityCaption.setVisibility(!reversedCondition ? View.VISIBLE : View.GONE);

        Locale US = Locale.US;
        int q = camera.cameraSettings.quality;
        String qStr = String.valueOf(q);
        quality.setText(qStr);
        // Each stat label starts as a dash until the timer task writes its first values one second
        // later.
        fps.setText("-");
        bitrate.setText("-");
        width.setText("-");
        height.setText("-");
        lost.setText("-");
        delay.setText("-");
        size.setText("-");
        status.setText("-");

        // The stream is stopped before the layout is bound and started after, so playback restarts
        // rendering into imageLayout.
        camera.attach(ctx);
        camera.stop();
        camera.bindLayout(imageLayout);
        camera.start();

        // Handed to the stats task as its start time, taken right after playback was restarted.
        long now = System.currentTimeMillis();

        // getText returns a CharSequence, so this cast needs both resources to be plain, unstyled
        // strings.
        String yes = (String) ctx.getText(R.string.dialog_button_yes);
        String no = (String) ctx.getText(R.string.dialog_button_no);
        // First run after 1000 ms, then every 1000 ms for as long as the timer runs.
        updateTimer.schedule(new CameraStatsUpdateTask(statsPanel2, camera, now, bitrate, width, height, delay, graphView, cameraStats, lost, fps, size, yes, no, status, controlsView),
                1000L, 1000L);

        // TV only: clears whichever view holds focus and focuses android.R.id.button1, the
        // dialog's positive button; if that button is not found, focus is simply left cleared.
        if (AppComponents.get(ctx).isTv) {
            View currentFocus = dialog.getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
            android.view.Window window = dialog.getWindow();
            Button button = (Button) window.findViewById(android.R.id.button1);
            if (button != null) {
                button.requestFocus();
            }
        }
    }
}
