package unnamed

/**
 * Fragment that can notify its host activity.
 */
abstract class CallbackFragment : androidx.fragment.app.Fragment() {
    /**
     * Asks the host activity to refresh its menu, if it is a [DrawerActivity].
     */
    fun notifyHostActivity() {
        // Any other host, or no host while detached, makes this a no-op.
        val mainActivity = activity as? DrawerActivity
        mainActivity?.refreshMenu()
    }
}
