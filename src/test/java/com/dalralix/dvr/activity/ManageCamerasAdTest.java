package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AdHolder;
import unnamed.DrawerListAdapter;
import unnamed.MenuItemData;
import unnamed.FallbackAdManager;

/** Ads stay off (AdSupport.available false), so leaving Manage cameras opened with SHOW_AD shows no ad. */
@RunWith(RobolectricTestRunner.class)
public class ManageCamerasAdTest {
    @Test
    public void leavingWithShowAdShowsNoAd() {
        Application app = RuntimeEnvironment.getApplication();
        LiveViewActivity live = Robolectric.buildActivity(LiveViewActivity.class).setup().get();
        RecyclerView drawer = live.recyclerView;
        drawer.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 600, 2000);
        List<?> items = ((DrawerListAdapter) drawer.getAdapter()).items;
        for (int i = 0; i < items.size(); i++) {
            if (((MenuItemData) items.get(i)).iconRes == R.drawable.ic_format_list_bulleted_white_24dp) {
                drawer.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ManageCamerasActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("com.dalralix.dvr.intent.extra.SHOW_AD", false));

        ActivityController<ManageCamerasActivity> controller = Robolectric.buildActivity(ManageCamerasActivity.class, intent).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        assertTrue(AdHolder.adManager.getValue() instanceof FallbackAdManager);
        assertFalse(AdHolder.adManager.getValue().isActive());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
