package unnamed;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;

/**
 * Password field, stored encoded. The summary shows "*****" for a stored password. The dialog has an eye button
 * that unmasks the text; while an app passcode is set, unmasking a stored password first asks
 * for biometric or passcode authentication.
 */
public class PasswordPreference extends EditTextPreferenceCompat {
    public final EditText editText;
    public View showPasswordView;
    public boolean passwordChanged;
    public final boolean passcodeEnabled;
    public boolean authenticated;

    public PasswordPreference(Context context) {
        super(context);
        this.editText = getEditText();
        this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The eye exists before the field's text is first set: the watcher shows it on every change.
        ImageView eye = new ImageView(context);
        eye.setImageResource(R.drawable.ic_eye_white_24dp);
        eye.setContentDescription(context.getString(R.string.pref_cam_password_show));
        eye.setOnClickListener(new ClickDispatcher2(this, (byte) 5));
        this.showPasswordView = eye;
        this.editText.addTextChangedListener(new MultiTextWatcher(this, (byte) 0));
        this.passcodeEnabled = !TextUtils.isEmpty(AppSettings.getInstance(context).appPasscode);
    }

    /** Stored encoded, like the other credentials of the app's settings. */
    @Override
    public String getText() {
        return IntParser2.decode(super.getText());
    }

    @Override
    public void setText(String text) {
        super.setText(IntParser2.encode(text));
        notifyChanged();
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.setText(restoreValue ? getPersistedString((String) defaultValue) : (String) defaultValue);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        View view = holder.itemView;
        onCreateView(view);
        FrameDecoder.setSubtitleText(view, TextUtils.isEmpty(getText()) ? null : "*****");
        super.onBindViewHolder(holder);
    }

    /** Adjusts the row view; androidx builds rows itself, so onBindViewHolder calls this first. */
    View onCreateView(View created) {
        View view = created;
        FrameDecoder.rebuildPreferenceLayout(getContext(), view, 2);
        return view;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        this.passwordChanged = false;
        setPasswordHidden(false);
        // The field and the eye button share one row under the dialog message.
        ViewParent parent = this.editText.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(this.editText);
            group.removeView(this.editText);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(this.editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            if (this.showPasswordView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.showPasswordView.getParent()).removeView(this.showPasswordView);
            }
            row.addView(this.showPasswordView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            group.addView(row, index);
        }
        // Nothing to unmask in an empty field; typing shows the button.
        this.showPasswordView.setVisibility(TextUtils.isEmpty(this.editText.getText()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The row built in onBindDialogView is taken apart, so the next dialog starts clean.
        ViewParent parent = this.editText.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this.editText);
        }
        super.onDialogClosed(positiveResult);
    }

    /**
     * The argument is the masked state read when the eye was pressed: a masked field becomes
     * readable, a readable one masked again.
     */
    public final void setPasswordHidden(boolean hidden) {
        int selection = this.editText.getSelectionEnd();
        this.editText.setInputType(hidden
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (selection >= 0 && selection <= this.editText.length()) {
            this.editText.setSelection(selection);
        }
    }

    /**
     * Called on the main thread when the authentication for unmasking ends.
     */
    public final void dismiss(boolean authenticated) {
        this.authenticated = authenticated;
        if (authenticated) {
            setPasswordHidden(true);
        }
    }
}
