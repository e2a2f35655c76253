/*
 * Text span that draws one glyph from a GlyphRasterizer in place of its characters, scaled to the
 * surrounding font. getSize stores the scale and the glyph width derived from the glyph's
 * metadata, and draw uses that stored width for the background fill. getSize must therefore run
 * for the current paint before draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

public final class GlyphReplacementSpan extends ReplacementSpan {

    public final GlyphRasterizer rasterizer;
    public final Paint.FontMetricsInt fontMetrics;
    public short glyphWidth;
    public float scale;
    public TextPaint spanPaint;

    public GlyphReplacementSpan(GlyphRasterizer rasterizer) {
        this.fontMetrics = new Paint.FontMetricsInt();
        // -1 marks a width not yet measured by getSize.
        this.glyphWidth = -1;
        this.scale = 1f;
        Objects2.requireNonNull(rasterizer, "rasterizer cannot be null");
        this.rasterizer = rasterizer;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        TextPaint drawPaint = null;

        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            CharacterStyle[] spans = spanned.getSpans(start, end, CharacterStyle.class);
            // When this span is the only style on the range, the caller's paint is used unchanged.
            // Otherwise every style is applied to a reused private copy, leaving the caller's
            // paint untouched.
            if (spans.length == 0 || (spans.length == 1 && spans[0] == this)) {
                if (paint instanceof TextPaint) drawPaint = (TextPaint) paint;
            } else {
                drawPaint = spanPaint;
                if (drawPaint == null) {
                    drawPaint = new TextPaint();
                    spanPaint = drawPaint;
                }
                // Copying the caller's paint each time overwrites state left from an earlier draw.
                drawPaint.set(paint);
                for (CharacterStyle span : spans) {
                    span.updateDrawState(drawPaint);
                }
            }
        } else {
            if (paint instanceof TextPaint) drawPaint = (TextPaint) paint;
        }

        // A bgColor of 0 means no background. Otherwise the line height is filled from x to
        // x+glyphWidth, and color and style are restored so the glyph draws in the foreground
        // color.
        if (drawPaint != null && drawPaint.bgColor != 0) {
            float rectRight = x + (float) glyphWidth;
            int savedColor = drawPaint.getColor();
            Paint.Style savedStyle = drawPaint.getStyle();
            drawPaint.setColor(drawPaint.bgColor);
            drawPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, top, rectRight, bottom, drawPaint);
            drawPaint.setStyle(savedStyle);
            drawPaint.setColor(savedColor);
        }

        Checks.instance();
        float drawY = (float) y;
        Paint p = drawPaint != null ? drawPaint : paint;
        GlyphSource source = rasterizer.source;
        Typeface typeface = (Typeface) source.typeface;
        // The typeface is swapped in and restored afterwards, since the paint may be shared with
        // the surrounding text.
        Typeface savedTypeface = p.getTypeface();
        p.setTypeface(typeface);
        // each glyph occupies two chars in the source array
        int charIndex = rasterizer.glyphIndex << 1;
        // glyphIndex 3 gives offset 6, drawing chars 6 and 7.
        canvas.drawText((char[]) source.chars, charIndex, 2, x, drawY, p);
        p.setTypeface(savedTypeface);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        paint.getFontMetricsInt(fontMetrics);
        // An ascent of -30 and a descent of 8 give a target of 38.
        float targetHeight = Math.abs(fontMetrics.descent - fontMetrics.ascent);
        GlyphMetadata heightEntry = rasterizer.metadata();
        int heightOffset = heightEntry.fieldOffset(14);
        // The scale is the target divided by the short in metadata field 14, so 38 / 19 gives 2.0.
        float scaleFactor = targetHeight / (heightOffset != 0
                ? ((ByteBuffer) heightEntry.buffer).getShort(heightOffset + heightEntry.position) : (short) 0);
        scale = scaleFactor;
        GlyphMetadata heightEntryAgain = rasterizer.metadata();
        int heightOffsetAgain = heightEntryAgain.fieldOffset(14);
        if (heightOffsetAgain != 0) {
            ((ByteBuffer) heightEntryAgain.buffer).getShort(heightOffsetAgain + heightEntryAgain.position);
        }
        GlyphMetadata widthEntry = rasterizer.metadata();
        int widthOffset = widthEntry.fieldOffset(12);
        // The width is the short in field 12 times the scale, truncated toward zero, so 25 × 2.0
        // gives 50 and 25.7 gives 25.
        float advance = (widthOffset != 0
                ? ((ByteBuffer) widthEntry.buffer).getShort(widthOffset + widthEntry.position) : (short) 0) * scale;
        short roundedAdvance = (short) (int) advance;
        glyphWidth = roundedAdvance;
        if (fm != null) {
            // Passing the paint's own metrics through keeps the line height the same as unspanned
            // text.
            fm.ascent = fontMetrics.ascent;
            fm.descent = fontMetrics.descent;
            fm.top = fontMetrics.top;
            fm.bottom = fontMetrics.bottom;
        }
        return (int) glyphWidth;
    }
}
