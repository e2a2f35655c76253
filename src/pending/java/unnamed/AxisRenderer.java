/*
 * Computes the tick values along y for a chart axis and stores them in the shared AxisSettings.
 * adjustRange may swap the given bounds for the values at the edges of the zoomed content area,
 * converted through the ValueTransformer, and then calls computeTicks. computeTicks writes
 * entries, entryCount and decimals into axisConfig. The constructor creates the paints only when a
 * viewport is given.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;

public abstract class AxisRenderer
        extends ActionQueueBase {
    public final AxisSettings axisConfig;

    public final ValueTransformer scale;
    public Paint axisPaint;
    public Paint fillPaint;
    public Paint linePaint;
    public Paint textPaint;

    public AxisRenderer(ChartViewPort viewPortHandler, ValueTransformer transformer, AxisSettings yAxis) {
        super(viewPortHandler);
        this.scale = transformer;
        this.axisConfig = yAxis;

        // Without a viewport the four paints stay null, so code drawing with them needs a non-null
        // viewport.
        if (viewPortHandler != null) {
            this.fillPaint = new Paint(1);
            this.axisPaint = new Paint();
            this.axisPaint.setColor(-7829368);
            this.axisPaint.setStrokeWidth(1.0f);
            this.axisPaint.setStyle(Paint.Style.STROKE);
            this.axisPaint.setAlpha(90);
            this.linePaint = new Paint();
            this.linePaint.setColor(-16777216);
            this.linePaint.setStrokeWidth(1.0f);
            this.linePaint.setStyle(Paint.Style.STROKE);
            this.textPaint = new Paint(1);
            this.textPaint.setStyle(Paint.Style.STROKE);
        }
    }

    public void adjustRange(float xmin, float xmax) {
        ChartViewPort viewPortHandler = (ChartViewPort) this.viewPort;
        if (viewPortHandler != null) {
            RectF content = viewPortHandler.contentRect;
            // When zoomed in, take the range from the visible content.
            if (content.width() > 10.0F && viewPortHandler.scaleY > 1.0F) {
                ValueTransformer transformer = this.scale;
                PointPool pool = ChartPoint.POOL;
                // Pooled points may hold old values, so each is zeroed before pixelsToValue fills
                // it, and both go back to the pool afterwards.
                ChartPoint p1 = (ChartPoint) pool.get();
                p1.x = 0.0;
                p1.y = 0.0;
                transformer.pixelsToValue(content.left, content.top, p1);
                ChartPoint p2 = (ChartPoint) pool.get();
                p2.x = 0.0;
                p2.y = 0.0;
                transformer.pixelsToValue(content.left, content.bottom, p2);

                // The minimum comes from the bottom-left content corner and the maximum from the
                // top-left one; if the content is 10 px wide or less, or there is no vertical
                // zoom, the caller's bounds are kept.
                xmin = (float) p2.y;
                xmax = (float) p1.y;
                pool.recycle(p1);
                pool.recycle(p2);
            }
        }
        computeTicks(xmin, xmax);
    }

    public void computeTicks(float xmin, float xmax) {
        int ticks;

        byte labelCount = this.axisConfig.labelCount;
        double range = Math.abs(xmax - xmin);

        // No labels, an empty range or an infinite range gives an empty entries array and a count
        // of 0, and decimals is left unchanged.
        if (labelCount == 0 || range <= 0.0d || Double.isInfinite(range)) {
            this.axisConfig.entries = new float[0];
            this.axisConfig.entryCount = 0;
            return;
        }

        double interval = ChartUtils.roundToNextSignificant(range / labelCount);
        double rawCount = ChartUtils.roundToNextSignificant(
                Math.pow(10.0d, (int) Math.log10(interval)));

        // For an interval of 70 with rawCount 10 the ratio is 7, which is above 5, so the interval
        // widens to 100.
        int intervalMagnitude = (int) (interval / rawCount);
        if (intervalMagnitude > 5) {
            interval = Math.floor(rawCount * 10.0d);
        }

        if (this.axisConfig.forceLabels) {
            // Forced labels ignore the rounded interval: a range of 100 with 5 labels gives a step
            // of 25 and entries xmin, xmin+25, and so on up to xmax.
            interval = (float) range / (labelCount - 1);
            this.axisConfig.entryCount = labelCount;
            // The array is reallocated only when it is too short, so it can be longer than
            // entryCount, and readers must go by entryCount.
            if (this.axisConfig.entries.length < labelCount) {
                this.axisConfig.entries = new float[labelCount];
            }
            for (ticks = 0; ticks < labelCount; ticks++) {
                this.axisConfig.entries[ticks] = xmin;
                xmin = (float) (xmin + interval);
            }
        } else {
            double first;
            double last;
            ticks = 0;
            if (interval == 0) {
                first = 0.0;
            } else {
                // Example: interval 20, xmin 5 and xmax 95 give first 20 and last 80, so there are
                // four ticks: 20, 40, 60, 80.
                first = Math.ceil(xmin / interval) * interval;
            }

            if (interval == 0) {
                last = 0.0;
            } else {
                last = Math.floor(xmax / interval) * interval;
                // Step to the next representable double.
                if (last != Double.POSITIVE_INFINITY) {
                    // Adding 0.0 turns -0.0 into +0.0, and the bit step always moves last up by
                    // one ulp, so rounding error in the loop cannot drop the final tick from the
                    // <= test.
                    double m = last + 0.0;
                    last = Double.longBitsToDouble(Double.doubleToRawLongBits(m) + (m >= 0.0 ? 1L : -1L));
                }
            }
            if (interval != 0) {
                for (double f2 = first; f2 <= last; f2 += interval) {
                    ticks++;
                }
            }

            this.axisConfig.entryCount = ticks;
            if (this.axisConfig.entries.length < ticks) {
                this.axisConfig.entries = new float[ticks];
            }
            int count = ticks;
            for (ticks = 0; ticks < count; ticks++) {
                // Because -0.0 == 0.0 is true, this stores positive zero in place of negative
                // zero.
                if (first == 0.0d) {
                    first = 0.0d;
                }
                this.axisConfig.entries[ticks] = (float) first;
                first += interval;
            }
        }
        // Decimals follow the step: 0.25 gives ceil(0.60) = 1, 0.05 gives ceil(1.30) = 2, and
        // steps of 1 or more give 0.
        if (interval < 1.0d) {
            this.axisConfig.decimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            this.axisConfig.decimals = 0;
        }
    }
}
