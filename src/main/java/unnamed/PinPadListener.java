/*
 * Handles clicks on a four-character PIN pad. Digit keys store their mapped character in the next
 * slot of enteredPin, the clear key removes the last one by lowering charCount, and the exit key
 * cancels through the dialog's listener. After every click the four display fields are redrawn,
 * and once four characters are held the PIN is sent for verification.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.view.View;
import android.widget.EditText;

import com.dalralix.dvr.R;
import com.google.android.material.button.MaterialButton;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PinPadListener implements View.OnClickListener {
    public final AtomicInteger $charCount;
    public final MaterialButton $clearButton;
    public final char[] $enteredPin;
    public final Map $clearMap;
    public final boolean $clearBack;
    public final PasscodeDialog $listener;
    public final AlertDialog $dialog;
    public final View $view;

    public PinPadListener(AtomicInteger $charCount, MaterialButton $clearButton, char[] $enteredPin,
                   Map $clearMap, boolean $clearBack, PasscodeDialog $listener, AlertDialog $dialog,
                   View $view) {
        this.$charCount = $charCount;
        this.$clearButton = $clearButton;
        this.$enteredPin = $enteredPin;
        this.$clearMap = $clearMap;
        this.$clearBack = $clearBack;
        this.$listener = $listener;
        this.$dialog = $dialog;
        this.$view = $view;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        AtomicInteger charCount = $charCount;
        MaterialButton clearButton = $clearButton;
        char[] enteredPin = $enteredPin;
        PasscodeDialog listener = $listener;
        AlertDialog dialog = $dialog;

        if (id == R.id.btn_0 || id == R.id.btn_1 || id == R.id.btn_2 || id == R.id.btn_3
                || id == R.id.btn_4 || id == R.id.btn_5 || id == R.id.btn_6 || id == R.id.btn_7
                || id == R.id.btn_8 || id == R.id.btn_9) {
            // The count is raised before the bound check, so a fifth digit pushes it to 5, is
            // clamped back to 4 and its character is discarded.
            charCount.incrementAndGet();
            clearButton.setIconResource(2131231054);
            if (charCount.get() > 4) {
                charCount.set(4);
            } else {
                Integer charKey = view.getId();
                Character pinChar = (Character) $clearMap.get(charKey);
                if (pinChar != null) {
                    char pin = pinChar.charValue();
                    // Slot index is the new count minus one: going from 2 to 3 characters writes
                    // enteredPin[2].
                    enteredPin[charCount.get() - 1] = pin;
                }
            }
        } else if (id == R.id.btn_clear) {
            charCount.decrementAndGet();
            if ($clearBack && charCount.get() == 0) {
                clearButton.setIconResource(R.drawable.ic_delete_white_18dp);
            }
            // Clearing with nothing entered drives the count to -1; it is reset to 0 and the
            // dialog is treated as cancelled.
            if (charCount.get() < 0) {
                charCount.set(0);
                PasscodeDialogListener l = listener.listener;
                if (l != null) {
                    l.onDialogCancelled(dialog);
                }
            }
        } else if (id == R.id.btn_exit) {
            PasscodeDialogListener l = listener.listener;
            if (l != null) {
                l.onDialogCancelled(dialog);
            }
        }

        int count = charCount.get();
        int[] displayIds = {R.id.edit_char_1, R.id.edit_char_2, R.id.edit_char_3, R.id.edit_char_4};
        int i = 0;
        // Slot idx shows an asterisk when idx is below the count; with a count of 2 the first two
        // fields show an asterisk and the last two are emptied.
        for (int idx = 0; idx < 4; idx++) {
            int displayId = displayIds[idx];
            int display = i++;
            EditText charDisplay = $view.findViewById(displayId);
            charDisplay.setText(display < count ? "*" : "");
        }

        // Checked after every click, not only digit presses, so a clamped fifth digit or the exit
        // key pressed while four are held calls verifyPin again, building the string from the
        // whole array.
        if (charCount.get() == 4) {
            PasscodeDialogListener l = listener.listener;
            if (l != null) {
                l.verifyPin(dialog, new String(enteredPin), listener);
            }
        }
    }
}
