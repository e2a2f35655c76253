/*
 * When the dropdown is dismissed, marks its controller dismissed, stamps the time with
 * uptimeMillis (which pauses during deep sleep) and collapses it through setExpanded(false).
 */
package unnamed;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {
    public final DropdownController controller;

    public DropdownDismissListener(DropdownController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDismiss() {
        DropdownController dropdown = this.controller;
        dropdown.dismissed = true;
        dropdown.dismissTime = SystemClock.uptimeMillis();
        dropdown.setExpanded(false);
    }
}
