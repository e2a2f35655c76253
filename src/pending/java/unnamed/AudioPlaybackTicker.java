package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.os.Handler;
import android.widget.TextView;

import com.dalralix.dvr.core.CameraSettings;
import com.github.mikephil.charting.data.Entry;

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
                if (et <= 0L) {
                    l = (System.currentTimeMillis() - cam.lastConnected) / 1000L;
                } else {
                    l = (cam.lastConnected + et - System.currentTimeMillis()) / 1000L;
                }
                long millis = l;
                Object[] values = new Object[]{millis / 60L, millis % 60L};
                String formattedTime = String.format(Locale.US, "", Arrays.copyOf(values, values.length));
                TextView textView = panel.sendMusicTimeView;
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
                    LineChartView chart = panel.graphChart;
                    if (chart != null) {
                        if (chart.getData() == null) {
                            panel.initGraph();
                        }
                        ChartDataBase ld = (LineChartData) chart.getData();
                        LineSeries chartSet = (LineSeries) ld.getDataSetByIndex(0);
                        long currentTime = System.currentTimeMillis() / 1000L;
                        if (panel.graphStartTime < 1) {
                            panel.graphStartTime = currentTime;
                        }
                        float xval = currentTime - panel.graphStartTime;
                        ArrayList values = chartSet.entries;
                        int pointCount = values.size();
                        if (pointCount == 0) {
                            // Fill the visible range with placeholder points before real data.
                            pointCount = 300;
                            for (int i = 300; i > 0; i--) {
                                chartSet.addEntry(new Entry(-((float) i), -1f));
                            }
                        } else if (((float)pointCount) > 330f) {
                            ChartView chartWrapper = panel.graphChart;
                            Iterator iterator = chartWrapper.getAxisRight().markers.iterator();
                            while (iterator.hasNext()) {
                                ((AxisMarker) iterator.next()).cachedValue = null;
                            }
                        }
                        float lastXval = chartSet.getEntryForIndex(pointCount - 1).x;
                        float deltaX = xval - lastXval;
                        if (deltaX > 5f) {
                            chartSet.addEntry(new Entry(lastXval + 1f, -1f));
                            chartSet.addEntry(new Entry(xval - 1f, -1f));
                        }
                        chartSet.addEntry(new Entry(xval, (float)volume));
                        if (pointCount > 18000) {
                            if (values.size() > 0) {
                                Entry entry = (Entry) chartSet.getEntryForIndex(0);
                                if (entry != null && values.remove(entry)) {
                                    chartSet.recalculateBounds();
                                }
                            }
                            chartSet.recalculateBounds();
                        }
                        ld.notifyDataChanged();
                        chart.refreshData();
                        chart.setVisibleXRangeMaximum(300f);
                        ImageMatrixState imatr = chart.viewPortState;
                        ValueTransformer trans = chart.transformer;
                        MoveViewTask job = (MoveViewTask) MoveViewTask.POOL.get();
                        job.viewPort = imatr;
                        job.xValue = xval;
                        job.transformer = trans;
                        job.view = chart;
                        if (job.viewPort.chartHeight > 0.0f && job.viewPort.chartWidth > 0.0f) {
                            chart.post(job);
                        } else {
                            chart.pendingJobs.add(job);
                        }
                    }
                    panel.peakVolume = 0;
                    Handler handler = panel.uiHandler;
                    if (handler == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
                        throw null;
                    }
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
