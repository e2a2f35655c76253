/*
 * Shows the intro layout with its checkbox ticked, then asks a hosting MainIntro activity to
 * refresh its found cameras.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.dalralix.dvr.intro.MainIntro

class MainIntroFragment : LayoutFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireNotNull fails fast if the base class returns no view, because findViewById needs
        // one.
        val view = requireNotNull(super.onCreateView(inflater, container, savedInstanceState))
        val buttonView = view.findViewById<CheckBox>(android.R.id.checkbox)
        buttonView.isChecked = true
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainIntro)?.updateFoundCameras()
    }
}
