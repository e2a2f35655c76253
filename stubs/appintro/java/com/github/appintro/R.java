// Stand-in for the resource class of the AppIntro library (not served by any registry). The stand-in's layout and
// dimension live in the app's resources (layout/appintro2_intro_layout.xml, values/home_intro_drawer.xml); these names point at them.
package com.github.appintro;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int background = com.dalralix.dvr.R.id.background;
        public static final int bottom = com.dalralix.dvr.R.id.bottom;
        public static final int skip = com.dalralix.dvr.R.id.skip;
        public static final int back = com.dalralix.dvr.R.id.back;
        public static final int indicator_container = com.dalralix.dvr.R.id.indicator_container;
        public static final int next = com.dalralix.dvr.R.id.next;
        public static final int done = com.dalralix.dvr.R.id.done;
        public static final int view_pager = com.dalralix.dvr.R.id.view_pager;
    }

    public static final class dimen {
        public static final int appintro2_bottombar_height = com.dalralix.dvr.R.dimen.appintro2_bottombar_height;
    }

    public static final class layout {
        public static final int appintro2_intro_layout = com.dalralix.dvr.R.layout.appintro2_intro_layout;
    }
}
