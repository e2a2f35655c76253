/*
 * Static helpers for drawing on Android bitmaps, resizing and converting them, filtering them
 * through a color matrix, logging through android.util.Log, running argument checks and doing
 * small string and device tests. The drawing helpers wrap the caller's bitmap in a Canvas and
 * change it in place, so that bitmap must be mutable: drawCrosshair and drawLabels return early
 * when it is not, while drawLabelBox does not check. Every log helper formats and writes while
 * holding the shared lock, and formatLogMessage takes the same lock again while it walks the cause
 * chain. The check helpers hand their failure cases to ErrorUtils and Preconditions.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import com.dalralix.dvr.core.AppSettings
import java.io.IOException
import java.lang.reflect.Method
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Base64
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

abstract class MediaUtils2 {

    companion object {

        /**
         * Returns the same instance when the bitmap is already RGB_565; otherwise returns a new
         * bitmap of the same size with the source drawn at the origin, and any alpha in the source
         * is lost because RGB_565 stores none.
         */
        @JvmStatic
        fun toRgb565(source: Bitmap): Bitmap {
            if (source.config == Bitmap.Config.RGB_565) return source
            val out = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.RGB_565)
            Canvas(out).drawBitmap(source, 0f, 0f, null)
            return out
        }

        /**
         * Draws a plus sign at the centre: a 12px white stroke whose arms reach 2px further, with
         * an 8px red stroke on top, so the red cross gets a white outline; e.g. width 480 gives
         * cx=240 and size=20, white arms span 218..262 and red arms span 220..260.
         */
        @JvmStatic
        fun drawCrosshair(bmp: Bitmap?) {
            // Canvas requires a mutable bitmap, so null or immutable input is skipped instead of
            // throwing.
            if (bmp == null || !bmp.isMutable) return

            val w = bmp.width.toFloat()
            val h = bmp.height.toFloat()

            val cx = w / 2f
            val cy = h / 2f
            val size = cx / 12f
            val canvas = Canvas(bmp)
            val paint = Paint().apply {
                style = Paint.Style.STROKE
                strokeWidth = 12f
                color = Color.WHITE
            }

            // Draw horizontal and vertical lines
            canvas.drawLine(cx - size - 2f, cy, cx + size + 2f, cy, paint)
            canvas.drawLine(cx, cy - size - 2f, cx, cy + size + 2f, paint)
            paint.strokeWidth = 8f
            paint.color = (0xFFD50000).toInt()
            canvas.drawLine(cx - size, cy, cx + size, cy, paint)
            canvas.drawLine(cx, cy - size, cx, cy + size, paint)
        }

        /**
         * Returns a mutable copy in the same config, and null for null input; Bitmap.copy can also
         * return null when the copy fails.
         */
        @JvmStatic
        fun copyBitmap(original: Bitmap?): Bitmap? {
            if (original == null) return null
            return original.copy(original.config, true)
        }

        /**
         * Stretches to exactly maxWidth by maxHeight without keeping the aspect ratio, so 400x300
         * with 200,200 gives 200x200; when the size already matches or either target is below 1,
         * the input instance itself is returned.
         */
        @JvmStatic
        fun scaleBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
            val w: Int = bitmap.width
            val h: Int = bitmap.height
            if (w == maxWidth && h == maxHeight || maxWidth < 1 || maxHeight < 1) return bitmap
            return Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true)
        }

        /**
         * Outlines objectRect in boxColor and draws the label in white-on-box-color style as a
         * filled tab at the rect's bottom-left corner, drawing straight onto source.
         */
        @JvmStatic
        fun drawLabelBox(
            source: Bitmap?,
            objectRect: Rect?,
            boxColor: Int,
            label: String,
            textColor: Int
        ) {
            if (source == null || objectRect == null) return

            val w = source.width

            // Calculate box thickness
            val minOldStrokeWidth = 4
            // Stroke is width/150 clamped to 4..6, e.g. 600px gives 4, 750px gives 5, and 1920px
            // gives 12, clamped to 6; the text size is four times the stroke, so 16..24.
            val strokeWidth = min(max(w / 150, minOldStrokeWidth), 6)
            // Integer halving gives 2 for strokes of 4 and 5, and 3 for a stroke of 6.
            val labelPadding = strokeWidth / 2

            val canvas = Canvas(source)
            val paint = Paint().apply {
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                textSize = (strokeWidth * 4).toFloat()
            }

            val textBounds = Rect()
            // Measured after the typeface and size are set, because both change the tight glyph
            // bounds used to size the tab.
            paint.getTextBounds(label, 0, label.length, textBounds)

            paint.color = boxColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth.toFloat()
            canvas.drawRect(objectRect, paint)

            // Determine label placement
            val labelHeight = textBounds.height() + strokeWidth
            val labelWidth = textBounds.width() + strokeWidth
            // True when a tab hanging below the box would pass the bitmap's bottom; e.g. height
            // 480, bottom 470 and labelHeight 20 give 490 > 480, so the tab is flipped upward
            // inside the box.
            val hiddenLabel /*boolean*/ = objectRect.bottom + labelHeight > source.height

            // Draw label background
            paint.color = boxColor
            paint.style = Paint.Style.FILL
            val left = objectRect.left
            val top = objectRect.bottom

            // The tab extends labelPadding past the left edge and past the text's right side, and
            // labelHeight downward from the box bottom, or upward when hiddenLabel is true.
            canvas.drawRect(
                (left - labelPadding).toFloat(),
                (top - labelPadding).toFloat(),
                (left + labelWidth + labelPadding).toFloat(),
                (top + (if (hiddenLabel) -labelHeight else labelHeight)).toFloat(),
                paint
            )

           // Draw label text
           paint.color = textColor
           paint.isAntiAlias = true
           val textX = objectRect.left + labelPadding
           // Below the box the baseline sits one text height under the bottom edge so the glyphs
           // fill the tab; when flipped, it sits strokeWidth above the bottom edge.
           val textY = objectRect.bottom + (if (hiddenLabel) -strokeWidth else textBounds.height())
           canvas.drawText(label, textX.toFloat(), textY.toFloat(), paint)
        }

        /**
         * Stacks one white line per entry on a black background in the corner picked by
         * MessageTypes.ordinal(infoPosition), which by these coordinates is 0 top-left, 1
         * top-right, 2 bottom-left and 3 bottom-right; any other value draws nothing.
         */
        @JvmStatic
        fun drawLabels(
            bitmap: Bitmap?,
            infoToDraw: List<String>,
            infoPosition: Int,
        ) {
            if (bitmap == null || infoToDraw.isEmpty() || !bitmap.isMutable) return
            val bitmapWidth = bitmap.width.toFloat()
            val bitmapHeight = bitmap.height.toFloat()

            val canvas = Canvas(bitmap)
            val paint = Paint()

            // Text size is 2% of the smaller side with a floor of 14, e.g. 1080x1920 gives 21.6
            // while 480x640 gives 9.6, raised to 14.
            val textSize = max(14f, min(bitmapWidth, bitmapHeight) * 0.02f)
            paint.textSize = textSize
            paint.isAntiAlias = true

            val textBounds = Rect()
            var y = 0
            for (line in infoToDraw) {
                paint.getTextBounds(line, 0, line.length, textBounds)
                paint.color = Color.BLACK

                // The padding is 30% of the text size, so 21.6 gives 6 and each row is the text
                // height plus 12 tall; each row's offset multiplies the current line's own
                // measured height by its index.
                val padding = (textSize * 0.3f).roundToInt()
                val shiftDown = ((textBounds.height() + padding * 2) * y).toFloat()
                // In the bottom corners each row is lifted by the number of rows after it, so with
                // 3 lines row 0 moves up two row heights and the last line touches the bottom
                // edge.
                val shiftUp = ((textBounds.height() + padding * 2) * (infoToDraw.size - 1 - y)).toFloat()

                when (MessageTypes.ordinal(infoPosition)) {
                    // Computes the same offsets as shiftDown inline: the top is y*(h+2p) and the
                    // bottom is (y+1)*(h+2p).
                    0 -> canvas.drawRect(
                        0f,
                        (y * textBounds.height() + padding * 2 * y)
                            .toFloat(),
                        (textBounds.width() + padding * 2)
                            .toFloat(),
                        (textBounds.height() * (y + 1)
                                + padding * (2 * (y + 1)))
                            .toFloat(),
                        paint
                    )

                    // Right-aligned backgrounds start the text width plus both paddings in from
                    // the right edge.
                    1 -> canvas.drawRect(
                        (bitmapWidth - textBounds.width() - padding * 2),
                        shiftDown,
                        bitmapWidth,
                        (textBounds.height() + padding * 2)
                            .toFloat() + shiftDown,
                        paint
                    )

                    2 -> canvas.drawRect(
                        0f,
                        (bitmapHeight - textBounds.height() - padding * 2 - shiftUp),
                        (textBounds.width() + padding * 2)
                            .toFloat(),
                        bitmapHeight - shiftUp,
                        paint
                    )

                    3 -> canvas.drawRect(
                        (bitmapWidth - textBounds.width() - padding * 2),
                        (bitmapHeight - textBounds.height() - padding * 2 - shiftUp),
                        bitmapWidth,
                        bitmapHeight - shiftUp,
                        paint
                    )
                }

                paint.color = Color.WHITE
                when (MessageTypes.ordinal(infoPosition)) {
                    // The baseline is the row top plus padding plus the text height, leaving
                    // padding below the glyphs.
                    0 -> canvas.drawText(
                        line,
                        padding.toFloat(),
                        (padding * 2 * y
                                + textBounds.height() * (y + 1) + padding)
                            .toFloat(),
                        paint
                    )

                    // Text x leaves padding on both sides inside the right-aligned background.
                    1 -> canvas.drawText(
                        line,
                        (bitmapWidth - textBounds.width() - padding),
                        (textBounds.height() + padding).toFloat() + shiftDown,
                        paint
                    )

                    // In the bottom corners the baseline sits padding above the row's lower edge.
                    2 -> canvas.drawText(
                        line,
                        padding.toFloat(),
                        (bitmapHeight - padding - shiftUp),
                        paint
                    )

                    3 -> canvas.drawText(
                        line,
                        (bitmapWidth - textBounds.width() - padding),
                        (bitmapHeight - padding - shiftUp),
                        paint
                    )
                }

                y++
            }
        }

        /**
         * Draws source into destination, or into a new bitmap of the same size and config, through
         * a saturation-then-brightness matrix; returns null for a null source, or when no
         * destination is given and source.config is null, and a given destination is drawn over
         * without being cleared.
         */
        @JvmStatic
        fun applyColorMatrix(
            source: Bitmap?,
            brightness: Float,
            saturation: Float,
            destination: Bitmap?
        ): Bitmap? {
            if (source == null) {
                return null
            }

            var output: Bitmap = destination ?: source.config?.let { config ->
                Bitmap.createBitmap(
                    source.width,
                    source.height,
                    config
                )
            } ?: return null

            val cm = ColorMatrix().apply {
                setSaturation(saturation)
            }

            // Scale RGB channels for brightness, leaving alpha unchanged.
            val m = cm.array
            val br = brightness
            cm.set(
                floatArrayOf(
                    m[0] * br, m[1] * br, m[2] * br, m[3] * br, m[4] * br + 0f,
                    m[5] * br, m[6] * br, m[7] * br, m[8] * br, m[9] * br + 0f,
                    m[10] * br, m[11] * br, m[12] * br, m[13] * br, m[14] * br + 0f,
                    m[15], m[16], m[17], m[18], m[19]
                )
            )

            val c = Canvas(output)
            val p = Paint().apply {
                // With anti-aliasing and dithering off, each source pixel maps to one output pixel
                // with no added dithering noise.
                isAntiAlias = false
                isDither = false
                colorFilter = ColorMatrixColorFilter(cm)
            }
            c.drawBitmap(source, 0f, 0f, p)
            return output
        }

        /**
         * Only 'A'..'Z' count, so non-ASCII capitals such as 'Ä' give false.
         */
        @JvmStatic
        fun isUpperAscii(c: Char): Boolean {
            return c >= 'A' && c <= 'Z'
        }

        /**
         * The lock is public, so other code can synchronize on it as well; nested locking from a
         * log call into formatLogMessage works because JVM monitors are reentrant.
         */
        @JvmField
        val lock = Any()

        /**
         * Each of these log helpers formats and writes under lock, so only one of them runs at a
         * time.
         */
        @JvmStatic
        fun logDebug(tag: String, message: String) {
            synchronized(lock) {
                Log.d(tag, formatLogMessage(message, null))
            }
        }

        @JvmStatic
        fun logError(tag: String, message: String) {
            synchronized(lock) {
                Log.e(tag, formatLogMessage(message, null))
            }
        }

        @JvmStatic
        fun logInfo(tag: String, message: String) {
            synchronized(lock) {
                Log.i(tag, formatLogMessage(message, null))
            }
        }

        @JvmStatic
        fun logWarning(tag: String, message: String) {
            synchronized(lock) {
                Log.w(tag, formatLogMessage(message, null))
            }
        }

        /**
         * The Throwable variants append the indented trace, or the short network note, below the
         * message; a null e logs the message alone.
         */
        @JvmStatic
        fun logErrorWithThrowable(tag: String, message: String, e: Throwable?) {
            synchronized(lock) {
                Log.e(tag, formatLogMessage(message, e))
            }
        }

        @JvmStatic
        fun logWarningWithThrowable(tag: String, message: String, e: Throwable?) {
            synchronized(lock) {
                Log.w(tag, formatLogMessage(message, e))
            }
        }

        @JvmStatic
        fun formatLogMessage(message: String, e: Throwable?): String {
            var finalMessage = message
            var exceptionMessage: String? = null

            if (e != null) {
                synchronized(lock) {
                    // An UnknownHostException anywhere in the cause chain is logged as a short note
                    // instead of the full stack trace.
                    var cause: Throwable? = e
                    while (true) {
                        if (cause == null) {
                            // Reaching the end of the chain means no UnknownHostException was
                            // found, so the full trace of e is used, with tabs turned into four
                            // spaces.
                            exceptionMessage = Log.getStackTraceString(e).trim().replace("\t", "    ")
                            break
                        }
                        if (cause is UnknownHostException) {
                            exceptionMessage = "UnknownHostException (no network)"
                            break
                        }
                        cause = cause.cause
                    }
                }
            }

            if (!exceptionMessage.isNullOrEmpty()) {
                val exceptionStringPrettified = exceptionMessage!!.replace(
                    "\n".toRegex(),
                    "\n  "
                ) // For better readability
                // Combined with the newline replacement, every trace line is indented two spaces
                // under the message and a trailing newline is added; e.g. "failed" with trace
                // "A\nB" gives "failed\n  A\n  B\n".
                finalMessage = "$finalMessage\n  $exceptionStringPrettified\n"
            }
            return finalMessage
        }

        /**
         * Calls ErrorUtils.failNull with message only when value is null; a non-null value returns
         * without effect.
         */
        @JvmStatic
        fun checkNotNullWithMessage(value: Any?, message: String) {
            if (value == null) ErrorUtils.failNull(message)
        }

        /**
         * Keeps the aspect ratio and truncates the height, e.g. 1000x750 scaled to width 300 gives
         * a ratio of 0.75 and a height of 225; a target below 1 returns the input instance.
         */
        @JvmStatic
        fun scaleBitmapToWidth(bitmap: Bitmap, targetWidth: Int): Bitmap {
            if (targetWidth < 1) {
                return bitmap
            }
            val aspectRatio = bitmap.height.toFloat() / bitmap.width
            val targetHeight = (targetWidth * aspectRatio).toInt()
            return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
        }

        @JvmStatic
        fun checkNotNull(value: Any?) {
            if (value == null) ErrorUtils.failNull("null reference")
        }

        /**
         * The message comes first and the condition second; Preconditions.throwIllegalArgument is
         * reached only when the condition is false.
         */
        @JvmStatic
        fun checkStateMessage(message: String, condition: Boolean) {
            if (!condition) Preconditions.throwIllegalArgument(message)
        }

        /**
         * TextUtils.isEmpty is true for null or zero length, so a string of only spaces passes.
         */
        @JvmStatic
        fun checkNotEmpty(value: String?) {
            if (TextUtils.isEmpty(value)) Preconditions.throwIllegalArgument("Given String is empty or null")
        }

        @JvmStatic
        fun isDeviceModelInList(models: List<String>): Boolean {
            // The model is upper-cased with Locale.ROOT and matched as a substring, so entries
            // must be upper case: "Pixel 7" becomes "PIXEL 7", which contains "PIXEL" but not
            // "pixel"; an empty list returns false.
            for (model in models) if (Build.MODEL.uppercase(Locale.ROOT).contains(model)) return true
            return false
        }

        /**
         * Returns the same instance when no ASCII capital is present, and copies only once one is
         * found; e.g. "abCD" flips 'C' (0x43) with xor 0x20 to 0x63 'c', giving "abcd"; non-ASCII
         * letters are left as they are.
         */
        @Suppress("DuplicatedCode")
        @JvmStatic
        fun toLowerAscii(string: String): String {
            val length = string.length
            for (i in 0 until length) {
                if (isUpperAscii(string[i])) {
                    // The scan resumes at i because every earlier character is already known not
                    // to be an ASCII capital.
                    var i2 = i
                    val charArray: CharArray = string.toCharArray()
                    while (i2 < length) {
                        val c2 = charArray[i2]
                        if (isUpperAscii(c2)) {
                            // Bit flip character to avoid using Ascii table above. Works since 'A' and 'a' differ only by one bit.
                            charArray[i2] = (c2.code xor 0x20).toChar()
                        }
                        i2++
                    }
                    return String(charArray)
                }
            }
            return string
        }

        /**
         * True only when both emailRecipient and recordingPath are non-null and non-empty;
         * whitespace-only values count as set.
         */
        @JvmStatic
        fun isConfigured(appSettings: AppSettings): Boolean {
            return !TextUtils.isEmpty(appSettings.emailRecipient) &&
                    !appSettings.recordingPath.isNullOrEmpty()
        }

    }
}
