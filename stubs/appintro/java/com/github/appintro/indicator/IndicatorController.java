// Stand-in for com.github.appintro.indicator.IndicatorController (AppIntro library, not served by any registry):
// the page indicator an intro shows in its bottom bar.
package com.github.appintro.indicator;

import android.content.Context;
import android.view.View;

public interface IndicatorController {
    View newInstance(Context context);

    void initialize(int slideCount);

    void selectPosition(int index);

    int getSelectedIndicatorColor();

    void setSelectedIndicatorColor(int color);

    int getUnselectedIndicatorColor();

    void setUnselectedIndicatorColor(int color);
}
