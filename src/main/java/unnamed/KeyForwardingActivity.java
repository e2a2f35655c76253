package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * A screen that can hand key events to one view first (a timeline takes the D-pad and media keys while it is shown).
 * The view consumes what it handles; the rest goes through the normal dispatch.
 */
public abstract class KeyForwardingActivity extends BaseActivity {
    private View dispatchKeyEventsView;

    public void setDispatchKeyEventsView(View view) {
        this.dispatchKeyEventsView = view;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View view = this.dispatchKeyEventsView;
        if (view != null && view.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
