/*
 * Background task that requests an auth token through the authenticator with the stored account,
 * request, scope and listener, and returns the result as the task's value.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

public final class TokenFetchTask extends AsyncTask
{
    public final String accountName;
    public final TokenAuthenticator authenticator;
    public final MultiRoleHelper request;
    public final String scope;
    public final TokenListener listener;

    public TokenFetchTask(final String accountName, final TokenAuthenticator tokenAuthenticator, final MultiRoleHelper multiRoleHelper, final String s, final TokenListener tokenListener) {
        super();
        this.accountName = accountName;
        this.authenticator = tokenAuthenticator;
        this.request = multiRoleHelper;
        this.scope = s;
        this.listener = tokenListener;
    }

    @Override
    public final Object doInBackground(final Object[] array) {
        try {
            return this.authenticator.requestToken(this.request, this.accountName, this.scope, this.listener);
        }
        catch (BaseException2 baseException2) {
            // A failed request is logged and yields null, so whoever receives the result must
            // treat null as failure; only BaseException2 is caught here.
            Log.e("wv7", "Token Request Failed: " + baseException2.getMessage());
            return null;
        }
    }
}
