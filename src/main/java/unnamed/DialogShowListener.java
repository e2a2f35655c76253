package unnamed;

import android.widget.ListView;
import com.dalralix.dvr.activity.EventsActivity;
import java.util.function.Consumer;
import kotlin.jvm.internal.Ref;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.dalralix.dvr.core.CameraSettings;
import com.google.android.material.slider.Slider;
import com.selsavo.ui.widget.ImageLayout;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Show listener of a dialog, chosen by kind. 0: the motion sensitivity dialog: its neutral
 * ("Default") button puts the slider back to the type's default (motion 35, face 60, object 30) and
 * checks all object types; the dialog stays open. 1: the ownCloud login dialog: the account check
 * runs once when it shows (later edits re-run it after 5 s). 2: the camera's 2FA / captcha / Nest
 * code dialog: the code field takes the focus; for Nest the neutral button opens the sign-in page
 * and keeps the dialog open. 3: the camera login dialog: the fields start from the camera's
 * settings (user and password, or path and alias for a Tapo camera on stream format 8).
 */
public final class DialogShowListener implements DialogInterface.OnShowListener, View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final EditText firstInput;
    public final EditText secondInput;
    public final CheckBox encryptedBox;
    public final boolean flag;
    public final CameraSettings settings;
    public final FragmentActivity activity;
    public final Runnable callback;
    public final AtomicBoolean showPassword;
    public final MotionDetectionFragment fragment;
    public final AlertDialog dialog;
    public final int sensitivityType;
    public final Slider slider;
    public final CheckBox checkboxPerson;
    public final CheckBox checkboxPet;
    public final CheckBox checkboxVehicle;
    public final ImageLayout layoutRoot;
    public final Context context;
    /** Kind 4 (EventsActivity's camera dialog): the tag chips' handler holder and the rows' checked states. */
    public Ref.ObjectRef holder;
    public boolean[] checkedItems;

    public DialogShowListener(AlertDialog dialog, Ref.ObjectRef holder, boolean[] checkedItems, EventsActivity activity) {
        this(4, activity, dialog, null, null, null, false, null, activity, null, null);
        this.holder = holder;
        this.checkedItems = checkedItems;
    }

    public DialogShowListener(MotionDetectionFragment fragment, AlertDialog dialog, int sensitivityType, Slider slider,
                              CheckBox checkboxPerson, CheckBox checkboxPet, CheckBox checkboxVehicle,
                              ImageLayout layoutRoot, Context context) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.sensitivityType = sensitivityType;
        this.slider = slider;
        this.checkboxPerson = checkboxPerson;
        this.checkboxPet = checkboxPet;
        this.checkboxVehicle = checkboxVehicle;
        this.layoutRoot = layoutRoot;
        this.context = context;
        this.kind = 0;
        this.owner = fragment;
        this.firstInput = null;
        this.secondInput = null;
        this.encryptedBox = null;
        this.flag = false;
        this.settings = null;
        this.activity = null;
        this.callback = null;
        this.showPassword = null;
    }

    public DialogShowListener(CloudLoginDialog loginDialog, AlertDialog dialog, byte kind) {
        this(kind, loginDialog, dialog, null, null, null, false, null, null, null, null);
    }

    public DialogShowListener(CameraLoginDialogs dialogs, EditText codeInput, boolean isNest, AlertDialog dialog,
                              FragmentActivity activity, CameraSettings settings, Runnable callback) {
        this(2, dialogs, dialog, codeInput, null, null, isNest, settings, activity, callback, null);
    }

    public DialogShowListener(CameraLoginDialogs dialogs, EditText usernameInput, boolean pathAndAlias,
                              CameraSettings settings, EditText passwordInput, CheckBox encryptedBox,
                              AtomicBoolean showPassword) {
        this(3, dialogs, null, usernameInput, passwordInput, encryptedBox, pathAndAlias, settings, null, null, showPassword);
    }

    private DialogShowListener(int kind, Object owner, AlertDialog dialog, EditText firstInput, EditText secondInput,
                               CheckBox encryptedBox, boolean flag, CameraSettings settings, FragmentActivity activity,
                               Runnable callback, AtomicBoolean showPassword) {
        this.kind = kind;
        this.owner = owner;
        this.dialog = dialog;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.encryptedBox = encryptedBox;
        this.flag = flag;
        this.settings = settings;
        this.activity = activity;
        this.callback = callback;
        this.showPassword = showPassword;
        this.fragment = null;
        this.sensitivityType = 0;
        this.slider = null;
        this.checkboxPerson = null;
        this.checkboxPet = null;
        this.checkboxVehicle = null;
        this.layoutRoot = null;
        this.context = null;
    }

    @Override
    public void onShow(DialogInterface d) {
        switch (kind) {
            case 1: {
                CloudLoginDialog loginDialog = (CloudLoginDialog) owner;
                loginDialog.mainHandler.post(loginDialog.refreshHandler);
                break;
            }
            case 2:
                firstInput.requestFocus();
                if (flag) {
                    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
                            new NestSignInClickListener(activity, settings, dialog, callback));
                }
                break;
            case 3:
                if (flag) {
                    firstInput.setText(settings.path);
                    secondInput.setText(settings.alias);
                } else {
                    firstInput.setText(settings.username);
                    secondInput.setText(settings.password);
                }
                encryptedBox.setChecked(settings.authType == 1);
                break;
            case 4: {
                // A tag chip checks exactly the cameras with that tag ("all cameras" off).
                EventsActivity events = (EventsActivity) owner;
                ListView list = dialog.getListView();
                holder.element = (Consumer<String>) tag -> {
                    checkedItems[0] = false;
                    list.setItemChecked(0, false);
                    for (int i = 1; i < checkedItems.length; i++) {
                        boolean tagged = events.cameras.get(i - 1).getCameraSettings().extraUrls.contains(tag);
                        checkedItems[i] = tagged;
                        list.setItemChecked(i, tagged);
                    }
                };
                break;
            }
            default:
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (MessageTypes.getSensitivityType(sensitivityType)) {
            case 0:
                slider.setValue(35);
                break;
            case 1:
                slider.setValue(60);
                break;
            default:
                slider.setValue(30);
                checkboxPerson.setChecked(true);
                checkboxPet.setChecked(true);
                checkboxVehicle.setChecked(true);
                break;
        }
    }
}
