package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener of a view inside a dialog. kind 1: the motion sensitivity slider; BACK closes the
 * dialog instead of being taken by the focused slider.
 */
public final class KeyListener2 implements View.OnKeyListener {
    public final Object target;
    public final byte kind;

    public KeyListener2(DialogInterface dialog, byte kind) {
        this.target = dialog;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (kind == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                ((DialogInterface) target).dismiss();
            }
            return true;
        }
        return false;
    }
}
