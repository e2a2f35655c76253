/*
 * Draws a count badge over the top-right corner of a floating action button's content area.
 * Setting count updates the label text and, once the button is laid out, starts an overshoot
 * animation on BadgeScaleProperty. onDraw scales the badge radius and text size by scale. The
 * badge size is fixed in onMeasure from the text bounds of "99+", and its colour is taken from the
 * button's own colour at construction.
 */
package com.selsavo.ui.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.core.graphics.ColorUtils

import com.google.android.material.floatingactionbutton.FloatingActionButton

import kotlin.math.max

import unnamed.BadgeScaleProperty
import unnamed.Interpolators

class CounterFloatingActionButton : FloatingActionButton {

    private val circlePaint = Paint(1).apply {
        style = Paint.Style.FILL
    }

    private val textSize = 11f *
            resources.displayMetrics.density

    private val badgePadding = 2f *
            resources.displayMetrics.density

    private val circleSize: Int
        get() = getSize()

    private val textPaint = Paint(1).apply {
        style = Paint.Style.FILL_AND_STROKE
        color = Color.WHITE
        textSize = this@CounterFloatingActionButton.textSize
        textAlign = Paint.Align.CENTER
        typeface = Typeface.SANS_SERIF
    }

    /**
     * Measured once for "99+" at the base text size. onMeasure sizes the badge from it, and onDraw
     * uses its height to centre every label vertically.
     */
    private val textBounds = Rect().apply {
        textPaint.getTextBounds("99+", 0, "99+".length, this)
    }

    private val badgeBounds = Rect()
    private val parentBounds = Rect()

    private val animationDuration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
    private var label = "0"
    private var animator = ObjectAnimator()
    var scale = 1f

    private val countEvaluator = BadgeScaleProperty(this)

    /**
     * Negative values become 0, and an unchanged value returns early so no animation restarts. The
     * mini size (1) shows counts up to 9 and other sizes up to 99: 12 on a mini button reads "9+",
     * and 150 on a normal one reads "99+".
     */
    var count = 0
        set(value) {
            val newValue = max(value, 0)
            if (newValue == field) return
            field = newValue

            label = if (circleSize == 1) {
                if (newValue > 9) "9+" else "$newValue"
            } else if (newValue > 99) "99+" else "$newValue"

            if (!isLaidOut) return

            if (animator.isRunning) animator.cancel()
            // A drop to zero animates from 1 to 0 and any other change from 0 to 1; a running
            // animation is cancelled first.
            animator = ObjectAnimator.ofObject(
                this,
                countEvaluator,
                null,
                *(if (count == 0) arrayOf(1.0f, 0.0f) else arrayOf(0.0f, 1.0f))
            ).apply {
                interpolator = Interpolators.OVERSHOOT_INTERPOLATOR
                duration = animationDuration
                start()
            }
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing stops only when there is no count and no running animation, so the badge is
        // still drawn while it animates toward zero.
        if (count <= 0 && !animator.isRunning) return

        if (isLaidOut) {
            parentBounds.set(0, 0, width, height)
            // getContentRect narrows the bounds to the button's content area, and the badge is
            // pinned to its top-right corner.
            getContentRect(parentBounds)

            badgeBounds.offsetTo(
                parentBounds.left + parentBounds.width() - badgeBounds.width(),
                parentBounds.top
            )
        }

        val cx = badgeBounds.centerX().toFloat()
        val cy = badgeBounds.centerY().toFloat()
        val r = (badgeBounds.width() / 2f) * scale

        canvas.drawCircle(cx, cy, r, circlePaint)

        val scaledTextSize = textSize * scale
        textPaint.textSize = scaledTextSize
        canvas.drawText(label, cx, cy + (textBounds.height() / 2f), textPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // With "99+" bounds of 40 by 20 and a padding of 4, the radius is 24 and the badge is 48
        // pixels square.
        val radius = max(textBounds.width(), textBounds.height()) / 2f + badgePadding
        val size = ((radius) * 2f).toInt()
        badgeBounds.set(0, 0, size, size)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        val baseColor = backgroundTintList?.defaultColor
            ?: (background as? ColorDrawable)?.color
            ?: Color.BLACK

        // A translucent black is composited over the tint, the background colour or a black
        // fallback, so the badge is a darker shade of the button.
        circlePaint.color = ColorUtils.compositeColors(0x33000000, baseColor)
    }
}
