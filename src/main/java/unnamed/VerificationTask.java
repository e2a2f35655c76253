package unnamed;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Stand-in: kind 1 of the hosted e-mail service's tasks of VerificationStatusPreference: asks the hosted service to send the verification e-mail to the address (status 5 while it runs; sent after).
 * The hosted service's address and API are not in the code, so the task fails plainly: the
 * preference shows "failed" (status 7).
 */
public final class VerificationTask extends AsyncTask<String, Void, Boolean> {
    public final VerificationStatusPreference preference;
    public final byte kind;

    public VerificationTask(VerificationStatusPreference preference, byte kind) {
        this.preference = preference;
        this.kind = kind;
    }

    @Override
    protected Boolean doInBackground(String... args) {
        Log.w("Email", "The hosted e-mail service's API is not in the code");
        return Boolean.FALSE;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        preference.status = 7;
        preference.updateViews();
    }
}
