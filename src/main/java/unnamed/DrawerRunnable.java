package unnamed;

/**
 * Posted by DrawerActivity.setupDrawer on tablets: after the layout pass the drawer layout has its
 * size, so the gesture exclusion rect can be computed.
 */
public final class DrawerRunnable implements Runnable {
    public final DrawerActivity activity;
    public final boolean exclude;

    public DrawerRunnable(DrawerActivity activity, boolean exclude) {
        this.activity = activity;
        this.exclude = exclude;
    }

    @Override
    public void run() {
        DrawerActivity.updateGestureExclusion(activity, exclude);
    }
}
