/*
 * Draws a 7-day by 24-hour grid of toggleable cells and lets the user paint it by touch. onDraw
 * and onTouchEvent derive the same orientation, grid origin and layout from the view's size and
 * the cellSize that onSizeChanged sets. In landscape days are rows and hours columns; in portrait
 * the axes swap. A touch down flips one cell and remembers its new value, and each move inside the
 * grid writes that value into the cell under the finger. The matrix is shared by reference through
 * its getter and setter.
 */
package com.selsavo.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import com.dalralix.dvr.R;

public class WeekView extends View {
    public final Paint textPaint;
    public final Paint selectedPaint;
    public final Paint unselectedPaint;
    public final int cellSpacing;

    public int cellSize;
    /**
     * Indexed [day 0-6][hour 0-23] in both orientations; day 0 is the first day label.
     */
    public boolean[][] weekMatrix = new boolean[7][24];
    public final String[] hourLabels = new String[24];
    public final String[] dayLabels = new String[7];
    // Value applied to cells while dragging, set by the cell toggled on touch down
    public boolean dragValue = true;

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint = new Paint();
        unselectedPaint = new Paint();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeekView);
            // Colors come from the WeekView styleable's first two attributes by index; without
            // attrs both paints keep Paint's default color.
            selectedPaint.setColor(a.getColor(0, Color.RED));
            unselectedPaint.setColor(a.getColor(1, Color.GREEN));
            a.recycle();
        }

        textPaint.setColor(Color.WHITE);
        // Sizes are in dp scaled by screen density, so at density 2 text is 20 px and spacing 6
        // px.
        textPaint.setTextSize((int) (10 * context.getResources().getDisplayMetrics().density));
        cellSpacing = (int) (3 * context.getResources().getDisplayMetrics().density);

        DateFormat dateFormat = new SimpleDateFormat("EE", Locale.getDefault());

        for (int i = 0; i < dayLabels.length; i++) {
            Calendar cal = new GregorianCalendar();
            // Maps indexes 0 to 5 onto Calendar's MONDAY (2) to SATURDAY (7) and index 6 onto
            // SUNDAY (1), so labels run Monday to Sunday.
            cal.set(Calendar.DAY_OF_WEEK, i == 6 ? 1 : i + 2);
            dayLabels[i] = dateFormat.format(cal.getTime()).substring(0, 2);
        }

        for (int i = 0; i < hourLabels.length; i++) {
            // Gives two-digit hour labels "00" to "23".
            hourLabels[i] = String.format(Locale.getDefault(), "%02d", i);
        }
    }

    public boolean[][] getWeekMatrix() {
        return weekMatrix;
    }

    public void setWeekMatrix(boolean[][] weekMatrix) {
        this.weekMatrix = weekMatrix;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int height = getHeight();
        final int width = getWidth();
        final boolean landscape = (width > height);
        final int ROWS = landscape ? 7 : 24;
        final int COLS = landscape ? 24 : 7;
        // Centres the grid plus its label column or row across the short side. Example: width 500
        // and height 1000 give cellSize 40, so left = (500 - 40 * 8) / 2 = 90.
        final int left = landscape ? 0 : (width - cellSize * (COLS + 1)) / 2;
        final int top = landscape ? (height - cellSize * (ROWS + 1)) / 2 : 0;

        // Loops start at 1 because row 0 and column 0 hold the labels.
        for (int y = 1; y <= ROWS; y++) {
            for (int x = 1; x <= COLS; x++) {
                final int l = left + x * cellSize;
                final int t = top + y * cellSize;
                // Subtracting cellSpacing from the right and bottom leaves a gap between
                // neighbouring cells.
                final int r = l + cellSize - cellSpacing;
                final int b = t + cellSize - cellSpacing;
                boolean bool = landscape ? weekMatrix[y - 1][x - 1] : weekMatrix[x - 1][y - 1];
                canvas.drawRect(l, t, r, b, bool ? selectedPaint : unselectedPaint);
            }
        }

        for (int i = 0; i < dayLabels.length; i++) {
            if (dayLabels[i] != null) {
                if (landscape) {
                    // Day labels sit in column 0 at each row's vertical middle (i + 1.5 cells);
                    // hour labels mirror this on the other axis.
                    canvas.drawText(dayLabels[i], left, top + (int) (cellSize * (i + 1.5)), textPaint);
                } else {
                    canvas.drawText(dayLabels[i], left + cellSize * (i + 1), top + (int) (cellSize * 0.5), textPaint);
                }
            }
        }

        for (int i = 0; i < hourLabels.length; i++) {
            if (hourLabels[i] != null) {
                if (landscape) {
                    canvas.drawText(hourLabels[i], left + cellSize * (i + 1), top + (int) (cellSize * 0.5), textPaint);
                } else {
                    canvas.drawText(hourLabels[i], left, top + (int) (cellSize * (i + 1.5)), textPaint);
                }
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The longer side is divided by 25, for 24 hours plus one label column or row, so a 1000
        // px tall view gets 40 px cells.
        cellSize = (w > h) ? (w / 25) : (h / 25);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final int width = getWidth();
        final int height = getHeight();
        final boolean landscape = (width > height);
        final int ROWS = landscape ? 7 : 24;
        final int COLS = landscape ? 24 : 7;
        final int left = landscape ? 0 : (width - cellSize * (COLS + 1)) / 2;
        final int top = landscape ? (height - cellSize * (ROWS + 1)) / 2 : 0;

        // Clamping keeps a drag that leaves the view within its bounds before the grid origin is
        // subtracted.
        float touchX = Math.min(Math.max(event.getX(), 0f), width) - left;
        float touchY = Math.min(Math.max(event.getY(), 0f), height) - top;

        // Subtracting 1 skips the label column or row. With cellSize 40 and left 90, an x of 230
        // gives floor(140 / 40 - 1) = 2, the third day column.
        final int x = (int) Math.floor((touchX / cellSize) - 1);
        final int y = (int) Math.floor((touchY / cellSize) - 1);

        // Touches on the labels or outside the grid go to the default View handling.
        if (x >= 0 && x < COLS && y >= 0 && y < ROWS) {
            final int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                if (landscape) {
                    // The assignment flips the cell and stores its new value in one step, so a
                    // drag that starts on an off cell turns cells on, and one that starts on an on
                    // cell turns them off.
                    dragValue = (weekMatrix[y][x] = !weekMatrix[y][x]);
                } else {
                    dragValue = (weekMatrix[x][y] = !weekMatrix[x][y]);
                }

                invalidate();
                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                // A release inside the grid is reported as a click.
                performClick();
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (landscape) {
                    weekMatrix[y][x] = dragValue;
                } else {
                    weekMatrix[x][y] = dragValue;
                }

                invalidate();
                return true;
            }
        }

        return super.onTouchEvent(event);
    }
}
