// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts; the library is served only from
// jitpack, which this build cannot reach). A plain line chart view with the members the app calls (AudioPanel's
// audio graph): draws its data sets as lines (optionally filled), the x axis labels, the y axes' labels and limit
// lines, and the marker of a tapped entry; drags scroll and pinches zoom along x.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

public class LineChart extends View {
    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private IMarker marker;
    private boolean touchEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoomEnabled;
    private boolean drawGridBackground;
    private float extraLeftOffsetDp;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    /** Visible x range chosen by pinching; never above visibleXRangeMaximum. */
    private float zoomedXRange = Float.MAX_VALUE;
    /** Left edge of the viewport in x values; NaN shows the start of the data. */
    private float viewLeftX = Float.NaN;
    private Highlight highlight;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;

    public LineChart(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                highlightAt(e.getX());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapToZoomEnabled && scaleXEnabled) {
                    zoomedXRange = visibleXRange() / 1.4f;
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (dragEnabled && content.width() > 0) {
                    viewLeftX = viewLeft() + dx * visibleXRange() / content.width();
                    invalidate();
                }
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = pinchZoomEnabled ? detector.getScaleFactor() : detector.getCurrentSpanX()
                        / Math.max(1f, detector.getPreviousSpanX());
                if (scaleXEnabled && factor > 0) {
                    zoomedXRange = visibleXRange() / factor;
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Removes the data and the highlight. */
    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    /** Call after the data changed; recomputes the bounds and redraws. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Moves the left side of the viewport to the x value (kept within the data). */
    public void moveViewToX(float xValue) {
        viewLeftX = xValue;
        invalidate();
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    /** The stand-in zooms along x only; the flag is kept for the caller. */
    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setExtraLeftOffset(float offsetDp) {
        extraLeftOffsetDp = offsetDp;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    private float visibleXRange() {
        float dataRange = hasData() ? data.getXMax() - data.getXMin() : 0f;
        float range = Math.min(Math.min(visibleXRangeMaximum, zoomedXRange), dataRange);
        return range > 0 ? range : 1f;
    }

    private float viewLeft() {
        float min = data.getXMin();
        float left = Float.isNaN(viewLeftX) ? min : viewLeftX;
        return Math.max(min, Math.min(left, data.getXMax() - visibleXRange()));
    }

    private float xToPixel(float x, float left) {
        return content.left + (x - left) / visibleXRange() * content.width();
    }

    private float yToPixel(float y, float min, float max) {
        return content.bottom - (y - min) / (max - min) * content.height();
    }

    private float axisMin(AxisBase axis) {
        return axis.min(data.getYMin());
    }

    private float axisMax(AxisBase axis) {
        float min = axisMin(axis);
        float max = axis.max(data.getYMax());
        return max > min ? max : min + 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData()) {
            return false;
        }
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    /** Highlights the entry nearest to the tapped pixel column; tapping it again removes the highlight. */
    private void highlightAt(float px) {
        float x = viewLeft() + (px - content.left) / content.width() * visibleXRange();
        Highlight nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            LineDataSet set = data.getDataSets().get(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (Math.abs(e.getX() - x) < best) {
                    best = Math.abs(e.getX() - x);
                    nearest = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        if (highlight != null && nearest != null && highlight.getX() == nearest.getX()) {
            nearest = null;
        }
        highlight = nearest;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        if (!hasData()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float labelSize = 10 * density;
        float pad = 5 * density;
        paint.setTextSize(labelSize);
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        boolean xBottom = xAxis.getPosition() != XAxis.XAxisPosition.TOP;
        float rightLabelWidth = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()
                ? paint.measureText(axisRight.formatLabel(axisMax(axisRight))) + pad : 0f;
        float leftLabelWidth = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()
                ? paint.measureText(axisLeft.formatLabel(axisMax(axisLeft))) + pad : 0f;
        content.set(pad + extraLeftOffsetDp * density + leftLabelWidth,
                pad + (xLabels && !xBottom ? labelSize + pad : 0f),
                getWidth() - pad - rightLabelWidth,
                getHeight() - pad - (xLabels && xBottom ? labelSize + pad : 0f));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        float left = viewLeft();
        float yMin = axisMin(axisLeft);
        float yMax = axisMax(axisLeft);

        canvas.save();
        canvas.clipRect(content);
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, left, yMin, yMax);
        }
        canvas.restore();

        drawLimitLines(canvas, axisLeft);
        drawLimitLines(canvas, axisRight);
        drawYLabels(canvas, axisLeft, content.left - pad / 2, Paint.Align.RIGHT);
        drawYLabels(canvas, axisRight, content.right + pad / 2, Paint.Align.LEFT);
        if (xLabels) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(labelSize);
            float y = xBottom ? content.bottom + pad + labelSize : content.top - pad;
            int count = xAxis.getLabelCount();
            for (int i = 0; i < count; i++) {
                float value = left + visibleXRange() * i / (count - 1);
                float px = Math.max(content.left, Math.min(content.right, xToPixel(value, left)));
                canvas.drawText(xAxis.formatLabel(value), px, y, paint);
            }
        }
        if (highlight != null && marker != null) {
            LineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
            float px = xToPixel(highlight.getX(), left);
            if (set != null && px >= content.left && px <= content.right) {
                float py = yToPixel(highlight.getY(), yMin, yMax);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density);
                paint.setColor(set.getHighLightColor());
                canvas.drawLine(px, content.top, px, content.bottom, paint);
                for (int j = 0; j < set.getEntryCount(); j++) {
                    Entry e = set.getEntryForIndex(j);
                    if (e.getX() == highlight.getX()) {
                        marker.refreshContent(e, highlight);
                        break;
                    }
                }
                marker.draw(canvas, px, py);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float left, float yMin, float yMax) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        path.reset();
        float firstX = 0f, lastX = 0f;
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float px = xToPixel(e.getX(), left);
            float py = yToPixel(e.getY(), yMin, yMax);
            if (i == 0) {
                path.moveTo(px, py);
                firstX = px;
            } else {
                path.lineTo(px, py);
            }
            lastX = px;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(lastX, content.bottom);
            fill.lineTo(firstX, content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        if (set.isDrawCirclesEnabled() || set.isDrawValuesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xToPixel(e.getX(), left);
                float py = yToPixel(e.getY(), yMin, yMax);
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(px, py, 4 * density, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(ValueFormatter.DEFAULT.getFormattedValue(e.getY()), px, py - 6 * density, paint);
                }
            }
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        float min = axisMin(axis);
        float max = axisMax(axis);
        for (LimitLine line : axis.getLimitLines()) {
            if (!line.isEnabled()) {
                continue;
            }
            float y = yToPixel(line.getLimit(), min, max);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getLineWidth() * density);
            paint.setColor(line.getLineColor());
            float[] dash = line.getDashIntervals();
            paint.setPathEffect(dash == null ? null
                    : new DashPathEffect(new float[]{dash[0] * density, dash[1] * density}, line.getDashPhase()));
            path.reset();
            path.moveTo(content.left, y);
            path.lineTo(content.right, y);
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            String label = line.getLabel();
            if (label == null || label.isEmpty()) {
                continue;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(line.getTextColor());
            paint.setTextSize(line.getTextSize() * density);
            LimitLine.LimitLabelPosition position = line.getLabelPosition();
            boolean right = position == LimitLine.LimitLabelPosition.RIGHT_TOP
                    || position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
            boolean top = position == LimitLine.LimitLabelPosition.RIGHT_TOP
                    || position == LimitLine.LimitLabelPosition.LEFT_TOP;
            float offset = 4 * density;
            paint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(label, right ? content.right - offset : content.left + offset,
                    top ? y - offset : y + offset + paint.getTextSize(), paint);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        float min = axisMin(axis);
        float max = axisMax(axis);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextAlign(align);
        paint.setTextSize(10 * density);
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = min + (max - min) * i / (count - 1);
            canvas.drawText(axis.formatLabel(value), x, yToPixel(value, min, max) + paint.getTextSize() / 3, paint);
        }
    }
}
