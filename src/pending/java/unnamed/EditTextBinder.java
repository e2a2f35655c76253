/*
 * Moves an owner's text watcher and delegate onto the edit field currently held by a
 * TextInputLayout.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public final class EditTextBinder {

    public final EndIconHost owner;

    public EditTextBinder(EndIconHost owner) {
        this.owner = owner;
    }

    public final void bindEditText(TextInputLayout inputLayout) {
        EndIconHost outer = owner;
        EditTextWatcher watcher = outer.textWatcher;
        // Rebinding the same field returns early, so the watcher is never added twice.
        if (outer.editText == inputLayout.getEditText()) {
            return;
        }
        if (outer.editText != null) {
            outer.editText.removeTextChangedListener(watcher);
            // The focus listener is cleared only when it is the delegate's own, so one set by
            // other code stays.
            if (outer.editText.getOnFocusChangeListener() == outer.getDelegate().getOnFocusListener()) {
                outer.editText.setOnFocusChangeListener(null);
            }
        }
        outer.editText = inputLayout.getEditText();
        // A layout without an edit field leaves editText null, and the delegate still receives
        // null.
        if (outer.editText != null) {
            outer.editText.addTextChangedListener(watcher);
        }
        outer.getDelegate().setEditText(outer.editText);
        outer.updateDelegate(outer.getDelegate());
    }
}
