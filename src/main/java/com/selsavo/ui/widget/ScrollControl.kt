/*
 * Draws a track of tick marks, one per value, and moves a selection along it in response to
 * touches. The width, minus a fixed inset on each side, is split into values-1 equal steps. onDraw
 * and onTouchEvent share that spacing, so the index under a finger is the one drawn there. The
 * segment from initialIndex to selectedIndex is drawn bright and the rest faint. Each change of
 * selectedIndex notifies the scroll listener and gives a haptic tick.
 */
package com.selsavo.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View

import com.dalralix.dvr.R
import com.google.android.material.slider.LabelFormatter
import kotlin.math.max

import unnamed.ActivityHelper
import unnamed.CoreUtils
import unnamed.ThumbnailUpdateListener

class ScrollControl(context: Context, attrs: AttributeSet) : View(context, attrs, 0, 0) {
    private var selectedIndex = 0

    private var touchX = -1
    private val thumbPadding = ActivityHelper.dpToPx(context, 10)

    private val thumbPaint: Paint = Paint()

    private var initialIndex = 0

    private val disabledColor: Int
    private val enabledColor: Int
    private var currentColor: Int
    private val activeColor: Int

    var direction: Int = 0
        set(value) {
            if (this.direction != value) {
                field = value
                requestLayout()
            }
        }

    private val trackPaint = Paint()

    /**
     * Inset from each edge to the first and last tick.
     */
    private val defaultDrawingX: Int
        get() = thumbPadding + 5

    /**
     * Integer step between ticks: a width of 400, an inset of 25 and 5 values give (400-50)/4 =
     * 87. max(1, ...) avoids dividing by zero when there are fewer than two values.
     */
    private val valueWidth: Int
        get() = (width - (defaultDrawingX shl 1)) / max(1, values - 1)

    val selectedValue: Int
        get() = selectedIndex

    private var scrollListener: ThumbnailUpdateListener? = null

    var values = 0

    fun setLabelFormatter(formatter: LabelFormatter) {
    }

    fun setScrollListener(listener: ThumbnailUpdateListener?) {
        scrollListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val lineY = (getHeight() / 2).toFloat()

        if (touchX == -1) {
            touchX = width / 2
        }

        val drawingX = defaultDrawingX
        trackPaint.style = Paint.Style.STROKE
        trackPaint.color = currentColor

        val spacing = valueWidth
        // The full track is drawn at alpha 70, then alpha is restored so the selected segment and
        // the ticks are opaque.
        trackPaint.alpha = 70
        canvas.drawLine(
            drawingX.toFloat(),
            lineY,
            ((values - 1) * spacing + drawingX).toFloat(),
            lineY,
            trackPaint
        )

        trackPaint.alpha = 255
        canvas.drawLine(
            (initialIndex * spacing + drawingX).toFloat(),
            lineY,
            (selectedIndex * spacing + drawingX).toFloat(),
            lineY,
            trackPaint
        )

        val markHalf = ActivityHelper.dpToPx(context, 5)
        // The ticks use currentColor like the segment above, so they follow the enabled and
        // disabled colours.
        for (i in 0 until values) {
            canvas.drawLine(
                (i * spacing + drawingX).toFloat(),
                lineY - markHalf,
                (i * spacing + drawingX).toFloat(),
                lineY + markHalf,
                trackPaint
            )
        }

        val thumbHalf = ActivityHelper.dpToPx(context, 15)
        trackPaint.color = activeColor
        // The thumb is drawn with thumbPaint, which keeps the active colour set in init, unlike
        // the track.
        val thumbX = (spacing * selectedIndex + drawingX).toFloat()
        canvas.drawLine(
            thumbX,
            lineY - thumbHalf,
            thumbX,
            lineY + thumbHalf,
            thumbPaint
        )
        super.onDraw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        invalidate()
        // Stops scrolling parents from taking over the gesture; events are consumed even while the
        // view is disabled.
        parent.requestDisallowInterceptTouchEvent(true)
        if (!isEnabled) return true

        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // Lifting the finger restores the enabled colour.
                currentColor = enabledColor
                return true
            }

            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                touchX = event.x.toInt()
                val spacing = valueWidth
                if (spacing > 0 && touchX in 0..width) {
                    // With spacing 87 and inset 25, a touch at x 200 gives (200-25)/87, about
                    // 2.01, which becomes index 2. Results outside 0..values-1 are clamped to the
                    // nearest end.
                    val newIndex = CoreUtils.roundFloat((touchX - defaultDrawingX).toFloat() / spacing)
                    val upper = values - 1
                    var clamped = newIndex
                    if (clamped > upper) clamped = upper
                    if (clamped < 0) clamped = 0
                    // The listener and the haptic tick fire only when the index actually changes.
                    if (selectedIndex != clamped) {
                        selectedIndex = clamped
                        scrollListener?.let {
                            it.updateThumbnail(clamped)
                            performHapticFeedback(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) HapticFeedbackConstants.SEGMENT_TICK else HapticFeedbackConstants.CLOCK_TICK)
                        }
                    }
                }
                return true
            }
        }

        return true
    }


    override fun setEnabled(enabled: Boolean) {
        currentColor = if (enabled) enabledColor else disabledColor
        invalidate()
        super.setEnabled(enabled)
    }

    /**
     * Focusability changes are ignored while the view is disabled.
     */
    override fun setFocusable(focusable: Boolean) {
        if (isEnabled) {
            super.setFocusable(focusable)
        }
    }

    /**
     * Clamps to 0..values-1 and sets both the selected and the initial index, so the bright
     * segment starts empty. With values 0, maxIndex is -1 and the result is 0.
     */
    fun setInitialValue(initialValue: Int) {
        val maxIndex = values - 1
        var clampedValue = initialValue
        if (clampedValue > maxIndex) clampedValue = maxIndex
        if (clampedValue < 0) clampedValue = 0

        selectedIndex = clampedValue
        initialIndex = clampedValue
        invalidate()
    }

    init {
        val density = getResources().displayMetrics.density

        // Colours default to red, white and grey, and values and direction default to 0 when the
        // attributes are absent. The array is recycled even if a read throws.
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.ScrollControl, 0, 0)
        try {
            activeColor = styledAttrs.getColor(R.styleable.ScrollControl_scrollActiveColor, Color.RED)
            enabledColor = styledAttrs.getColor(R.styleable.ScrollControl_scrollEnabledColor, Color.WHITE)
            disabledColor = styledAttrs.getColor(R.styleable.ScrollControl_scrollDisabledColor, Color.GRAY)
            values = styledAttrs.getInt(R.styleable.ScrollControl_scrollValues, 0)
            direction = styledAttrs.getInt(R.styleable.ScrollControl_scrollDirection, 0)
        } finally {
            styledAttrs.recycle()
        }

        thumbPaint.color = activeColor
        thumbPaint.style = Paint.Style.FILL
        // The thumb is 6 dp wide, truncated to whole pixels; the track stroke is 5 dp.
        thumbPaint.strokeWidth = (6 * density).toInt().toFloat()

        currentColor = enabledColor
        trackPaint.isAntiAlias = true
        trackPaint.strokeWidth = density * 5f
    }
}
