/*
 * Draws a rounded bar whose length shows an audio level as a percentage of the view. setAudioLevel
 * clamps the value and asks for a redraw. onSizeChanged records the size that onDraw scales
 * against. The orientation decides whether the bar grows rightward from the left edge or upward
 * from the bottom.
 */
package com.selsavo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Orientation;

public final class AudioLevel extends View {
    public final Paint paint;
    public final RectF rect;
    public int width;
    public int height;
    public short level;
    public Orientation orientation;

    public AudioLevel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        rect = new RectF();
        orientation = Orientation.Horizontal;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // setAudioLevel clamps level to 0..100, so this only skips the zero case and leaves the
        // view empty.
        if (level <= 0) return; // avoid drawing when there's a zero intensity

        if (orientation == Orientation.Vertical) {
            // Vertical bars fill from the bottom: height 200 at level 25 gives h = 150, so the
            // rect spans y 150..200.
            int h = (int) (height - (((float) height * level) / 100.0f));
            rect.set(0, h, width, height);
        } else {
            // Width 300 at level 40 gives w = 120, measured from the left edge.
            int w = (int) (((float) width * level) / 100.0f);
            rect.set(0, 0, w, height);
        }
        canvas.drawRoundRect(rect, height / 2f, width / 2f, paint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setAudioLevel(short level) {
        // Values outside the range are pinned: -5 stores 0, and 250 stores 100.
        this.level = (short) Math.min(Math.max(0, level), 100);
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setOrientation(Orientation orientation) {
        // No invalidate here, so the change appears at the next redraw.
        this.orientation = orientation;
    }

}
