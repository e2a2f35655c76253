package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Keeps a {@link TabLayout} in sync when the adapter of its {@link ViewPager} changes.
 */
public final class TabPagerListener implements AdapterChangeListener {
  public final TabLayout tabLayout;
  /**
   * Passed through unchanged to the layout on each adapter change.
   */
  public boolean autoRefresh;

  /**
   * Creates a new TabPagerListener to attach to the given {@link TabLayout}.
   *
   * @param tabLayout the TabLayout which will be updated when the pager gets a new adapter.
   */
  public TabPagerListener(TabLayout tabLayout) {
    this.tabLayout = tabLayout;
  }

  @Override
  public final void onAdapterChanged(
      ViewPager viewPager,
      PagerContentAdapter oldAdapter,
      PagerContentAdapter newAdapter) {
    TabLayout layout = this.tabLayout;
    // Ignores adapter changes from any pager other than the one the layout holds in t1.
    if (layout.t1 == viewPager) {
      layout.g(newAdapter, this.autoRefresh);
    }
  }
}
