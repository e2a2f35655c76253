package unnamed;

import android.os.AsyncTask;
import android.view.View;

/**
 * The ownCloud/Nextcloud account check behind CloudLoginDialog: takes the server, user and password from the dialog's
 * fields when it starts and lists the WebDAV root with them in the background (true when the server accepts them;
 * errorMessage holds the failure otherwise). LoginTask shows the result as the dialog's status, OwnCloudLinkTask links
 * the account with it.
 */
public abstract class AsyncTaskBase extends AsyncTask<Void, Void, Boolean> {
    public final CloudLoginDialog dialog;
    public String errorMessage;
    public String server;
    public String username;
    public String password;

    protected AsyncTaskBase(CloudLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onPreExecute() {
        dialog.loginInProgress = true;
        if (dialog.serverInput != null) server = dialog.serverInput.getText().toString();
        if (dialog.usernameInput != null) username = dialog.usernameInput.getText().toString();
        if (dialog.passwordInput != null) password = dialog.passwordInput.getText().toString();
        if (dialog.progressView != null) dialog.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            new WebDavClient(server == null ? "" : server, username == null ? "" : username, password == null ? "" : password)
                    .listDirectory(0, "");
            return Boolean.TRUE;
        } catch (Exception e) {
            errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
            return Boolean.FALSE;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        dialog.loginInProgress = false;
        if (dialog.progressView != null) dialog.progressView.setVisibility(View.GONE);
    }
}
