package unnamed

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat

/**
 * Base of every settings screen. The subclasses build their preference screen in onCreate, after
 * super.onCreate has made the preference manager, and each names the help page of its screen.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    abstract val helpUrl: String
}
