/*
 * Chart value formatter that reads x values as seconds counted from the panel's graph start and
 * shows them as clock times, or as a fixed label when recent.
 */
package unnamed;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Date;

final public class TimestampFormatter extends ValueFormatter {
    public final String recentLabel;
    public final AudioPanel host;

    public TimestampFormatter(AudioPanel panel, String label) {
        super();
        this.host = panel;
        this.recentLabel = label;
    }

    @Override
    public final String getFormattedValue(float value) {
        AudioPanel panel = this.host;
        // The fraction is dropped before scaling: with graphStartTime 1000 and value 5.7, (int)
        // gives 5, so the time is 1005 s, or 1,005,000 ms.
        long timeMs = (panel.graphStartTime + (int) value) * 1000L;
        // Timestamps within the last ten seconds show the label instead of a time
        if (System.currentTimeMillis() - timeMs < 10000) {
            return this.recentLabel;
        }

        return panel.timeFormat.format(new Date(timeMs));
    }
}
