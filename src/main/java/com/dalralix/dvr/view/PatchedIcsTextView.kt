package com.dalralix.dvr.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * Monkey patch for the IndexOutOfBoundsException that some devices throw while measuring
 * or setting styled text. On failure the text is replaced by its plain string form.
 */
class PatchedIcsTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, android.R.attr.textViewStyle) {
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } catch (e: IndexOutOfBoundsException) {
            // Dropping the spans and measuring once more; a second failure propagates to the
            // caller.
            text = text.toString()
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

    }

    override fun setGravity(gravity: Int) {
        try {
            super.setGravity(gravity)
        } catch (e: IndexOutOfBoundsException) {
            // Same fallback as onMeasure: plain text, then one retry.
            text = text.toString()
            super.setGravity(gravity)
        }

    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        try {
            super.setText(text, type)
        } catch (e: IndexOutOfBoundsException) {
            // The one-argument overload routes back into this method with the plain string.
            setText(text?.toString())
        }
    }
}
