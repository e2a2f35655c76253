package unnamed;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalralix.dvr.activity.LoginNestActivity;
import com.dalralix.dvr.activity.LoginWyzeActivity;

/**
 * Web view client of the web logins: kind 1 is LoginWyzeActivity's,
 * kind 2 LoginNestActivity's, which waits for Google's redirect to https://www.google.com (the
 * redirect URI NestSignInClickListener sends) and hands its "code" to the activity.
 * Kind 1:
 * Pages load in the view until the login redirects to the app's "wyze://" redirect URI; then the
 * page is stopped and hidden and the loading indicator shown (DispatchTask kind 1), the OAuth
 * state is checked against the one the activity sent, and the result goes back through the
 * activity (DispatchTask kind 0). The exchange of the returned code for tokens is the Wyze cloud's
 * and is not in the sources: this build reports it as not available instead of inventing it.
 */
public final class WebViewClientImpl extends WebViewClient {
    public final Object owner;
    public final int kind;

    public WebViewClientImpl(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        if (this.kind == 2) {
            String code = url.getQueryParameter("code");
            if (!"www.google.com".equals(url.getHost()) || code == null) {
                return false;
            }
            ((LoginNestActivity) this.owner).onAuthorizationCode(code);
            return true;
        }
        if (!"wyze".equals(url.getScheme())) {
            return false;
        }
        LoginWyzeActivity activity = (LoginWyzeActivity) this.owner;
        activity.runOnUiThread(new DispatchTask(view, activity));
        String state = url.getQueryParameter("state");
        String code = url.getQueryParameter("code");
        String error;
        if (state == null || !state.equals(RouteTracker.getInstance().oauthState)) {
            error = "Wyze login failed: unexpected state";
        } else if (code == null || code.isEmpty()) {
            error = "Wyze login failed: no authorization code";
        } else {
            error = "Wyze token exchange is not available";
        }
        activity.runOnUiThread(new DispatchTask(activity, error, (byte) 0));
        return true;
    }
}
