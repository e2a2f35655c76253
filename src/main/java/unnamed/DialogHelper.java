package unnamed;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The activity's one dialog fragment, added under the "fragment_dialog_fragment" tag.
 */
public final class DialogHelper {
    public static final String DIALOG_TAG = "fragment_dialog_fragment";

    private DialogHelper() {
    }

    /**
     * Dismisses the dialog fragment shown under tag (DIALOG_TAG when null), if there is one, so a
     * new one can be added under the same tag.
     */
    public static void dismissDialog(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag != null ? tag : DIALOG_TAG);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }
}
