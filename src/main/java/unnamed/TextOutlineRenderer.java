/*
 * Draws onto a canvas either a pair of text layouts with an optional background band, outline or
 * shadow, or a prebuilt bitmap scaled into a rectangle. The constructor derives theme spacing and
 * a density-scaled edge size. The caller must set the public layout, color, offset, outline type
 * and bitmap fields before calling drawText. drawText changes the shared textPaint for the edge
 * pass and then resets its color, style and shadow, so the paint is ready for the next call.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public final class TextOutlineRenderer {
    public final Paint bitmapPaint;
    public Rect bounds;
    public int lineCount;
    public final Paint fillPaint;
    public final float lineSpacingExtra;
    public final float lineSpacingMultiplierBase;
    public CharSequence text;
    public Layout.Alignment alignment;
    public float spacingMultiplier;
    public float lineSpacing;
    public final TextPaint textPaint;
    public StaticLayout titleLayout;
    public StaticLayout bodyLayout;
    public int maxWidth;
    public final float marginPx;
    public int outlineWidth;
    public int paddingLeft;
    public float shadowRadius;
    public final float outlineRadius;
    public float shadowOffset;
    public final float outlineOffset;
    public int backgroundColor;
    public int outlineColor;
    public int textColor;
    public int gravity;
    public int windowColor;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int outlineType;
    public int offsetX;
    public int offsetY;
    public Bitmap bitmap;
    public float textSizeZ;
    public float textSizeY;
    public float textSizeX;

    public TextOutlineRenderer(Context context) {
        // Reads the theme's lineSpacingExtra and lineSpacingMultiplier, defaulting to 0 and 1.0;
        // the TypedArray must be recycled once both values are read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, new int[]{android.R.attr.lineSpacingExtra, android.R.attr.lineSpacingMultiplier}, 0, 0);
        this.lineSpacingExtra = obtainStyledAttributes.getDimensionPixelSize(0, 0);
        this.lineSpacingMultiplierBase = obtainStyledAttributes.getFloat(1, 1.0f);
        obtainStyledAttributes.recycle();
        // Converts 2 dp to whole pixels. At densityDpi 480 this gives round(960 / 160) = 6, and
        // the same value serves as the outline radius and the shadow offset.
        this.marginPx = Math.round((context.getResources().getDisplayMetrics().densityDpi * 2.0f) / 160.0f);
        this.outlineRadius = this.marginPx;
        this.outlineOffset = this.outlineRadius;
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setSubpixelText(true);
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setFilterBitmap(true);
    }

    public final void drawText(Canvas canvas, boolean containsNoBitmaps) {
        if (containsNoBitmaps) {
            StaticLayout staticLayout = this.titleLayout;
            StaticLayout staticLayout2 = this.bodyLayout;
            // Text mode needs both layouts; if either is null, nothing is drawn and the canvas is
            // left untouched.
            if (staticLayout == null || staticLayout2 == null) {
                return;
            }
            // The saved count lets restoreToCount undo the translation whichever outline branch
            // runs.
            int save = canvas.save();
            canvas.translate(this.offsetX, this.offsetY);
            if (Color.alpha(this.windowColor) > 0) {
                this.fillPaint.setColor(this.windowColor);
                // The band extends outlineWidth beyond each side of the title layout and covers
                // the title layout's full height.
                canvas.drawRect(-this.outlineWidth, 0.0f, staticLayout.getWidth() + this.outlineWidth, staticLayout.getHeight(), this.fillPaint);
            }
            int type = this.outlineType;
            // Type 1 draws the body layout in the outline color as a thick round-joined stroke
            // under the title. Paint changes reach a layout only if that layout was built with
            // textPaint.
            if (type == 1) {
                this.textPaint.setStrokeJoin(Paint.Join.ROUND);
                this.textPaint.setStrokeWidth(this.marginPx);
                this.textPaint.setColor(this.outlineColor);
                this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                staticLayout2.draw(canvas);
            } else {
                float radius = this.outlineRadius;
                if (type == 2) {
                    // Type 2 sets a single drop shadow, which the title draw below picks up.
                    this.textPaint.setShadowLayer(radius, this.outlineOffset, this.outlineOffset, this.outlineColor);
                } else if (type == 3 || type == 4) {
                    int currentType = this.outlineType;
                    int firstShadowColor = -1;
                    // Types 3 and 4 draw two opposed shadows: up-left on the body pass and
                    // down-right on the title pass. Type 3 uses -1 (all bits set) for the first
                    // shadow and the outline color for the second; type 4 swaps them.
                    int secondShadowColor = currentType == 3 ? this.outlineColor : -1;
                    if (currentType != 3) {
                        firstShadowColor = this.outlineColor;
                    }
                    float halfRadius = radius / 2.0f;
                    this.textPaint.setColor(this.textColor);
                    this.textPaint.setStyle(Paint.Style.FILL);
                    float negativeHalfRadius = -halfRadius;
                    this.textPaint.setShadowLayer(radius, negativeHalfRadius, negativeHalfRadius, firstShadowColor);
                    staticLayout2.draw(canvas);
                    this.textPaint.setShadowLayer(radius, halfRadius, halfRadius, secondShadowColor);
                }
            }
            this.textPaint.setColor(this.textColor);
            this.textPaint.setStyle(Paint.Style.FILL);
            staticLayout.draw(canvas);
            // Clears the shadow so it does not carry over into later draws with this paint.
            this.textPaint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            canvas.restoreToCount(save);
            return;
        }
        // Bitmap mode needs both bounds and bitmap, and a null in either throws
        // NullPointerException here. The whole bitmap is scaled into bounds with filtering.
        this.bounds.getClass();
        this.bitmap.getClass();
        canvas.drawBitmap(this.bitmap, (Rect) null, this.bounds, this.bitmapPaint);
    }
}
