/*
 * Holds one CEA-608 caption buffer: up to 32 characters of current text, a list of style changes
 * by character position, and earlier finished lines, together with row, indent and tab offset.
 * buildText turns the style changes into Android underline, italic and colour spans. buildCaption
 * joins the finished lines and current text into one cue, choosing alignment, horizontal position
 * and line from the padding, mode and rollUpRows.
 */
package unnamed;

import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

public final class Cea608Builder {
    /**
     * StyleChange entries ordered by start; backspace and buildText rely on that order.
     */
    public final ArrayList styleSpans;
    public final ArrayList lines;
    public final StringBuilder text;
    public byte mode;
    public byte rollUpRows;
    /**
     * Used as the caption row by buildCaption, starting at 15.
     */
    public int column;
    public int indent;
    public int tabOffset;

    public Cea608Builder(int mode, int rollUpRows) {
        super();
        this.styleSpans = new ArrayList();
        this.lines = new ArrayList();
        this.text = new StringBuilder();
        this.column = 15;
        this.indent = 0;
        this.tabOffset = 0;
        this.rollUpRows = ((byte)rollUpRows);
        this.mode = ((byte)mode);
        this.styleSpans.clear();
        this.lines.clear();
        this.text.setLength(0);
        this.column = 15;
        this.indent = 0;
        this.tabOffset = 0;
    }

    public final void appendChar(char ch) {
        // A row holds at most 32 characters; any further characters are dropped without notice.
        if(this.text.length() < 32) {
            this.text.append(ch);
        }
    }

    /**
     * Removes the last character, then shifts back by one each trailing style change that started
     * at the old end. With "AB" and a change at 2, the text becomes "A" and the change moves to 1.
     * The walk stops at the first change that starts elsewhere.
     */
    public final void backspace() {
        int textLength = 0;
        int length = this.text.length();
        if(length > 0) {
            this.text.delete(length - 1, length);
            for(textLength = this.styleSpans.size() - 1; textLength >= 0; --textLength) {
                StyleChange spanStyle = (StyleChange)this.styleSpans.get(textLength);
                if(spanStyle.start != length) {
                    break;
                }

                --spanStyle.start;
            }
        }
    }

    /**
     * Returns null when there are no lines and no text. Alignment Integer.MIN_VALUE asks for one
     * to be chosen: mode 2 centres text whose paddings differ by under 3 or that overflows, and
     * ends it when the left padding is larger; every other case gets start alignment.
     */
    public final CaptionCue buildCaption(int textAlignment) {
        int line;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for(int i = 0; i < this.lines.size(); ) {
            spannableStringBuilder.append(((CharSequence)this.lines.get(i)));
            spannableStringBuilder.append('\n');

            i = i+1;
        }

        spannableStringBuilder.append(this.buildText());

        if(spannableStringBuilder.length() == 0) {
            return null;
        }

        int startPadding = this.tabOffset + this.indent;
        // The length includes earlier lines and their newlines. With tabOffset 0, indent 4 and 20
        // characters, endPadding is 8 and paddingDiff is -4, giving start alignment at
        // 4/32*0.8+0.1 = 0.2.
        int endPadding = 32 - startPadding - spannableStringBuilder.length();
        int paddingDiff = startPadding - endPadding;

        if(textAlignment == -2147483648) {
            if (this.mode == 2 && (Math.abs(paddingDiff) < 3 || endPadding < 0)) {
                textAlignment = 1;
            } else if (this.mode == 2 && paddingDiff > 0) {
                textAlignment = 2;
            } else {
                textAlignment = 0;
            }
        }

        float position;
        if(textAlignment == 1) {
            position = 0.5f;
        }
        else if(textAlignment == 2) {
            // Positions map the 32 columns onto 0.1 to 0.9 of the width.
            position = ((float)(32 - endPadding)) / 32f * 0.8f + 0.1f;
        }
        else {
            position = ((float)startPadding) / 32f * 0.8f + 0.1f;
        }

        // Rows above 7 become negative lines (row 15 gives -2). In mode 1 the row moves up by
        // rollUpRows-1 (row 5 with 3 rows gives 3). Other rows are used unchanged.
        if (this.column > 7) {
            line = this.column - 17;
        } else if (this.mode == 1) {
            line = this.column - (this.rollUpRows - 1);
        } else {
            line = this.column;
        }

        return new CaptionCue((((CharSequence)spannableStringBuilder)),
                Layout.Alignment.ALIGN_NORMAL,
                null, null, line, 1, -2147483648, position, textAlignment, -2147483648, -3.4028235e+38f,
                -3.4028235e+38f,
                -3.4028235e+38f, false, -16777216, -2147483648, 0f, 0);
    }

    /**
     * Walks the style changes in order, keeping the open start of the underline, italic and colour
     * spans. A span is closed at a change's start when its attribute turns off or changes there.
     * Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and StyleSpan(2) is italic.
     */
    public final SpannableString buildText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.text);
        int length = spannableStringBuilder.length();
        int underlineStartPos = -1;
        int italicStartPos = -1;
        int colorSpanStartPos = 0;
        int currentColor = -1;
        int selectedColor = -1;
        boolean isItalic = false;

        int i = 0;
        while (i < this.styleSpans.size()) {
            StyleChange span = (StyleChange) this.styleSpans.get(i);
            boolean isUnderlined = span.underline;
            int color = span.style;

            // style 7 turns italics on, style 8 keeps the current italics and colour
            if (color != 8) {
                if (color == 7) {
                    isItalic = true;
                } else {
                    // Any style other than 7 or 8 indexes CaptionDecoder608.COLORS and also ends
                    // italics.
                    selectedColor = CaptionDecoder608.COLORS[color];
                    isItalic = false;
                }
            }

            int nextTransitionIndex = span.start;

            int nextSpanPos = (i + 1 < this.styleSpans.size())
                    ? ((StyleChange) this.styleSpans.get(i + 1)).start
                    : length;

            // A change starting at the same index as the next one, or at the text end, is
            // zero-width: it still updates the running italic and colour state, but places no span
            // boundary.
            if (nextTransitionIndex != nextSpanPos) {
                if (underlineStartPos != -1) {
                    if (!isUnderlined) {
                        spannableStringBuilder.setSpan(new UnderlineSpan(), underlineStartPos,
                                nextTransitionIndex, 33);
                        underlineStartPos = -1;
                    }
                } else if (isUnderlined) {
                    underlineStartPos = nextTransitionIndex;
                }

                if (italicStartPos != -1) {
                    if (!isItalic) {
                        spannableStringBuilder.setSpan(new StyleSpan(2), italicStartPos,
                                nextTransitionIndex, 33);
                        italicStartPos = -1;
                    }
                } else if (isItalic) {
                    italicStartPos = nextTransitionIndex;
                }

                if (selectedColor != currentColor) {
                    if (currentColor != -1) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(currentColor),
                                colorSpanStartPos, nextTransitionIndex, 33);
                    }

                    currentColor = selectedColor;
                    colorSpanStartPos = nextTransitionIndex;
                }
            }

            i++;
        }

        // Spans still open at the end close there; one that would start at the end would be empty,
        // so it is skipped.
        if (underlineStartPos != -1 && underlineStartPos != length) {
            spannableStringBuilder.setSpan(
                    new UnderlineSpan(), underlineStartPos, length, 33);
        }

        if (italicStartPos != -1 && italicStartPos != length) {
            spannableStringBuilder.setSpan(new StyleSpan(2), italicStartPos, length, 33);
        }

        // A colour span is added only once some colour has been selected.
        if (colorSpanStartPos != length && currentColor != -1) {
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(currentColor), colorSpanStartPos, length, 33);
        }

        return new SpannableString(spannableStringBuilder);
    }

    public final boolean isEmpty() {
        if(!this.styleSpans.isEmpty() || !this.lines.isEmpty() || this.text.length() != 0) {
            return false;
        }

        return true;
    }
}
