package unnamed;

/** CloudLoginDialog's status refresh: checks the entered ownCloud account and shows "OK" or the error as the status. */
public final class LoginTask extends AsyncTaskBase {
    public LoginTask(CloudLoginDialog dialog) {
        super(dialog);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (dialog.statusView != null) {
            dialog.setStatus(Boolean.TRUE.equals(success) ? "OK" : String.valueOf(errorMessage), !Boolean.TRUE.equals(success));
        }
    }
}
