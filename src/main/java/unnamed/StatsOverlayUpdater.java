/*
 * Refreshes a video statistics overlay from the host's image processor each time it runs, filling
 * in decode and receive fps, drop percentage, codec, bitrate, resolution, mode and an optional
 * extra row. Nothing is updated until the processor reports a video size. The fps and drop rows
 * appear only after three seconds. The software-decoder warning, its colors and the snackbar react
 * only after seven seconds, and run either raises them or clears them on each pass.
 */
package unnamed;

import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

public final class StatsOverlayUpdater implements Runnable
{
    public final CameraEntry host;
    /**
     * A wall-clock time in milliseconds; run subtracts it from System.currentTimeMillis to gate
     * the fps and warning displays.
     */
    public final long startTime;
    public final TextView fpsView;
    public final TextView targetFpsView;
    public final TextView dropPercentView;
    public final TextView codecView;
    public final View swWarningView;
    public final Snackbar sessionHandle;
    public final TextView bitrateView;
    public final TextView resolutionView;
    public final TextView modeView;
    /**
     * Either labelYes or labelNo is written to modeView, depending on host.isModeEnabled.
     */
    public final String labelYes;
    public final String labelNo;
    public final TextView extraView;
    public final View extraContainer;

    public StatsOverlayUpdater(CameraEntry host,
                        long startTime,
                        TextView fpsView,
                        TextView targetFpsView,
                        TextView dropPercentView,
                        TextView codecView,
                        View swWarningView,
                        Snackbar sessionHandle,
                        TextView bitrateView,
                        TextView resolutionView,
                        TextView modeView,
                        String labelYes,
                        String labelNo,
                        TextView extraView,
                        View extraContainer) {
        this.host = host;
        this.startTime = startTime;
        this.fpsView = fpsView;
        this.targetFpsView = targetFpsView;
        this.dropPercentView = dropPercentView;
        this.codecView = codecView;
        this.swWarningView = swWarningView;
        this.sessionHandle = sessionHandle;
        this.bitrateView = bitrateView;
        this.resolutionView = resolutionView;
        this.modeView = modeView;
        this.labelYes = labelYes;
        this.labelNo = labelNo;
        this.extraView = extraView;
        this.extraContainer = extraContainer;
    }

    public void run() {
        Point videoSize = null;

        // Reading the processor once into a local keeps every value in this pass tied to the same
        // processor.
        final ImageProcessor rp = host.imageProcessor;
        if (rp != null) {
            videoSize = rp.videoSize;
        }

        final long elapsed = System.currentTimeMillis() - startTime;
        // With no processor or no video size yet, the pass changes nothing and the previous text
        // stays on screen.
        if (videoSize != null) {
            final float decodeFps = rp != null ? rp.decodedFrames.averageSamples() : 0;
            final float receiveFps = rp != null ? rp.receivedFrames.averageSamples() : 0;

            String videoCodec = null;
            if (rp != null) {
                // The decoder name wins; otherwise the decoder's pixel format is used, and the
                // codec stays null if neither exists.
                videoCodec = rp.surfaceDecoderName;
                if (videoCodec == null) {
                    videoCodec = rp.videoDecoder != null ?
                            rp.videoDecoder.getPixelFormat() : null;
                }
            }

            // Display FPS values only after it's been working for a while
            if (elapsed > 3 * 1000)
            {
                fpsView.setText(String.format(Locale.US, "%.1f fps", decodeFps));
                targetFpsView.setText(String.format(Locale.US, "%.1f fps", receiveFps));

                final String droppedFps;
                // With both rates at zero there is no ratio to show, so the row displays "-".
                if (decodeFps == 0 && receiveFps == 0) {
                    droppedFps = "-";
                } else {
                    // Drop is 100 minus decode/receive as a percentage, clamped to 0..100; decode
                    // 24 and receive 30 give 100 - 80 = 20. If receive is 0 and decode is not, the
                    // ratio is infinite, the cast gives Integer.MIN_VALUE and the clamp yields 0.
                    int droppedFpsValue = Math.min(100, Math.max(0, (int)(100 - ((decodeFps / receiveFps) * 100))));
                    // Treat drop rates below 3% as zero
                    if (droppedFpsValue < 3) {
                        droppedFpsValue = 0;
                    }

                    // Highlight a noticeable drop rate while a software decoder is in use
                    final boolean betaBuild = PlatformUtils.isBetaBuild;
                    // Both bounds are strict: a 20% drop does not trigger the warning, 21% does,
                    // and 90% or more does not.
                    if (elapsed > 7 * 1000 &&
                            droppedFpsValue > 20 && droppedFpsValue < 90 &&
                            videoCodec != null && videoCodec.endsWith(" SW")) {
                        final int color = dropPercentView.getContext().getColor(R.color.material_deep_orange_400);
                        dropPercentView.setTextColor(color);
                        codecView.setTextColor(color);
                        swWarningView.setVisibility(View.VISIBLE);

                        // Shown means current in the snackbar manager.
                        final boolean isCurrent = sessionHandle.isShown();
                        // The snackbar is shown only when it is not already showing, so repeated
                        // passes do not show it again.
                        if (!isCurrent) {
                            sessionHandle.show();
                        }
                    } else
                    {
                        // Restore text color
                        dropPercentView.setTextColor(targetFpsView.getCurrentTextColor());
                        codecView.setTextColor(targetFpsView.getCurrentTextColor());
                        swWarningView.setVisibility(View.GONE);

                        final boolean isCurrent = sessionHandle.isShown();
                        if (isCurrent) {
                            sessionHandle.dismiss();
                        }
                    }
                    droppedFps = droppedFpsValue + "%";
                }
                dropPercentView.setText(droppedFps);
            }

            // The value is divided by 1024 and truncated; 153600 gives "150 KB/sec".
            final float bitrateKbPerSec = host.getCameraImplChecked().getValue() / 1024.0f;
            bitrateView.setText((int)(bitrateKbPerSec) + " KB/sec");

            // A zero or negative dimension shows "-" rather than a size such as "0x720".
            if (videoSize.x > 0 && videoSize.y > 0) {
                resolutionView.setText(
                        String.format(
                                Locale.US,
                                "%dx%d",
                                videoSize.x,
                                videoSize.y));
            }
            else {
                resolutionView.setText("-");
            }

            // When no codec name is known, the previous codec text is left as it was.
            if (videoCodec != null) {
                codecView.setText(videoCodec);
            }

            modeView.setText(host.isModeEnabled() ? labelYes : labelNo);

            final String str = host.getCameraImplChecked().describe();
            extraView.setText(str != null ? str : "-");
            // The extra row is hidden whenever describe returns null.
            extraContainer.setVisibility(str != null ? View.VISIBLE : View.GONE);
        }
    }
}
