package com.dalralix.dvr.transfer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dalralix.dvr.R;
import com.google.android.material.snackbar.Snackbar;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import unnamed.ImportActivityListener;
import unnamed.ImportTransferTask;

/**
 * Receives the camera settings of another device ("Transfer cameras" in the camera list): shows
 * the QR code and passcode of a transfer session and imports what the other device sends
 * (ImportTransferTask).
 */
public class ImportCameraSettingsActivity extends AppCompatActivity {
    public static final int REQUEST_NONE = 0;
    /** Local network access, on platforms that have such a permission. */
    static final String LOCAL_NETWORK_PERMISSION = "android.permission.ACCESS_LOCAL_NETWORK";

    public Binding binding;
    public Snackbar permissionSnackbar;
    /** Between onStart and onStop. */
    public boolean started;
    private Job transferJob;
    private ActivityResultLauncher<String> permissionLauncher;

    /** The views of the screen. */
    public static final class Binding {
        public final LinearLayout root;
        public final ImageView qrImage;
        public final TextView codeText;
        public final TextView statusText;
        public final TextView messageText;
        public final Button closeButton;
        public final LinearLayout buttonRow;

        Binding(LinearLayout root) {
            this.root = root;
            this.qrImage = root.findViewById(R.id.qr_image);
            this.codeText = root.findViewById(R.id.code_text);
            this.statusText = root.findViewById(R.id.status_text);
            this.messageText = root.findViewById(R.id.message_text);
            this.closeButton = root.findViewById(R.id.close_button);
            this.buttonRow = root.findViewById(R.id.button_row);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.transfer_import_title);
        binding = new Binding((LinearLayout) getLayoutInflater().inflate(R.layout.activity_import_camera_settings, null));
        setContentView(binding.root);
        ImportActivityListener listener = new ImportActivityListener(this);
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, listener);
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), listener);
        binding.closeButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        if (hasLocalNetworkPermission()) {
            startTransfer();
        } else {
            permissionLauncher.launch(LOCAL_NETWORK_PERMISSION);
        }
    }

    @Override
    protected void onStop() {
        started = false;
        Job job = transferJob;
        if (job != null) {
            job.cancel(null);
            transferJob = null;
        }
        super.onStop();
    }

    private boolean hasLocalNetworkPermission() {
        try {
            getPackageManager().getPermissionInfo(LOCAL_NETWORK_PERMISSION, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
        return ContextCompat.checkSelfPermission(this, LOCAL_NETWORK_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens a session and waits for the other device, once at a time. */
    public void startTransfer() {
        Job job = transferJob;
        if (job != null && job.isActive()) {
            return;
        }
        transferJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> new ImportTransferTask(this).transfer(continuation));
    }

    public void showLocalNetworkSnackbar() {
        binding.statusText.setText(R.string.transfer_local_network_permission);
        permissionSnackbar = Snackbar.make(binding.root, R.string.transfer_local_network_permission, Snackbar.LENGTH_INDEFINITE);
        permissionSnackbar.setAction(R.string.qr_scan_settings, v -> startActivity(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))));
        permissionSnackbar.show();
    }

    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
