/*
 * Feeds the help screen's pager its four tabs. getItem builds a new HelpActivity.HelpTabFragment
 * for each position and passes that position's LAYOUTS entry under the "id" argument. getCount
 * reports the array's length. getPageTitle upper-cases the string resource that matches each
 * position.
 */
package com.dalralix.dvr.activity;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import android.os.Bundle;

import com.dalralix.dvr.R;

import java.util.Locale;

public final class HelpPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held only so getPageTitle can resolve title strings.
     */
    public final HelpActivity activity;

    public HelpPagerAdapter(HelpActivity ctx, FragmentManager mgr) {
        super(mgr);
        activity = ctx;
    }

    /** The tab layouts in page order; HelpTabFragment inflates the one its "id" argument names. */
    private static final int[] LAYOUTS = {R.layout.tab_help, R.layout.tab_faq, R.layout.tab_changelog, R.layout.tab_about};

    @Override
    public Fragment getItem(int position) {
        HelpActivity.HelpTabFragment fragment = new HelpActivity.HelpTabFragment();
        Bundle args = new Bundle();
        // Positions outside 0 to 3 throw ArrayIndexOutOfBoundsException, so the tab order here
        // must match the title cases below.
        args.putInt("id", LAYOUTS[position]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return LAYOUTS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                // Locale.US keeps the upper-casing the same on every device locale, for example a
                // Turkish "i".
                return activity.getString(R.string.help_title_help).toUpperCase(Locale.US);
            case 1:
                return activity.getString(R.string.help_title_faq).toUpperCase(Locale.US);
            case 2:
                return activity.getString(R.string.help_title_changelog).toUpperCase(Locale.US);
            case 3:
                return activity.getString(R.string.help_title_about).toUpperCase(Locale.US);
        }
        return null;
    }
}
