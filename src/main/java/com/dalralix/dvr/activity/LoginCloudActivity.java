package com.dalralix.dvr.activity;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseActivity;
import unnamed.CameraDevice2;
import unnamed.LoginClickListener;
import unnamed.OverlayState;

/**
 * Generic cloud-account login. It is started
 * by ResultUtils.startCloudLogin with the extras "vendor" and "model" and a ResultReceiver under
 * "com.dalralix.dvr.cloud.LOGIN_RESULT" (CloudLoginReceiver: RESULT_OK, or an "error" string);
 * LoginClickListener reads cameraSettings, cloudClient and executor and disables the form through
 * setControlsEnabled; DialogClickHandler kind 0 finishes it. The form (w3ven) holds just the views
 * LoginClickListener takes: user name, password, the verification-code field in its container (hidden
 * until a code is asked for), the login button and a status image; the vendor's name is the title.
 */
public class LoginCloudActivity extends BaseActivity {
    public final CameraSettings cameraSettings = new CameraSettings();
    public CameraDevice2 cloudClient;
    /** Runs the login task off the main thread; stopped in onDestroy. */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean resultSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.cameraSettings.manufacturer = getIntent().getStringExtra("vendor");
        this.cameraSettings.profile = getIntent().getStringExtra("model");
        setContentView(R.layout.activity_login_cloud);
        setTitle(this.cameraSettings.manufacturer);
        Button loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(new LoginClickListener(findViewById(R.id.username), findViewById(R.id.password),
                findViewById(R.id.verify_code), findViewById(R.id.verify_code_container), this, null,
                this.cameraSettings.manufacturer, this.cameraSettings.profile, loginButton, findViewById(R.id.status)));
    }

    @Override
    protected void onDestroy() {
        this.executor.shutdownNow();
        if (isFinishing() && !this.resultSent) {
            sendLoginResult("Login cancelled");
        }
        super.onDestroy();
    }

    /** Sends the result at most once; a null error means success. */
    public void sendLoginResult(String error) {
        if (this.resultSent) {
            return;
        }
        this.resultSent = true;
        ResultReceiver receiver = getIntent().getParcelableExtra("com.dalralix.dvr.cloud.LOGIN_RESULT");
        if (receiver == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("error", error);
        receiver.send(error == null ? RESULT_OK : RESULT_CANCELED, data);
    }

    /** Enables or disables the login form while a login runs (LoginClickListener, its task). */
    public static void setControlsEnabled(Button loginButton, EditText extraField, EditText usernameField, View extraContainer, EditText passwordField, OverlayState picker, boolean enabled) {
        loginButton.setEnabled(enabled);
        extraField.setEnabled(enabled);
        usernameField.setEnabled(enabled);
        extraContainer.setEnabled(enabled);
        passwordField.setEnabled(enabled);
        if (picker != null) {
            picker.inputLayout.setEnabled(enabled);
        }
    }
}
