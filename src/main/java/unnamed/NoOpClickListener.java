/*
 * Dialog click listener whose onClick ignores its arguments, shared through the single static
 * INSTANCE.
 */
package unnamed;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
