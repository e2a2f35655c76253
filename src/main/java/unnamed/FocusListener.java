package unnamed;

import android.view.View;

/**
 * Focus listener; kind picks the target. 2: DrawerActivity's drawer list on large screens (D-pad
 * focus entering the list opens the drawer).
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final Object target;
    public final byte kind;

    public FocusListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 2: {
                DrawerActivity activity = (DrawerActivity) target;
                if (hasFocus && !activity.isDrawerOpen()) {
                    activity.toggleDrawer();
                }
                return;
            }
            default:
                throw new IllegalArgumentException("FocusListener kind " + kind);
        }
    }
}
