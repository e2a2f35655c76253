/*
 * Each update, whatever thread it arrives on, posts a new EditTextFocusRunnable for the stored
 * presenter and EditText to the main looper; the UpdateInfo is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

public final class TextChangeDispatcher extends Base64Helper {
    public final CameraLoginDialogs presenter;
    public final EditText editText;

    public TextChangeDispatcher(CameraLoginDialogs presenter, EditText editText) {
        this.presenter = presenter;
        this.editText = editText;
    }

    @Override
    public final void onUpdate(UpdateInfo k) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new EditTextFocusRunnable(this.presenter, this.editText));
    }
}
