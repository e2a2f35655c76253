package com.dalralix.dvr.view

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class EllipsizingTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, android.R.attr.textViewStyle) {

    /**
     * Full text without ellipsis characters
     */
    var elipsizedText: CharSequence? = null

    /**
     * Runs the normal measure first, because the layout it produces is what gets compared with the
     * current text below.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // After measuring, set the full text again when the layout holds a different text
        ellipsizedTextOrNull()?.let {
            val textLayout: Layout? = layout
            // Reassigns only when the laid-out text differs, so a pass that already shows the full
            // text does not set it again.
            if (textLayout != null && textLayout.text != getText()) {
                text = it
            }
        }

    }

    private fun ellipsizedTextOrNull(): CharSequence? = elipsizedText
}
