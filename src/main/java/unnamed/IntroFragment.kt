/*
 * Builds the intro page on the view that LayoutFragment inflates: it fills the text2 view with the
 * intro text and sets the icon image.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dalralix.dvr.R

class IntroFragment : LayoutFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The parent view is asserted non-null, so a null result from LayoutFragment throws
        // NullPointerException here.
        val v = super.onCreateView(inflater, container, savedInstanceState)!!
        // intro1_text is a format string that receives the app name as its first argument.
        v.findViewById<TextView>(android.R.id.text2).text = String.format(
            getString(R.string.intro1_text),
            getString(R.string.app_name)
        )
        v.findViewById<ImageView>(android.R.id.icon).setImageResource(
            if (PlatformUtils.isBetaBuild)
                2131231539
            else
                2131231539
        )
        return v
    }
}
