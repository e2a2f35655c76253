package com.dalralix.dvr.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A simple {@link android.widget.LinearLayout} subclass that has an additional attribute
 * "android:maxWidth" for specifying the maximum width of the LinearLayout.
 * The width is always measured exactly, limited by the maximum width.
 */
class MaxWidthLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val maxWidth: Int

    init {
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxWidth))
        // Without the attribute the limit is Int.MAX_VALUE, so any finite parent width passes
        // through unchanged.
        maxWidth = array.getDimensionPixelSize(0, Int.MAX_VALUE)
        // The typed array must be recycled once the value has been read.
        array.recycle()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specMode = View.MeasureSpec.getMode(widthMeasureSpec)
        when (specMode) {
            // With no parent constraint the width is forced to exactly maxWidth.
            View.MeasureSpec.UNSPECIFIED -> super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(
                    maxWidth,
                    View.MeasureSpec.EXACTLY
                ), heightMeasureSpec
            )
            else -> super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(
                    java.lang.Math.min(
                        View.MeasureSpec.getSize(widthMeasureSpec),
                        maxWidth
                    ), View.MeasureSpec.EXACTLY
                ), heightMeasureSpec
            )
        }
    }
}
