/*
 * One click listener whose byte kind selects what a dialog button or item press does. Each
 * constructor fixes the kind. The AppHolder constructor uses kind 7 and keeps only the Context,
 * the BiometricPromptHost constructor uses kind 0 and holds the host weakly, and the generic
 * constructor accepts any kind. Targets are cast per kind without checks, so a mismatched target
 * throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.JsPromptResult;

import androidx.preference.ListPreferenceDialogFragment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public final class DialogClickHandler2 implements DialogInterface.OnClickListener {

    public final byte kind;
    public final Object target;

    public DialogClickHandler2(AppHolder appHolder, Context context) {
        kind = 7;
        target = context;
    }

    public DialogClickHandler2(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    public DialogClickHandler2(BiometricPromptHost host) {
        this.kind = 0;
        // With a weak reference the listener does not keep the host reachable. A collected host
        // makes the click a no-op.
        this.target = new WeakReference<>(host);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int type = kind;
        Object value = target;

        switch (type) {
            case 0:
                Object host = ((WeakReference) value).get();
                if (host != null) {
                    ((BiometricPromptHost) host).onConfirm(true);
                    return;
                }
                return;
            case 1:
                DialogHost dialogHost = (DialogHost) value;
                dialogHost.promptHost.onConfirm(true);
                return;
            case 2:
                ListPreferenceDialogFragment listPreferenceDialogFragment = (ListPreferenceDialogFragment) value;
                listPreferenceDialogFragment.K0 = which;
                listPreferenceDialogFragment.J0 = -1;
                dialogInterface.dismiss();
                return;
            case 3:
                PreferenceDialogHolder preferenceDialogHolder = (PreferenceDialogHolder) value;
                // The pressed position is stored and clickedButton is set to -1 before dismissing,
                // so both values are in place when dismissal runs.
                preferenceDialogHolder.clickedIndex = which;
                preferenceDialogHolder.clickedButton = -1;
                dialogInterface.dismiss();
                return;
            case 4:
                PlayerHolderOwner playerController = (PlayerHolderOwner) value;
                PlayerHolder player = playerController.holder;
                MediaPlayer.OnCompletionListener onCompletionListener = player.completionListener;
                // A click acts as playback completion: the player's MediaPlayer is handed to the
                // completion listener if one is set.
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(player.mediaPlayer);
                    return;
                }
                return;
            case 5:
                AtomicInteger atomicInteger = (AtomicInteger) value;
                // Stores which, either a list position or a negative button constant, for later
                // reading through the shared AtomicInteger.
                atomicInteger.set(which);
                return;
            case 6:
                DialogAction action = (DialogAction) value;
                action.perform();
                return;
            case 7:
                ForegroundChecker checker = ServiceConstants.shared.foregroundChecker;
                String dfpUrl = "https://support.google.com/dfp_premium/answer/7160685#push";
                Uri uri = Uri.parse(dfpUrl);
                // Opens the fixed help page using the Context kept by the AppHolder constructor.
                ForegroundChecker.openUrl((Context) value, uri);
                return;
            case 8:
                StorePictureCommand command = (StorePictureCommand) value;
                // Aborts the pending picture store with a fixed reason message.
                command.abort("User canceled the download.");
                return;
            default:
                ((JsPromptResult) value).cancel();
                return;
        }
    }
}
