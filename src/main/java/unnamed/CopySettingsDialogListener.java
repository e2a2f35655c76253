/*
 * Fills in a dialog when it is shown, in one of two modes chosen by the constructor. Mode 0 sets
 * up the live streaming alert dialog: the neutral button gets a click handler, the positive start
 * button is handed to the fragment and enabled only when both RTMP fields of the app settings are
 * set, and the fragment's title text is cleared. Mode 1 proposes a name for a copied camera
 * setting: it focuses the name field, and if the current name ends in a number below 99 it fills
 * in the name with that number plus one. In mode 1 the number field is filled from the quality
 * value.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public final class CopySettingsDialogListener implements DialogInterface.OnShowListener {
    /**
     * 0 for the live streaming dialog and 1 for the camera copy dialog; onShow treats every value
     * other than 0 as the copy case.
     */
    public final byte mode;
    public final KeyEvent.Callback target;
    /**
     * Holds the fragment in mode 0 and the CameraSettings in mode 1, so onShow casts it according
     * to mode.
     */
    public final Object settings;
    public final View view;

    public CopySettingsDialogListener(EditText target, CameraSettings settings, EditText view) {
        this.mode = 0x01;
        this.target = target;
        this.settings = settings;
        this.view = view;
    }

    public CopySettingsDialogListener(AlertDialog target, LiveStreamingDialogFragment listener, AppSettings settings, View view) {
        this.mode = 0x00;
        this.target = target;
        this.settings = listener;
        this.view = view;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        byte mode = this.mode;
        View view = this.view;
        Object settings = this.settings;
        KeyEvent.Callback callback = this.target;

        switch (mode) {
            case 0: {
                AlertDialog dialogHolder = (AlertDialog) callback;
                LiveStreamingDialogFragment listener = (LiveStreamingDialogFragment) settings;
                View buttonHistory = dialogHolder.getButton(DialogInterface.BUTTON_NEUTRAL);
                if (buttonHistory != null) {
                    buttonHistory.setOnClickListener(new ClickActionListener(view, listener, (byte) 0x04));
                }

                Button startButton = dialogHolder.getButton(DialogInterface.BUTTON_POSITIVE);
                // Stored before the null check, so the fragment also sees null when the dialog has
                // no positive button.
                listener.startButton = startButton;
                if (startButton != null) {
                    // Start needs the RTMP server and stream key of the live streaming settings.
                    AppSettings appSettings = AppSettings.getInstance(view.getContext());
                    startButton.setEnabled(!TextUtils.isEmpty(appSettings.rtmpServer) && !TextUtils.isEmpty(appSettings.rtmpStreamKey));
                }

                TextView titleView = listener.titleView;
                if (titleView != null) {
                    titleView.setText("");
                }
                break;
            }

            default: {
                EditText nameText = (EditText) callback;
                Object[] args = new Object[2];
                CameraSettings cameraSettings = (CameraSettings) settings;
                TextView numberView = (EditText) view;
                nameText.requestFocus();

                Locale locale = Locale.US;
                args[0] = cameraSettings.name;
                args[1] = cameraSettings.quality + 1;
                // Default text, kept whenever the name does not end in a usable number or the
                // parsing below throws.
                String resultStringText = String.format(locale, "", Arrays.copyOf(args, 2));

                try {
                    String name = cameraSettings.name;
                    List result = kotlin.text.StringsKt.split(name, new String[]{"-"}, false, 0);

                    // Drop trailing empty parts.
                    List variable = kotlin.collections.CollectionsKt.emptyList();
                    if (!result.isEmpty()) {
                        // Walks back from the end. After previous() returns the last non-empty
                        // part, nextIndex() is that part's index, so take keeps it and everything
                        // before it. For "Cam-3-" the parts are "Cam", "3" and "", and the result
                        // is "Cam" and "3". If every part is empty, variable stays the empty list
                        // and the default text is kept.
                        ListIterator backIndex = result.listIterator(result.size());

                        while (backIndex.hasPrevious()) {
                            if (((String) backIndex.previous()).length() != 0) {
                                variable = CollectionUtils.take(result, backIndex.nextIndex() + 1);
                                break;
                            }
                        }
                    }

                    if (!variable.isEmpty()) {
                        String lastPart = (String) CollectionUtils.last(variable);
                        String trimmed = kotlin.text.StringsKt.trim((CharSequence) lastPart).toString();
                        Integer valueInt = kotlin.text.StringsKt.toIntOrNull(trimmed);
                        // Only numbers below 99 are raised. "Cam-3" gives the prefix "Cam" and the
                        // text "Cam- 4", while "Cam-99" or "Cam-x" keep the default text.
                        if (valueInt != null && valueInt < 99) {
                            List prefix = CollectionUtils.dropLast(1, variable);
                            String editName = CollectionUtils.joinToString(prefix, "", null, null, null, 62);
                            resultStringText = editName + "- " + (valueInt + 1);
                        }
                    }
                } catch (Exception e) {
                    // Any exception is logged at error level, and the default text from above is
                    // still written to the field.
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("");
                    LogLevel levelTag = LogLevel.ERROR;
                    if (logger.isLoggable(levelTag)) {
                        Logger2.INSTANCE.log(levelTag, "Failed to show copy settings", e, e);
                    }
                }

                nameText.setText(resultStringText);
                // The number field shows quality plus one whatever the outcome of the name
                // parsing.
                numberView.setText(String.format(Locale.US, "",
                        Arrays.copyOf(new Object[]{Integer.valueOf(cameraSettings.quality + 1)}, 1)));
                break;
            }
        }
    }
}
