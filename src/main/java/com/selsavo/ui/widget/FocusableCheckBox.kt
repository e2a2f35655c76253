/*
 * Wraps a CheckBox in a frame that takes the focus, the clicks and the borderless selectable
 * background, while the inner box is neither focusable nor clickable. The tag and the checked
 * state are passed through to the inner box, so reading the frame's tag returns the CheckBox's
 * tag.
 */
package com.selsavo.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout

import unnamed.ClickDispatcher2

class FocusableCheckBox(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs, 0) {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    @JvmField val checkBox: CheckBox = CheckBox(context).apply {
        isFocusable = false
        isClickable = false
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
    }

    override fun getTag(): Any? {
        return checkBox.getTag()
    }

    override fun setTag(tag: Any?) {
        checkBox.tag = tag
    }

    init {
        isFocusable = true
        isClickable = true

        // Apply selectableItemBackgroundBorderless directly
        val styledAttrs = context.obtainStyledAttributes(
            intArrayOf(android.R.attr.selectableItemBackgroundBorderless)
        )
        // The drawable is read before recycle runs, and recycle runs even if the read throws.
        val drawable: Drawable?
        try {
            drawable = styledAttrs.getDrawable(0)
        } finally {
            styledAttrs.recycle()
        }
        background = drawable

        // checkBox is declared above this block, so it is already built when it is added here.
        addView(checkBox)
        setOnClickListener(ClickDispatcher2(this, 8))
    }

    fun setChecked(value: Boolean) {
        checkBox.isChecked = value
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        checkBox.setOnCheckedChangeListener(listener)
    }
}
