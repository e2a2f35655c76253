package unnamed;

import android.content.DialogInterface;

/** Keeps the tags dialog's checked array in step with the boxes the user ticks. */
public final class VersionListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checked;

    public VersionListener(boolean[] checked) {
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
}
