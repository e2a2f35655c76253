/*
 * Sends a click to one of two AppIntroBase static methods chosen by mode: mode 0 calls i, and any
 * other value calls f, each with base and the clicked view.
 */
package unnamed;

import android.view.View;

import com.github.appintro.AppIntroBase;

public final class AppIntroClickListener implements View.OnClickListener {
    public final byte mode;
    public final AppIntroBase base;

    public AppIntroClickListener(AppIntroBase base, byte mode) {
        this.mode = mode;
        this.base = base;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                AppIntroBase.i(base, view);
                return;
            default:
                AppIntroBase.f(base, view);
        }
    }
}
