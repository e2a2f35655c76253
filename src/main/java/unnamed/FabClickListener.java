/*
 * Handles clicks for the port-mapping screen's floating button menu and list rows, with the byte
 * kind choosing the action. Kind 0 toggles the button sub-menu open with a staggered
 * slide-and-fade animation. Kind 1 fills a new ConnectionInfo draft and opens the edit dialog for
 * it. Kind 2 starts a coroutine over a copy of the fragment's items. Any other kind opens the edit
 * dialog for the row whose view holder is tagged on the clicked view. Each action reads or changes
 * state owned by the fragment: isFabMenuOpen, fabMenu, items, overlayAnimator and the reload and
 * camera fields.
 */
package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public final class FabClickListener implements View.OnClickListener {

    public final byte kind;
    public final UpnpMapperFragment fragment;

    public FabClickListener(UpnpMapperFragment upnpMapperFragment, byte b) {
        this.kind = b;
        this.fragment = upnpMapperFragment;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.kind;
        UpnpMapperFragment upnpMapperFragment = this.fragment;
        switch (b) {
            case 0:
                // A second click on an open menu collapses it and stops here, so kind 0 works as a
                // toggle.
                if (upnpMapperFragment.isFabMenuOpen) {
                    upnpMapperFragment.collapseFabMenu();
                    return;
                }
                upnpMapperFragment.isFabMenuOpen = true;
                View view2 = upnpMapperFragment.fabMenu;
                View subMenu = view2.findViewById(R.id.fab_sub_menu);
                subMenu.setVisibility(View.VISIBLE);
                if (subMenu instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) subMenu;
                    long j = 0;
                    // Children are walked from last to first, so the last child starts at once and
                    // each earlier one 50 ms later; with three children, index 2 starts at 0 ms,
                    // index 1 at 50 ms and index 0 at 100 ms.
                    for (int i = viewGroup.getChildCount() - 1; -1 < i; i--) {
                        View childAt = viewGroup.getChildAt(i);
                        childAt.setAlpha(0.0f);
                        int height = childAt.getHeight();
                        Context context = childAt.getContext();
                        // Each child starts one full height plus 8 dp below its place, fully
                        // transparent, then slides up into place while it fades in.
                        float offset = height + ActivityHelper.dpToPx(context, 8);
                        childAt.setTranslationY(offset);
                        childAt.animate().alpha(1.0f).translationY(0.0f).setDuration(200L).setStartDelay(j).setInterpolator(new QuintInterpolator((byte) 1)).start();
                        j += 50;
                    }
                }
                View view3 = upnpMapperFragment.fabMenu;
                ((FloatingActionButton) view3.findViewById(R.id.fab_main)).animate().rotation(45.0f).setDuration(200L).start();
                PayloadHolder payloadHolder = upnpMapperFragment.overlayAnimator;
                // The overlay fades in only when the fragment has an overlay animator.
                if (payloadHolder != null) {
                    payloadHolder.fadeIn();
                    return;
                }
                return;
            case 1:
                ConnectionInfo info = new ConnectionInfo();
                // When pendingReload is set, the draft points at this device's local address and
                // the app's server port, which is used for both port and channel.
                if (upnpMapperFragment.pendingReload) {
                    info.host = SocketUtils.localAddress();
                    info.port = AppSettings.getInstance(view.getContext()).serverPort;
                    info.channel = info.port;
                    info.path = ProtocolUtils.concatStrings(upnpMapperFragment.getString(R.string.app_name_short), " web server");
                } else if (upnpMapperFragment.cameraId != 0) {
                    Context context2 = view.getContext();
                    CameraSettings settings = CamerasDatabase.getInstance(context2).findById(upnpMapperFragment.cameraId).getCameraSettings();
                    info.host = settings.host;
                    info.port = settings.httpPort;
                    info.channel = info.port;
                    info.path = settings.name;
                } else {
                    // With neither case, only port and channel are set, both to 80, and host and
                    // path keep their defaults.
                    info.port = 80;
                    info.channel = info.port;
                }
                // All three branches end with user set to "TCP"; the dialog is opened with false
                // here, while the row-click branch passes true for an existing item.
                info.user = "TCP";
                upnpMapperFragment.showEditDialog(info, false);
                upnpMapperFragment.collapseFabMenu();
                return;
            case 2:
                // The coroutine gets its own copy of the list, so later changes to the fragment's
                // items do not reach it.
                ArrayList arrayList = new ArrayList(upnpMapperFragment.items);
                // Launching in the view lifecycle scope ties the coroutine to the fragment's view
                // and cancels it when that view is destroyed.
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(upnpMapperFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WyzeLoginCoroutine(upnpMapperFragment, arrayList, null, (byte) 4));
                upnpMapperFragment.collapseFabMenu();
                return;
            default:
                ArrayList list = upnpMapperFragment.items;
                Object tag = view.getTag();
                // The clicked view's tag must be a PortMappingViewHolder, and positions outside
                // the list, such as a negative one, are ignored.
                int position = ((PortMappingViewHolder) tag).getPosition();
                if (position >= 0 && position < list.size()) {
                    ConnectionInfo item = (ConnectionInfo) list.get(position);
                    upnpMapperFragment.showEditDialog(item, true);
                    return;
                }
                return;
        }
    }
}
