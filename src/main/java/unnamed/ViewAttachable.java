/*
 * Contract for objects that can be attached to a view, reset and released.
 */
package unnamed;

import android.view.View;

public interface ViewAttachable {
    void release();

    void reset();

    void attach(View view);
}
