package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Date;

/**
 * Marker of AudioPanel's audio graph: the time (as the x axis labels it) and the level of the tapped point.
 */
public final class AudioMarkerView extends MarkerView {
    public final AudioPanel panel;
    public final TextView text;

    public AudioMarkerView(AudioPanel panel, Context context) {
        super(context, R.layout.graph_marker_view);
        this.panel = panel;
        this.text = findViewById(R.id.graph_marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        long timeMs = (panel.graphStartTime + (int) e.getX()) * 1000L;
        text.setText(panel.timeFormat.format(new Date(timeMs)) + "  " + (int) e.getY());
        super.refreshContent(e, highlight);
    }
}
