package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on a fragment's dimmed overlay closes its open floating menu. Kind 0: ManageCamerasFragment
 * (the add-camera menu); kind 3: UpnpMapperFragment (the port-mapping menu).
 */
public final class FabMenuOverlayTouchListener implements View.OnTouchListener {
    public final Object fragment;
    public final int kind;

    public FabMenuOverlayTouchListener(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (kind == 3) {
            UpnpMapperFragment upnp = (UpnpMapperFragment) fragment;
            if (!upnp.isFabMenuOpen) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                upnp.collapseFabMenu();
            }
            return true;
        }
        ManageCamerasFragment manage = (ManageCamerasFragment) fragment;
        if (!manage.getFabMultipleMenuVisible()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            manage.collapseFabMenu();
        }
        return true;
    }
}
