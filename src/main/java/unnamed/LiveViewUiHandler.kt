package unnamed

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.dalralix.dvr.activity.LiveViewActivity
import com.dalralix.dvr.core.AppSettings

/**
 * target and source mean different things in each callback, and each override casts them to what
 * it expects, so a mismatched instance throws ClassCastException. (The library role merged into it,
 * a transport job's run(), is in LiveViewUiHandler.2.kt.)
 */
public class LiveViewUiHandler(
    val target: Any,
    val value: Int,
    val source: Any
) : OnApplyWindowInsetsListener, MenuItem.OnMenuItemClickListener {

    public constructor(view: View, value: Int, activity: LiveViewActivity) : this(
        view as Any,
        value,
        activity as Any
    )

    public override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val container = target as View
        val list = source as ArrayList<View>
        val inset: Insets = insets.getInsets(647)
        val bottom = inset.bottom
        
        val params = container.layoutParams as ViewGroup.MarginLayoutParams
        // The container grows by the bottom inset; for example, value 120 and inset 48 give a
        // height of 168.
        params.height = value + bottom
        container.layoutParams = params
        
        for (child in list) {
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = bottom
            lp.leftMargin = inset.left
            lp.rightMargin = inset.right
            child.layoutParams = lp
        }
        // Insets are returned unconsumed, so other listeners still see them.
        return insets
    }

    public override fun onMenuItemClick(item: MenuItem): Boolean {
        val seekBar = target as View
        val activity = source as LiveViewActivity
        
        val settings = AppSettings.getInstance(seekBar.context)
        // The threshold is stored before the click is passed to the activity.
        settings.motionThreshold = value
        
        return activity.onOptionsItemSelected(item)
    }
}
