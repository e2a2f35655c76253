package unnamed;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Stand-in: kind 0 of the hosted e-mail service's tasks of VerificationStatusPreference: checks whether the e-mail address is verified (status 3 while it runs; verified or not verified after).
 * The hosted service's address and API are not in the code, so the task fails plainly: the
 * preference shows "failed" (status 7).
 */
public final class VerifyTask extends AsyncTask<String, Void, Boolean> {
    public final VerificationStatusPreference preference;
    public final byte kind;

    public VerifyTask(VerificationStatusPreference preference, byte kind) {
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
