// Stand-in for the MaterialPlayPauseButton view of an unserved play/pause morph-button library
// (com.scriptedpapers.mediabutton). Written from ExoPlaybackControlView's calls: the caller reads the
// current corner coordinates and the play/pause target coordinates, and animates the twelve
// "left..."/"right..." properties through their setters with ObjectAnimator.
package com.scriptedpapers.mediabutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MaterialPlayPauseButton extends View {

    /** True while the button shows the pause icon. */
    public boolean showingPause;
    /** Length of one morph animation in ms. */
    public int animationDuration = 200;

    // Current moving corners. The left shape's left edge is fixed at leftEdgeX.
    public int leftEdgeX, topY, bottomY;
    public int leftRightTopEdgeX, leftRightTopEdgeY, leftRightBottomEdgeX, leftRightBottomEdgeY;
    public int rightLeftTopEdgeX, rightLeftTopEdgeY, rightRightTopEdgeX, rightRightTopEdgeY;
    public int rightLeftBottomEdgeX, rightLeftBottomEdgeY, rightRightBottomEdgeX, rightRightBottomEdgeY;

    // Targets of the play icon (a right-pointing triangle split into two halves).
    public int playLeftRightTopEdgeX, playLeftRightTopEdgeY, playLeftRightBottomEdgeX, playLeftRightBottomEdgeY;
    public int playRightLeftTopEdgeX, playRightLeftTopEdgeY, playRightRightTopEdgeX, playRightRightTopEdgeY;
    public int playRightLeftBottomEdgeX, playRightLeftBottomEdgeY, playRightRightBottomEdgeX, playRightRightBottomEdgeY;

    // Targets of the pause icon (two bars).
    public int pauseLeftRightTopEdgeX, pauseLeftRightTopEdgeY, pauseLeftRightBottomEdgeX, pauseLeftRightBottomEdgeY;
    public int pauseRightLeftTopEdgeX, pauseRightLeftTopEdgeY, pauseRightRightTopEdgeX, pauseRightRightTopEdgeY;
    public int pauseRightLeftBottomEdgeX, pauseRightLeftBottomEdgeY, pauseRightRightBottomEdgeX, pauseRightRightBottomEdgeY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public MaterialPlayPauseButton(Context context) {
        this(context, null);
    }

    public MaterialPlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = Math.min(w, h);
        int left = (w - size) / 2 + size / 4;
        int right = left + size / 2;
        int top = (h - size) / 2 + size / 4;
        int bottom = top + size / 2;
        int middleX = (left + right) / 2;
        int middleY = (top + bottom) / 2;
        int bar = size / 6;
        leftEdgeX = left;
        topY = top;
        bottomY = bottom;
        // Play: left half up to the middle, right half narrowing to the tip.
        playLeftRightTopEdgeX = middleX; playLeftRightTopEdgeY = top + (middleY - top) / 2;
        playLeftRightBottomEdgeX = middleX; playLeftRightBottomEdgeY = bottom - (bottom - middleY) / 2;
        playRightLeftTopEdgeX = middleX; playRightLeftTopEdgeY = playLeftRightTopEdgeY;
        playRightRightTopEdgeX = right; playRightRightTopEdgeY = middleY;
        playRightLeftBottomEdgeX = middleX; playRightLeftBottomEdgeY = playLeftRightBottomEdgeY;
        playRightRightBottomEdgeX = right; playRightRightBottomEdgeY = middleY;
        // Pause: two bars of the full height.
        pauseLeftRightTopEdgeX = left + bar; pauseLeftRightTopEdgeY = top;
        pauseLeftRightBottomEdgeX = left + bar; pauseLeftRightBottomEdgeY = bottom;
        pauseRightLeftTopEdgeX = right - bar; pauseRightLeftTopEdgeY = top;
        pauseRightRightTopEdgeX = right; pauseRightRightTopEdgeY = top;
        pauseRightLeftBottomEdgeX = right - bar; pauseRightLeftBottomEdgeY = bottom;
        pauseRightRightBottomEdgeX = right; pauseRightRightBottomEdgeY = bottom;
        if (showingPause) {
            setCorners(pauseLeftRightTopEdgeX, pauseLeftRightTopEdgeY, pauseLeftRightBottomEdgeX, pauseLeftRightBottomEdgeY,
                    pauseRightLeftTopEdgeX, pauseRightLeftTopEdgeY, pauseRightRightTopEdgeX, pauseRightRightTopEdgeY,
                    pauseRightLeftBottomEdgeX, pauseRightLeftBottomEdgeY, pauseRightRightBottomEdgeX, pauseRightRightBottomEdgeY);
        } else {
            setCorners(playLeftRightTopEdgeX, playLeftRightTopEdgeY, playLeftRightBottomEdgeX, playLeftRightBottomEdgeY,
                    playRightLeftTopEdgeX, playRightLeftTopEdgeY, playRightRightTopEdgeX, playRightRightTopEdgeY,
                    playRightLeftBottomEdgeX, playRightLeftBottomEdgeY, playRightRightBottomEdgeX, playRightRightBottomEdgeY);
        }
    }

    private void setCorners(int... c) {
        leftRightTopEdgeX = c[0]; leftRightTopEdgeY = c[1]; leftRightBottomEdgeX = c[2]; leftRightBottomEdgeY = c[3];
        rightLeftTopEdgeX = c[4]; rightLeftTopEdgeY = c[5]; rightRightTopEdgeX = c[6]; rightRightTopEdgeY = c[7];
        rightLeftBottomEdgeX = c[8]; rightLeftBottomEdgeY = c[9]; rightRightBottomEdgeX = c[10]; rightRightBottomEdgeY = c[11];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        path.moveTo(leftEdgeX, topY);
        path.lineTo(leftRightTopEdgeX, leftRightTopEdgeY);
        path.lineTo(leftRightBottomEdgeX, leftRightBottomEdgeY);
        path.lineTo(leftEdgeX, bottomY);
        path.close();
        path.moveTo(rightLeftTopEdgeX, rightLeftTopEdgeY);
        path.lineTo(rightRightTopEdgeX, rightRightTopEdgeY);
        path.lineTo(rightRightBottomEdgeX, rightRightBottomEdgeY);
        path.lineTo(rightLeftBottomEdgeX, rightLeftBottomEdgeY);
        path.close();
        canvas.drawPath(path, paint);
    }

    // Setters for ObjectAnimator's property names.
    public void setLeftRightTopEdgeX(int v) { leftRightTopEdgeX = v; invalidate(); }
    public void setLeftRightTopEdgeY(int v) { leftRightTopEdgeY = v; invalidate(); }
    public void setLeftRightBottomEdgeX(int v) { leftRightBottomEdgeX = v; invalidate(); }
    public void setLeftRightBottomEdgeY(int v) { leftRightBottomEdgeY = v; invalidate(); }
    public void setRightLeftTopEdgeX(int v) { rightLeftTopEdgeX = v; invalidate(); }
    public void setRightLeftTopEdgeY(int v) { rightLeftTopEdgeY = v; invalidate(); }
    public void setRightRightTopEdgeX(int v) { rightRightTopEdgeX = v; invalidate(); }
    public void setRightRightTopEdgeY(int v) { rightRightTopEdgeY = v; invalidate(); }
    public void setRightLeftBottomEdgeX(int v) { rightLeftBottomEdgeX = v; invalidate(); }
    public void setRightLeftBottomEdgeY(int v) { rightLeftBottomEdgeY = v; invalidate(); }
    public void setRightRightBottomEdgeX(int v) { rightRightBottomEdgeX = v; invalidate(); }
    public void setRightRightBottomEdgeY(int v) { rightRightBottomEdgeY = v; invalidate(); }
}
