package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.material.button.MaterialButton;

/**
 * The camera UID text preference. Its dialog gets a scan button below the field (icon
 * scanIconRes, label scanTextRes) that runs scanClickListener; without a listener there is none.
 */
public class P2pUidPreference extends EditTextPreferenceCompat {
    public int scanIconRes;
    public int scanTextRes;
    public View.OnClickListener scanClickListener;

    public P2pUidPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        if (this.scanClickListener == null) {
            return;
        }
        ViewParent parent = getEditText().getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        MaterialButton button = new MaterialButton(getContext());
        if (this.scanIconRes != 0) {
            button.setIconResource(this.scanIconRes);
        }
        if (this.scanTextRes != 0) {
            button.setText(this.scanTextRes);
        }
        button.setOnClickListener(this.scanClickListener);
        group.addView(button, group.indexOfChild(getEditText()) + 1, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
