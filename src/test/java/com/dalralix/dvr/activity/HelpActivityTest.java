package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalralix.dvr.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The drawer's Help opens the tabbed help (help, FAQ, changelog, about) with its links. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpTabsShowChangelogAboutLicencesAndStoreLink() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HelpActivity.class)).setup().visible().get();
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("CHANGELOG", tabs.getTabAt(2).getText().toString());

        ViewPager pager = activity.findViewById(R.id.pager);
        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        TextView changelog = activity.findViewById(R.id.message_changelog);
        Spanned text = (Spanned) changelog.getText();
        assertTrue(text.toString().startsWith("Version "));
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(0, text.getSpanStart(bold[0]));

        tabs.getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());
        TextView about = activity.findViewById(R.id.message_about);
        assertTrue(about.getText().toString().startsWith(activity.getString(R.string.app_name) + " 20.0.0 - Google Play\n"));
        assertTrue(about.getText().toString().contains("Support: " + activity.getString(R.string.email_support)));
        View licences = activity.findViewById(R.id.licenses);
        assertEquals(View.GONE, licences.getVisibility());
        activity.findViewById(R.id.btn_licenses).performClick();
        assertEquals(View.VISIBLE, licences.getVisibility());

        // Not installed from the Amazon store: the Google Play button shows and opens the store page.
        View play = activity.findViewById(R.id.btn_buy_google_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_buy_amazon_appstore).getVisibility());
        play.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dalralix.dvr", store.getDataString());
    }
}
