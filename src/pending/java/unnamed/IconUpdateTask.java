/*
 * Runnable that sets the stored drawable as the icon of the stored MaterialButton, so the change
 * can be posted to run later.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.google.android.material.button.MaterialButton;

public final class IconUpdateTask implements Runnable {
    public final byte mode;
    public final MaterialButton button;
    public final Drawable icon;

    public IconUpdateTask(MaterialButton materialButton, Drawable drawable, byte b) {
        this.mode = b;
        this.button = materialButton;
        this.icon = drawable;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        Drawable drawable = this.icon;
        MaterialButton materialButton = this.button;
        // Both branches read MaterialButton.t1 and set the same icon, so the mode byte does not
        // change the result.
        switch (mode) {
            case 0:
                int[] stateSet = MaterialButton.t1;
                materialButton.setIcon(drawable);
                break;
            default:
                int[] stateSetCopy = MaterialButton.t1;
                materialButton.setIcon(drawable);
                break;
        }
    }
}
