package unnamed;

import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * ManageCamerasFragment's search field in the toolbar: expanding focuses it and opens the
 * keyboard; collapsing clears the query (which shows all cameras again) and closes the keyboard.
 */
public final class SearchExpandListener implements MenuItem.OnActionExpandListener {
    public final EditText edit;
    public final InputMethodManager imm;

    public SearchExpandListener(EditText edit, InputMethodManager imm) {
        this.edit = edit;
        this.imm = imm;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        edit.requestFocus();
        edit.post(() -> imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT));
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        edit.setText("");
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        return true;
    }
}
