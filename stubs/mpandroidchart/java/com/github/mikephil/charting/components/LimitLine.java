// Stand-in for MPAndroidChart's LimitLine (com.github.mikephil.charting.components): a horizontal line at a value
// of its axis, with a label. Widths and text sizes are in dp, as in the library.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    private final float limit;
    private String label;
    private float lineWidthDp = 2f;
    private int lineColor = Color.rgb(237, 91, 91);
    private float[] dashIntervals;
    private float dashPhase;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;
    private float textSizeDp = 10f;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /** Kept within 0.2..12 dp. */
    public void setLineWidth(float width) {
        lineWidthDp = Math.max(0.2f, Math.min(12f, width));
    }

    public float getLineWidth() {
        return lineWidthDp;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashIntervals = new float[]{lineLength, spaceLength};
        dashPhase = phase;
    }

    public float[] getDashIntervals() {
        return dashIntervals;
    }

    public float getDashPhase() {
        return dashPhase;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        labelPosition = position;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }

    /** Kept within 6..24 dp. */
    public void setTextSize(float size) {
        textSizeDp = Math.max(6f, Math.min(24f, size));
    }

    public float getTextSize() {
        return textSizeDp;
    }
}
