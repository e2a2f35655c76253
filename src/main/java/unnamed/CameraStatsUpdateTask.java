package unnamed;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.util.TimerTask;

/**
 * The camera info dialog's statistics timer task. Timer tasks run off the UI thread, so each tick
 * posts a StatsOverlayUpdater to the stats panel, which refreshes the views from the camera.
 */
public final class CameraStatsUpdateTask extends TimerTask {
    public final View statsPanel;
    public final CameraEntry camera;
    public final long startTime;
    public final TextView fpsView;
    public final TextView targetFpsView;
    public final TextView dropPercentView;
    public final TextView codecView;
    public final View swWarningView;
    public final Snackbar droppedFramesSnackbar;
    public final TextView bitrateView;
    public final TextView resolutionView;
    public final TextView modeView;
    public final String labelYes;
    public final String labelNo;
    public final TextView extraView;
    public final View extraContainer;

    public CameraStatsUpdateTask(View statsPanel, CameraEntry camera, long startTime, TextView fpsView,
                                 TextView targetFpsView, TextView dropPercentView, TextView codecView,
                                 View swWarningView, Snackbar droppedFramesSnackbar, TextView bitrateView,
                                 TextView resolutionView, TextView modeView, String labelYes, String labelNo,
                                 TextView extraView, View extraContainer) {
        this.statsPanel = statsPanel;
        this.camera = camera;
        this.startTime = startTime;
        this.fpsView = fpsView;
        this.targetFpsView = targetFpsView;
        this.dropPercentView = dropPercentView;
        this.codecView = codecView;
        this.swWarningView = swWarningView;
        this.droppedFramesSnackbar = droppedFramesSnackbar;
        this.bitrateView = bitrateView;
        this.resolutionView = resolutionView;
        this.modeView = modeView;
        this.labelYes = labelYes;
        this.labelNo = labelNo;
        this.extraView = extraView;
        this.extraContainer = extraContainer;
    }

    @Override
    public final void run() {
        this.statsPanel.post(new StatsOverlayUpdater(this.camera, this.startTime, this.fpsView, this.targetFpsView,
                this.dropPercentView, this.codecView, this.swWarningView, this.droppedFramesSnackbar, this.bitrateView,
                this.resolutionView, this.modeView, this.labelYes, this.labelNo, this.extraView, this.extraContainer));
    }
}
