package com.dalralix.dvr.activity;

import android.os.Bundle;

import androidx.appcompat.app.a_2;
import androidx.appcompat.app.e_2;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.k_2;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.k.p2;
import com.dalralix.dvr.z.d1;
import com.dalralix.dvr.z.o0;
import com.dalralix.dvr.z.z0;

public class LocalTimelineActivity extends e_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSettings appSettings = AppSettings.b(this);
        z0.a(appSettings, this);
        o0.b(appSettings.s0);

        // The layout is set before any findViewById call, because the toolbar and the container
        // are looked up in it.
        setContentView(R.layout.activity_toolbar_overlay);

        // Set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);

        a(toolbar);

        d1.a(this, R.id.superLayout);

        // This runs only on a fresh start. When there is saved state the block is skipped, so the
        // container is not filled a second time.
        if (savedInstanceState == null) {
            // Get camera name
            String name = getIntent().getStringExtra("camera_name");
            k_2 transaction = q().a();
            transaction.b(R.id.container, p2.b(name), p2.K);
            transaction.a();
        }

        a_2 actionBar = v();
        j.d.a_2.a(actionBar);
        // Show home, home-as-up and title
        actionBar.a(14);
    }
}
