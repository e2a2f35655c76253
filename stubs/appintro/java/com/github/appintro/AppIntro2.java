// Stand-in for com.github.appintro.AppIntro2 (AppIntro library, not served by any registry): AppIntroBase with the
// full-screen slide layout and the bottom bar laid over it.
package com.github.appintro;

public abstract class AppIntro2 extends AppIntroBase {
    @Override
    protected int getLayoutId() {
        return R.layout.appintro2_intro_layout;
    }
}
