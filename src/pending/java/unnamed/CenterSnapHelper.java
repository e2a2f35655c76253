/*
 * Snaps a RecyclerView so that the child nearest the middle of the padded area becomes centered.
 * findCenterView picks that child by comparing each child's decorated midpoint with the area's
 * midpoint. distanceToCenter gives the signed offset that calculateDistanceToFinalSnap places into
 * an x/y pair, using zero on any axis the layout cannot scroll. Axis helpers are cached per layout
 * manager and rebuilt when the manager changes, and snapToCenter combines these steps to scroll
 * the attached view.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CenterSnapHelper extends SnapHelperBase {
    public RecyclerView recyclerView;
    public LayoutAxisHelper verticalHelper;
    public LayoutAxisHelper horizontalHelper;
    public final ScrollIdleListener scrollListener = new ScrollIdleListener(this);

    /**
     * Positive when the child's midpoint lies past the area's midpoint. Start 300, width 200,
     * space 600 and padding 0 give 400 - 300 = 100.
     */
    public static int distanceToCenter(View view, AxisHelper axisHelper) {
        int start = axisHelper.getDecoratedStart(view);
        int childCenter = (axisHelper.getDecoratedMeasurement(view) / 2) + start;
        int padding = axisHelper.getStartAfterPadding();
        return childCenter - ((axisHelper.getTotalSpace() / 2) + padding);
    }

    public static View findCenterView(ListLayoutManager layoutManager, AxisHelper axisHelper) {
        int childCount = layoutManager.getChildCount();
        View closest = null;
        // An empty layout yields null, so snapToCenter does nothing.
        if (childCount == 0) {
            return null;
        }
        int padding = axisHelper.getStartAfterPadding();
        int center = (axisHelper.getTotalSpace() / 2) + padding;
        int minDistance = Integer.MAX_VALUE;
        for (int index = 0; index < childCount; index++) {
            View child = layoutManager.getChildAt(index);
            int start = axisHelper.getDecoratedStart(child);
            int distance = Math.abs((axisHelper.getDecoratedMeasurement(child) / 2) + start - center);
            // Strict less-than keeps the earliest child when two are equally close.
            if (distance < minDistance) {
                closest = child;
                minDistance = distance;
            }
        }
        return closest;
    }

    @Override
    public final int[] calculateDistanceToFinalSnap(ListLayoutManager layoutManager, View targetView) {
        int[] iArr = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            iArr[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
        } else {
            iArr[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            iArr[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
            return iArr;
        }
        iArr[1] = 0;
        return iArr;
    }

    public final AxisHelper getHorizontalHelper(ListLayoutManager layoutManager) {
        AxisHelper helper = this.horizontalHelper;
        // The cache is reused only if it was built for this same layout manager; otherwise a new
        // helper replaces it.
        if (helper != null && (ListLayoutManager) helper.layoutManager == layoutManager) {
            return helper;
        }
        // Here byte 0 is used for the horizontal helper and byte 1 for the vertical one.
        return this.horizontalHelper = new LayoutAxisHelper(layoutManager, (byte) 0);
    }

    public final AxisHelper getVerticalHelper(ListLayoutManager layoutManager) {
        AxisHelper helper = this.verticalHelper;
        if (helper != null && (ListLayoutManager) helper.layoutManager == layoutManager) {
            return helper;
        }
        return this.verticalHelper = new LayoutAxisHelper(layoutManager, (byte) 1);
    }

    public final void snapToCenter() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }
        ListLayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View centerView;
        // Vertical is checked first, so a layout that scrolls both ways picks its center child by
        // the vertical axis alone, although the distance still covers both axes.
        if (layoutManager.canScrollVertically()) {
            centerView = findCenterView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            centerView = findCenterView(layoutManager, getHorizontalHelper(layoutManager));
        } else {
            centerView = null;
        }
        if (centerView != null) {
            int[] distance = calculateDistanceToFinalSnap(layoutManager, centerView);
            int dx = distance[0];
            // An already centered view causes no scroll call.
            if (dx != 0 || distance[1] != 0) {
                this.recyclerView.m0(dx, distance[1], false);
            }
        }
    }
}
