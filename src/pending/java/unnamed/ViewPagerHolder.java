/*
 * Holds a ViewPager as a ViewTarget; the reference is fixed at construction and exposed as a
 * public final field.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerHolder implements ViewTarget {
    public final ViewPager viewPager;

    public ViewPagerHolder(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
