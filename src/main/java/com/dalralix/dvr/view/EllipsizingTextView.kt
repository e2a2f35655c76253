package com.dalralix.dvr.view

import android.content.Context
import android.text.Layout
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class EllipsizingTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, android.R.attr.textViewStyle) {

    /**
     * Full text without ellipsis characters
     */
    var elipsizedText: CharSequence? = null

    /**
     * Runs the normal measure first, so that a layout exists before the current text is compared
     * with the full text below.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // After measuring, set the full text again when the current text differs from it
        ellipsizedTextOrNull()?.let {
            val textLayout: Layout? = layout
            // Reassigns only when the current text differs, so a pass that already shows the full
            // text does not set it again.
            if (textLayout != null && !TextUtils.equals(getText(), it)) {
                text = it
            }
        }

    }

    private fun ellipsizedTextOrNull(): CharSequence? = elipsizedText
}
