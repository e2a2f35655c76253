package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalralix.dvr.R;

import java.lang.ref.WeakReference;

/**
 * Base class of marker views shown on a chart.
 */
public abstract class GraphMarkerView extends RelativeLayout implements ChartMarker {

    public ChartPoint mOffset = new ChartPoint(0);
    public final ChartPoint mOffset2 = new ChartPoint(0);
    /**
     * Weak, so the marker does not keep its chart alive. getChartView returns null once the chart
     * is collected.
     */
    public WeakReference mChartView;

    public GraphMarkerView(Context context) {
        super(context);
        // Inflated and laid out once in the constructor, so the marker has a size before first
        // use.
        setupLayoutResource(R.layout.graph_marker_view);
    }

    /**
     * Inflates the given layout into this view and lays it out at its measured size.
     */
    private void setupLayoutResource(int layoutResource) {

        View inflated = LayoutInflater.from(getContext()).inflate(layoutResource, this);

        inflated.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        // UNSPECIFIED lets the content take its natural size. layout then fixes the bounds at the
        // origin with that size.
        inflated.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }

    /**
     * Returns the current offset of this marker view.
     */
    public ChartPoint getOffset() {
        return mOffset;
    }

    /**
     * Sets the offset of this marker view; null resets it to a new zero offset.
     */
    public void setOffset(ChartPoint offset) {
        mOffset = offset;
        if (mOffset == null) {
            mOffset = new ChartPoint(0);
        }
    }

    /**
     * Returns the currently set chart view, can be null.
     */
    public ChartView getChartView() {
        if (mChartView == null) {
            return null;
        }
        return (ChartView) mChartView.get();
    }

    /**
     * Sets the reference to the chart this view is shown on.
     */
    public void setChartView(ChartView chartView) {
        // Always wraps the argument, even null, so getChartView then returns null through the
        // reference.
        mChartView = new WeakReference<>(chartView);
    }

}
