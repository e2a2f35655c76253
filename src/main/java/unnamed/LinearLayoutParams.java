/*
 * Subclass of LinearLayout.LayoutParams that adds nothing. Each constructor passes its arguments
 * straight to the matching superclass constructor, so it can be built from XML attributes or a
 * width and height, or copied from other layout params.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class LinearLayoutParams extends LinearLayout.LayoutParams {


    public LinearLayoutParams(LinearLayout.LayoutParams source) {
        super(source);

    }

    public LinearLayoutParams(Context c, AttributeSet attributes) {
        super(c, attributes);
    }

    public LinearLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public LinearLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }


    public LinearLayoutParams(int width, int height) {
        super(width, height);
    }
}
