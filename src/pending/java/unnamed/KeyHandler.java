/*
 * Handles keys for one of two targets chosen by type: a SeekBarPreference whose seek bar receives
 * key presses, or a dropdown holder whose spinner selection is read. The handler reports an event
 * as consumed only when the seek bar's onKeyDown does.
 */
package unnamed;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.preference.SeekBarPreference;

public final class KeyHandler implements View.OnKeyListener {
    public final byte type;
    public final Object target;

    public KeyHandler(Object obj, byte b) {
        this.type = b;
        this.target = obj;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (this.type != 0) {
            // Only action 0 is handled; every other action is reported as not consumed.
            if (event.getAction() != 0) {
                return false;
            }
            SeekBarPreference seekBarPreference = (SeekBarPreference) this.target;
            // A preference that is not adjustable refuses keys 21 and 22. Keys 23 and 66 are
            // always refused, and every other key goes to the seek bar.
            if (seekBarPreference.mAdjustable || keyCode != 21 && keyCode != 22) {
                if (keyCode != 23 && keyCode != 66) {
                    View view = seekBarPreference.mSeekBar;
                    // If the seek bar view was never set, the problem is logged and the key is
                    // left unconsumed.
                    if (view == null) {
                        Log.e("SeekBarPreference", "SeekBar view is null and hence cannot be adjusted.");
                        return false;
                    }
                    return view.onKeyDown(keyCode, event);
                }
                return false;
            }
            return false;
        }
        ((DropdownHolder) this.target).spinner.getSelectedItem();
        return false;
    }
}
