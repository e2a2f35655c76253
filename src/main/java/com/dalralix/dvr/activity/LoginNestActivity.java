package com.dalralix.dvr.activity;

import android.os.Bundle;
import android.webkit.WebView;

import unnamed.BaseActivity;
import unnamed.LoginCallback;
import unnamed.WebViewClientImpl;

/**
 * Google sign-in page for Nest (NestSignInClickListener sets
 * the static pendingCallback and starts this activity with the partner-connections URL under
 * "auth_url"). The page runs in a web view; when Google redirects to the sign-in's redirect URI
 * with the authorization code, the code goes to pendingCallback and the activity closes.
 */
public class LoginNestActivity extends BaseActivity {
    public static volatile LoginCallback pendingCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClientImpl(this, 2));
        setContentView(webView);
        String authUrl = getIntent().getStringExtra("auth_url");
        if (authUrl == null) {
            finish();
            return;
        }
        webView.loadUrl(authUrl);
    }

    /** Hands the code to the pending callback once and closes. */
    public void onAuthorizationCode(String code) {
        LoginCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.convert(code);
        }
        finish();
    }
}
