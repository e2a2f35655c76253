package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Show listener of the scanner's hostname ("advanced mode") dialog: once shown, the fields hold the
 * last hostname scan's host, port, credentials and https choice.
 */
public final class HostnameDialogShowListener implements DialogInterface.OnShowListener {
    public final ScannerFragment fragment;
    public final EditText hostname;
    public final EditText port;
    public final EditText username;
    public final EditText password;
    public final CheckBox https;

    public HostnameDialogShowListener(ScannerFragment fragment, EditText hostname, EditText port, EditText username, EditText password, CheckBox https) {
        this.fragment = fragment;
        this.hostname = hostname;
        this.port = port;
        this.username = username;
        this.password = password;
        this.https = https;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        DiscoverySession session = fragment.scanController;
        if (session == null) {
            return;
        }
        HostnameScanParams params = session.extra;
        if (params.hostname != null) {
            hostname.setText(params.hostname);
        }
        port.setText(String.valueOf(params.port));
        if (params.username != null) {
            username.setText(params.username);
        }
        if (params.password != null) {
            password.setText(params.password);
        }
        https.setChecked(params.https);
    }
}
