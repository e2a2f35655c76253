/*
 * Line chart view that, when detached from its window, releases its line renderer's offscreen
 * canvas and bitmap before normal detach handling runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.lang.ref.Reference;

public final class LineChartView extends ChartView
{
    public LineSeriesData getLineData() {
        // Throws ClassCastException if data holds another series type.
        return (LineSeriesData)this.data;
    }
    
    @Override
    public final void onDetachedFromWindow() {
        final PaintedDrawable drawable = this.renderer;
        if (drawable != null && drawable instanceof LineRenderer) {
            final LineRenderer lineRenderer = (LineRenderer)drawable;
            final Canvas canvas = lineRenderer.bitmapCanvas;
            if (canvas != null) {
                // Unbinding the canvas first means it no longer points at the bitmap that is about
                // to be recycled.
                canvas.setBitmap((Bitmap)null);
                lineRenderer.bitmapCanvas = null;
            }
            final Reference reference = lineRenderer.drawBitmap;
            if (reference != null) {
                final Bitmap bitmap = (Bitmap)reference.get();
                if (bitmap != null) {
                    // recycle frees the bitmap's pixels at once rather than waiting for the
                    // reference to be collected.
                    bitmap.recycle();
                }
                lineRenderer.drawBitmap.clear();
                lineRenderer.drawBitmap = null;
            }
        }
        super.onDetachedFromWindow();
    }
    
    public LineChartView(final Context context) {
        super(context);
    }
}
