/*
 * Drives two once-a-second refresh loops for an audio panel, picked by the kind byte. Kind 0
 * derives a clock from the camera settings' lastConnected and lastRecord times, writes it to the
 * send-music text view and reposts itself on mainHandler with no stop check. Any other kind runs
 * only while receiving is operating: it plots the peak volume gathered since the last tick on a
 * scrolling chart, resets that peak and reposts itself on uiHandler, stopping once the state
 * changes.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.os.Handler;
import android.widget.TextView;

import com.dalralix.dvr.core.CameraSettings;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

public final class AudioPlaybackTicker implements Runnable {
    public final byte kind;
    public final AudioPanel panel;

    public AudioPlaybackTicker(AudioPanel panel, byte kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void run() {
        AudioPanel panel = this.panel;
        long l;
        switch (kind) {
            case 0: {
                // Elapsed seconds, or seconds left when an end time is set, shown every second.
                CameraSettings cam = panel.cameraSettings;
                long et = cam.lastRecord;
                // With et = 60000, lastConnected = 10000 and now = 25000, the else branch gives
                // (10000 + 60000 - 25000) / 1000 = 45 seconds left; once the end time passes the
                // result goes negative.
                if (et <= 0L) {
                    l = (System.currentTimeMillis() - cam.lastConnected) / 1000L;
                } else {
                    l = (cam.lastConnected + et - System.currentTimeMillis()) / 1000L;
                }
                long millis = l;
                // Despite its name, millis holds whole seconds here; 45 splits into 0 minutes and
                // 45 seconds, and 125 into 2 and 5.
                Object[] values = new Object[]{millis / 60L, millis % 60L};
                String formattedTime = String.format(Locale.US, "", Arrays.copyOf(values, values.length));
                TextView textView = panel.sendMusicTimeView;
                // A missing view throws before the repost, so the clock loop ends there.
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicTime");
                    throw null;
                }
                textView.setText(formattedTime);
                panel.mainHandler.postDelayed(this, 1000L);
                break;
            }
            default:
                // Appends the last second's peak volume to the graph, then reschedules itself.
                if (panel.receiveState == AudioState.AUDIO_STATE_ON_OPERATING) {
                    int volume = panel.peakVolume;
                    LineChart chart = panel.graphChart;
                    if (chart != null) {
                        if (chart.getData() == null) {
                            panel.initGraph();
                        }
                        LineData ld = chart.getData();
                        LineDataSet chartSet = ld.getDataSetByIndex(0);
                        long currentTime = System.currentTimeMillis() / 1000L;
                        // The first plotted tick fixes the start, so x values count whole seconds
                        // since then.
                        if (panel.graphStartTime < 1) {
                            panel.graphStartTime = currentTime;
                        }
                        float xval = currentTime - panel.graphStartTime;
                        int pointCount = chartSet.getEntryCount();
                        if (pointCount == 0) {
                            // Fill the visible range with placeholder points before real data.
                            pointCount = 300;
                            // Placeholders sit at x = -300 through -1 with value -1; pointCount
                            // becomes 300 so the lookup below finds the one at -1, and a first
                            // real point at x = 0 follows with no gap.
                            for (int i = 300; i > 0; i--) {
                                chartSet.addEntry(new Entry(-((float) i), -1f));
                            }
                        } else if (((float)pointCount) > 330f) {
                            // The limit lines lose their labels once the graph has scrolled.
                            Iterator iterator = panel.graphChart.getAxisRight().getLimitLines().iterator();
                            while (iterator.hasNext()) {
                                ((LimitLine) iterator.next()).setLabel(null);
                            }
                        }
                        float lastXval = chartSet.getEntryForIndex(pointCount - 1).getX();
                        float deltaX = xval - lastXval;
                        // A jump of more than 5 seconds, say from 10 to 20, inserts (11, -1) and
                        // (19, -1) before (20, volume), so the line drops to -1 across the missed
                        // ticks instead of joining the two readings.
                        if (deltaX > 5f) {
                            chartSet.addEntry(new Entry(lastXval + 1f, -1f));
                            chartSet.addEntry(new Entry(xval - 1f, -1f));
                        }
                        chartSet.addEntry(new Entry(xval, (float)volume));
                        // pointCount was taken before this tick's additions, and one entry is
                        // dropped per tick even when three were added.
                        if (pointCount > 18000) {
                            chartSet.removeFirst();
                        }
                        ld.notifyDataChanged();
                        chart.notifyDataSetChanged();
                        // Keeps a 300-unit window scrolled to the newest point.
                        chart.setVisibleXRangeMaximum(300f);
                        chart.moveViewToX(xval);
                    }
                    // Runs even without a chart, so each tick reports the peak of only the second
                    // since the previous one.
                    panel.peakVolume = 0;
                    Handler handler = panel.uiHandler;
                    if (handler == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
                        throw null;
                    }
                    // Removing first leaves at most one pending copy of this runnable on
                    // uiHandler.
                    handler.removeCallbacks(this);
                    Handler handler2 = panel.uiHandler;
                    if (handler2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
                        throw null;
                    }
                    handler2.postDelayed(this, 1000L);
                }
                break;
        }
    }
}
