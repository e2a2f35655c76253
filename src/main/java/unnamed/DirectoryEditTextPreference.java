package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

/**
 * The recording directory field: a text preference whose dialog has an extra button under the
 * field (icon buttonIcon, text buttonText) that runs buttonClickListener, e.g. a folder browser.
 */
public class DirectoryEditTextPreference extends EditTextPreferenceCompat {
    public final Fragment fragment;
    public int buttonIcon;
    public int buttonText;
    public View.OnClickListener buttonClickListener;

    public DirectoryEditTextPreference(Fragment fragment, Context context, Context themedContext) {
        super(themedContext != null ? themedContext : context);
        this.fragment = fragment;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        if (buttonClickListener == null || !(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        if (group.findViewWithTag(this) != null) {
            return;
        }
        Button button = new Button(getContext());
        button.setTag(this);
        if (buttonText != 0) {
            button.setText(buttonText);
        }
        if (buttonIcon != 0) {
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(buttonIcon, 0, 0, 0);
        }
        button.setOnClickListener(buttonClickListener);
        group.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
