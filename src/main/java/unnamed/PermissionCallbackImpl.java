package unnamed;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Click listener of a snackbar's close button: the click dismisses the snackbar. kind 20 is the
 * local network permission snackbar's close button.
 */
public final class PermissionCallbackImpl implements View.OnClickListener {
    public final Snackbar snackbar;
    public final byte kind;

    public PermissionCallbackImpl(Snackbar snackbar, byte kind) {
        this.snackbar = snackbar;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.snackbar.dismiss();
    }
}
