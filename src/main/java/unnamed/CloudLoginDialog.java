/*
 * A checkbox preference that, while unchecked, opens a dialog for entering a cloud server address,
 * username and password to link an account. showLoginDialog inflates the dialog layout, keeps its
 * input, status, refresh and progress views in fields, prefills the inputs from the proxy values
 * in AppSettings, and wires listeners before building and showing the dialog. setStatus writes
 * into statusView, so it may only run after showLoginDialog has assigned that field.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

public final class CloudLoginDialog extends CheckBoxPreference {
    public EditText serverInput;
    public EditText usernameInput;
    public EditText passwordInput;
    public TextView statusView;
    public View refreshButton;
    public View progressView;
    public boolean loginInProgress;
    public final Handler mainHandler;
    public final BackgroundTask3 refreshHandler;

    public CloudLoginDialog(Context context) {
        super(context);
        // Bound to the main looper, so anything posted here runs on the UI thread, whichever
        // thread posts it.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.loginInProgress = false;
        this.refreshHandler = new BackgroundTask3(this, (byte) 3);
    }

    public void showLoginDialog() {
        DialogClickHandler dialogClickHandler = new DialogClickHandler(this, (byte) 4);
        Context context2 = getContext();
        LayoutInflater inflater2 = LayoutInflater.from(context2);
        // Inflated with no parent because the dialog supplies the container the view is placed in.
        View viewInflate = inflater2.inflate(R.layout.login_owncloud_dialog, null);
        this.serverInput = (EditText) viewInflate.findViewById(R.id.server);
        this.usernameInput = (EditText) viewInflate.findViewById(R.id.username);
        this.passwordInput = (EditText) viewInflate.findViewById(R.id.password);
        this.statusView = (TextView) viewInflate.findViewById(R.id.status);
        this.refreshButton = viewInflate.findViewById(R.id.refresh_button);
        this.progressView = viewInflate.findViewById(android.R.id.progress);
        TextInputLayout textInputLayout1 = (TextInputLayout) viewInflate.findViewById(android.R.id.text1);
        Object[] objArr = new Object[1];
        objArr[0] = "https://10.0.1.3/owncloud";
        // The server field's hint is the string resource filled with an example server address,
        // formatted with Locale.US.
        textInputLayout1.setHint(String.format(Locale.US, context2.getString(R.string.pref_app_cloud_server), objArr));
        this.refreshButton.setOnClickListener(new ClickDispatcher2(this, (byte) 9));
        AppSettings settings1 = AppSettings.getInstance(getContext());
        // Prefilling from the stored settings means reopening the dialog shows the last saved
        // server and credentials.
        this.serverInput.setText(settings1.proxyHost);
        this.usernameInput.setText(settings1.proxyUser);
        this.passwordInput.setText(settings1.proxyPassword);
        // A single watcher instance is shared by all three inputs, so an edit in any field reaches
        // the same handler.
        MultiTextWatcher multiTextWatcher1 = new MultiTextWatcher(this, (byte) 2);
        this.serverInput.addTextChangedListener(multiTextWatcher1);
        this.usernameInput.addTextChangedListener(multiTextWatcher1);
        this.passwordInput.addTextChangedListener(multiTextWatcher1);
        // Resets the status line to a neutral placeholder in the non-error color each time the
        // dialog opens.
        setStatus("-", false);
        MaterialAlertDialogBuilder insetAlertDialogBuilder1 = new MaterialAlertDialogBuilder(getContext(), 0);
        insetAlertDialogBuilder1.setIcon(R.drawable.ic_owncloud_white_36dp);
        Object[] objArr3 = new Object[1];
        objArr3[0] = "ownCloud/Nextcloud";
        // The cancel button has no listener, so it only dismisses the dialog; linking goes through
        // dialogClickHandler.
        AlertDialog alertDialog1 = insetAlertDialogBuilder1.setView(viewInflate).setTitle(String.format(getContext().getString(R.string.pref_app_cloud_link_title), objArr3)).setPositiveButton(R.string.dialog_button_link, dialogClickHandler).setNegativeButton(R.string.dialog_button_cancel, null).create();
        alertDialog1.setOnShowListener(new DialogShowListener(this, alertDialog1, (byte) 1));
        alertDialog1.setOnDismissListener(new DismissDispatcher(this, (byte) 4));
        alertDialog1.show();
    }

    /**
     * Fills the status string resource with the given text; an error is shown in opaque red
     * (-65536, 0xFFFF0000) and any other status in opaque white (-1, 0xFFFFFFFF).
     */
    public void setStatus(String text1, boolean error) {
        Context context1 = getContext();
        Object[] objArr2 = new Object[1];
        objArr2[0] = text1;
        this.statusView.setText(String.format(Locale.US, context1.getString(R.string.pref_app_cloud_status), objArr2));
        TextView textView1 = this.statusView;
        textView1.setTextColor(error ? -65536 : -1);
    }

    @Override
    public void onClick() {
        // While not linked (unchecked), a click opens the login dialog instead of the default handling.
        if (!isChecked()) {
            showLoginDialog();
        } else {
            super.onClick();
        }
    }
}
