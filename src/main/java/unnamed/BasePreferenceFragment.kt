package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceFragmentCompat
import com.dalralix.dvr.R

/**
 * Base of every settings screen. The subclasses build their preference screen in onCreate, after
 * super.onCreate has made the preference manager, and each names the help page of its screen.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    abstract val helpUrl: String

    /** Opens a sub-screen in the settings host's container; Back returns to this screen. */
    fun showFragment(fragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }
}
