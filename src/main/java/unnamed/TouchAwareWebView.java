/*
 * A WebView that passes touches and clicks to the base class but always reports them as not
 * handled.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class TouchAwareWebView extends WebView {

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // The WebView still processes the event, but returning false tells Android that it was not
        // consumed.
        super.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return false;
    }

    public TouchAwareWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
