package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * One octet field of the scanner's IP range dialog: what is typed into a "from" octet is copied
 * into the matching "to" octet (none for the last one), and a complete octet (3 digits) moves the
 * focus to the next field.
 */
public final class IpOctetWatcher implements TextWatcher {
    public final EditText toField;
    public final EditText nextField;

    public IpOctetWatcher(EditText toField, EditText nextField) {
        this.toField = toField;
        this.nextField = nextField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (toField != null) {
            toField.setText(s);
        }
        if (s.length() >= 3 && nextField != null) {
            nextField.requestFocus();
        }
    }
}
