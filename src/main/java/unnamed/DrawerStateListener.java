package unnamed;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * DrawerActivity's listener on its DrawerLayout: keeps the toolbar toggle in step with the drawer
 * and passes each event to the activity's hooks.
 */
public final class DrawerStateListener implements DrawerLayout.DrawerListener {
    public final DrawerActivity activity;

    public DrawerStateListener(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        ActionBarDrawerToggle toggle = activity.drawerToggle;
        if (toggle != null) {
            toggle.onDrawerSlide(drawerView, slideOffset);
        }
        activity.onDrawerSlide(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        ActionBarDrawerToggle toggle = activity.drawerToggle;
        if (toggle != null) {
            toggle.onDrawerOpened(drawerView);
        }
        activity.onDrawerOpened();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        ActionBarDrawerToggle toggle = activity.drawerToggle;
        if (toggle != null) {
            toggle.onDrawerClosed(drawerView);
        }
        activity.onDrawerClosed();
    }

    /**
     * A drag that comes to rest (STATE_IDLE) ends with onDrawerDragEnded; the other states go to
     * onDrawerStateChanged.
     */
    @Override
    public void onDrawerStateChanged(int newState) {
        if (newState == DrawerLayout.STATE_IDLE) {
            activity.onDrawerDragEnded();
        } else {
            activity.onDrawerStateChanged();
        }
    }
}
