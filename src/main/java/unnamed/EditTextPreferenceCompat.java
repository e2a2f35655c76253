package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.preference.EditTextPreference;

/**
 * The app's text preferences are written against the framework EditTextPreference: they set the
 * input type, filters and watchers on getEditText() and adjust the dialog in onBindDialogView.
 * androidx builds its dialog with an EditText of its own; this puts the preference's EditText in
 * its place and copies every edit back into it, so androidx still stores what was typed.
 */
public class EditTextPreferenceCompat extends EditTextPreference {
    private final EditText editText;
    private EditText dialogEditText;

    public EditTextPreferenceCompat(Context context) {
        super(context);
        this.editText = new EditText(context);
        this.editText.setId(android.R.id.edit);
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (dialogEditText != null && !dialogEditText.getText().toString().equals(s.toString())) {
                    dialogEditText.setText(s);
                }
            }
        });
        setOnBindEditTextListener(this::bindDialogEditText);
    }

    public EditText getEditText() {
        return this.editText;
    }

    private void bindDialogEditText(EditText shown) {
        this.dialogEditText = shown;
        ViewParent old = this.editText.getParent();
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(this.editText);
        }
        this.editText.setText(shown.getText());
        View dialogView = shown.getRootView();
        ViewParent parent = shown.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(shown);
            shown.setId(View.NO_ID);
            shown.setVisibility(View.GONE);
            group.addView(this.editText, index, shown.getLayoutParams());
            dialogView = group;
        }
        onBindDialogView(dialogView);
        this.editText.requestFocus();
    }

    /** Called when the dialog shows, after getEditText() has taken the dialog field's place. */
    protected void onBindDialogView(View view) {
    }

    /** Puts the field into the dialog when a subclass took it out. */
    protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
        if (dialogView instanceof ViewGroup && editText.getParent() == null) {
            ((ViewGroup) dialogView).addView(editText, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Kept for the framework-style overrides: androidx hands the result to setText, and the field
     * leaves the old dialog when the next one binds. */
    protected void onDialogClosed(boolean positiveResult) {
    }
}
