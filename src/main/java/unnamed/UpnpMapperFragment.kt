/*
 * Shows port mappings in a list with swipe-to-refresh and a floating action menu whose sub-buttons
 * and dimming overlay animate open and closed. Each resume calls reload, which cancels the
 * previous load, empties the shared items list, shows the spinner and hides the menu, then starts
 * LoadMappingsCoroutine on the view's lifecycle scope with this fragment. Pausing collapses the
 * menu. showEditDialog copies one ConnectionInfo into arguments for PortMappingEditDialog. reload
 * reads lateinit views without checks, so it must run only after onCreateView.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalralix.dvr.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UpnpMapperFragment : Fragment() {

    lateinit var adapter: UpnpMapperAdapter
    lateinit var _swipeLayout: SwipeRefreshLayout
    lateinit var fabMenu: LinearLayout
    @JvmField var isFabMenuOpen = false
    @JvmField var overlayAnimator: PayloadHolder? = null
    /**
     * Only reload clears this list, right before notifying the adapter; it never fills it itself.
     */
    @JvmField val items = ArrayList<Any>()
    @JvmField var selectedKey: String? = null
    @JvmField var pendingReload = false
    @JvmField var cameraId = 0
    /**
     * Holds the latest load so the next reload can cancel it and an older load cannot run
     * alongside a new one.
     */
    var loadJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = inflater.inflate(R.layout.fragment_upnp_mapper, container, false)

        val list = root.findViewById<RecyclerView>(android.R.id.list)
        adapter = UpnpMapperAdapter(this, inflater)
        list.adapter = adapter
        list.setHasFixedSize(true)
        list.layoutManager = LinearLayoutManager(context)
        list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        _swipeLayout = root.findViewById(R.id.swipe_container)
        val theme = CameraUtils3.getThemeColorOrNull(context, R.attr.colorAccent)
        // If the accent attribute cannot be resolved, 0 is passed as the spinner background
        // colour.
        _swipeLayout.setProgressBackgroundColorSchemeColor(theme ?: 0)
        _swipeLayout.setOnRefreshListener(ForwardingCallback(this, 26))

        fabMenu = root.findViewById(R.id.fab_multiple)
        val fabMain = fabMenu.findViewById<FloatingActionButton>(R.id.fab_main)
        fabMain.setOnClickListener(FabClickListener(this, 0))
        val fabAdd = fabMenu.findViewById<View>(R.id.fab_add_mapping)
        fabAdd.setOnClickListener(FabClickListener(this, 1))
        val fabDeleteAll = fabMenu.findViewById<View>(R.id.fab_delete_all)
        fabDeleteAll.setOnClickListener(FabClickListener(this, 2))

        val overlay = root.findViewById<View>(R.id.overlay)
        overlay.setOnTouchListener(FabMenuOverlayTouchListener(this, 3))
        val animator = PayloadHolder(overlay, DecelerateInterpolator(), 28)
        // The overlay is faded out before it is stored, so it starts hidden until the menu is
        // opened.
        animator.fadeOut(0)
        overlayAnimator = animator

        return root
    }

    override fun onPause() {
        super.onPause()
        // Collapsing here keeps the menu from staying open when the fragment comes back.
        collapseFabMenu()
    }

    override fun onResume() {
        super.onResume()
        reload()
    }

    fun collapseFabMenu() {
        isFabMenuOpen = false
        // The flag is cleared before this check, so it ends up false even when the views were
        // never created.
        if (!this::fabMenu.isInitialized) return
        val menu = fabMenu
        val container = menu.findViewById<View>(R.id.fab_sub_menu)

        fun startOutAnim(button: View, delay: Long, withEnd: Runnable?) {
            button.animate()
                .alpha(0.0f)
                .translationY(button.height + ActivityHelper.dpToPx(button.context, 8).toFloat())
                .setDuration(150)
                .setStartDelay(delay)
                .setInterpolator(QuintInterpolator(1))
                .withEndAction(withEnd)
                .start()
        }

        // Each sub-button starts 30 ms after the previous one: with three buttons the delays are
        // 0, 30 and 60 ms, so the last ends about 210 ms in and hides the container.
        var delay = 0L
        if (container is ViewGroup) {
            val numChildren = container.childCount
            for (i in 0 until numChildren) {
                val button = container.getChildAt(i)
                // The last button's animation hides the whole sub-menu when it ends
                val endAction = if (i == numChildren - 1) ViewHideRunnable(container, 1) else null
                startOutAnim(button, delay, endAction)
                delay += 30
            }
        } else {
            // A container that is not a ViewGroup is hidden at once without animation; a missing
            // one is left alone.
            container?.visibility = View.GONE
        }
        // Rotates the main button back to 0 degrees, its closed position.
        menu.findViewById<FloatingActionButton>(R.id.fab_main)
            ?.animate()
            ?.rotation(0f)
            ?.setDuration(200)
            ?.start()
        overlayAnimator?.fadeOut(300)
    }

    fun reload() {
        loadJob?.cancel(null)
        // The spinner is shown and the list emptied before the load starts, so old rows never
        // appear beside new results.
        _swipeLayout.isRefreshing = true
        collapseFabMenu()
        fabMenu.visibility = View.GONE
        items.clear()
        adapter.notifyDataSetChanged()
        // Passing false hides text1 and shows text2 while loading.
        toggleEmptyView(false)

        // The view lifecycle scope cancels the load when the view is destroyed.
        loadJob = viewLifecycleOwner.lifecycleScope.launch(block = LoadMappingsCoroutine(this))
    }

    fun showEditDialog(jp: ConnectionInfo, deleteBtn: Boolean) {
        // A mapping counts as enabled unless its password is exactly "0"; a null password also
        // counts as enabled.
        val enabled = "0" != jp.password
        val ext_port = jp.channel
        val int_port = jp.port
        val mapped_to = jp.host
        val protocol = jp.user
        val description = jp.path
        PortMappingEditDialog().apply {
            arguments = Bundle().apply {
                putBoolean("enabled", enabled)
                putInt("ext_port", ext_port)
                putInt("int_port", int_port)
                putString("mapped_to", mapped_to)
                putString("protocol", protocol)
                putString("description", description)
                putBoolean("delete_btn", deleteBtn)
            }
            // The listener is set before show, so the dialog has it from the start.
            resultListener = OnEditResultListener(this@UpnpMapperFragment, 27)

        }.show(
            requireActivity().supportFragmentManager,
            "fragment_upnp_mapper_edit"
        )
    }

    // Shows text1 and hides text2 when visible, the other way round otherwise
    fun toggleEmptyView(visible: Boolean) {
        // Does nothing when the fragment has no view yet or it has been destroyed.
        val view = view ?: return

        view.findViewById<View>(android.R.id.text1).apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
        view.findViewById<View>(android.R.id.text2).apply {
            visibility = if (visible) View.GONE else View.VISIBLE
        }
    }

    companion object {

        const val DEFAULT_MODE = 0
    }
}
