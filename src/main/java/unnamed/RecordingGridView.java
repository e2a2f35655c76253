/*
 * Shows a 16-column by 9-row grid over the camera's motionZones flags and fills every cell whose
 * flag is false with a tiled cross pattern. Touching a cell flips it, and dragging writes that
 * same new value into each cell the finger crosses. The flags live in settings.motionZones,
 * indexed [column][row], and are created when the view is attached if they are absent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;

public final class RecordingGridView extends View {

    public final CameraSettings settings;
    public final Paint gridPaint;
    public final Paint fillPaint;
    public boolean drawState;

    public RecordingGridView(final Context context, final CameraSettings settings) {
        super(context);
        settings.getClass();
        this.settings = settings;

        Paint linePaint = new Paint();
        linePaint.setColor(0xff8a2e2e);
        linePaint.setStrokeWidth(2.0f);
        gridPaint = linePaint;

        Paint crossPaint = new Paint();
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pattern_cross);
        crossPaint.setStyle(Paint.Style.FILL);
        crossPaint.setShader(new BitmapShader(icon, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        fillPaint = crossPaint;

        drawState = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a missing array is replaced, so saved zones survive. A new array holds 16 columns
        // of 9 false flags, so every cell starts filled.
        if (settings.motionZones == null) {
            boolean[][] zones = new boolean[16][];
            for (int i = 0; i < 16; i++) {
                zones[i] = new boolean[9];
            }
            settings.motionZones = zones;
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        canvas.getClass();
        super.onDraw(canvas);

        boolean[][] zones = settings.motionZones;
        // If drawing happens before the zones exist, nothing is drawn, not even the grid lines.
        if (zones == null) {
            return;
        }

        int height = getHeight();
        int width = getWidth();
        // Integer division truncates the cell sizes. A 1000-pixel-wide view gets 62-pixel cells
        // spanning 992 pixels, leaving an 8-pixel strip on the right that no cell covers.
        int cellWidth = width / 16;
        int cellHeight = height / 9;

        for (int i = 1; i < 16; i++) {
            float x = cellWidth * i;
            canvas.drawLine(x, 0.0f, x, height, gridPaint);
            float y = cellHeight * i;
            canvas.drawLine(0.0f, y, width, y, gridPaint);
        }

        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 16; col++) {
                if (!zones[col][row]) {
                    int left = col * cellWidth;
                    int top = row * cellHeight;
                    canvas.drawRect(left, top, left + cellWidth, top + cellHeight, fillPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        event.getClass();
        boolean[][] zones = settings.motionZones;
        if (zones == null) {
            return super.onTouchEvent(event);
        }

        float x = CoreUtils2.coerceInFloat(event.getX(), 0.0f, getWidth());
        float y = CoreUtils2.coerceInFloat(event.getY(), 0.0f, getHeight());
        // The coordinate is scaled to a cell index and clamped again, because x equal to the width
        // maps to 16. With an 800-pixel width, x 799 gives column 15, and x 800 gives 16, which is
        // pulled back to 15.
        int col = CoreUtils2.coerceInInt((int) ((x / getWidth()) * 16.0f), 0, 15);
        int row = CoreUtils2.coerceInInt((int) ((y / getHeight()) * 9.0f), 0, 8);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press stores the flipped value in drawState, so the moves that follow copy it
                // instead of toggling each cell again; one drag therefore sets or clears a run of
                // cells. Returning true keeps move events arriving.
                drawState = !zones[col][row];
                zones[col][row] = drawState;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                zones[col][row] = drawState;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
