package com.dalralix.dvr.transfer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalralix.dvr.R;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ExportActionListener;
import unnamed.ExportWifiServer;
import unnamed.TransferFlags;

/**
 * Sends this device's camera settings to another device: opened with the URL of the QR code the
 * receiving device shows (ImportCameraSettingsActivity). The user types the passcode shown
 * there, then sends (ExportActionListener, RequestContinuation kind 16).
 */
public class ExportCameraSettingsActivity extends AppCompatActivity {
    public Binding binding;
    /** Passcode carried by the opened URL. */
    public String passcode;
    /** Set until the opened URL has started a transfer. */
    public final AtomicBoolean intentHandled = new AtomicBoolean(true);
    public ExportWifiServer transferSession;

    /** The views of the screen. */
    public static final class Binding {
        public final LinearLayout root;
        public final TextView statusText;
        public final LinearLayout passcodeRow;
        public final EditText passcodeInput;
        public final Button checkButton;
        public final LinearLayout sendRow;
        public final Button sendButton;
        public final Button closeButton;

        Binding(LinearLayout root) {
            this.root = root;
            this.statusText = root.findViewById(R.id.status_text);
            this.passcodeRow = root.findViewById(R.id.passcode_row);
            this.passcodeInput = root.findViewById(R.id.passcode_input);
            this.checkButton = root.findViewById(R.id.check_button);
            this.sendRow = root.findViewById(R.id.send_row);
            this.sendButton = root.findViewById(R.id.send_button);
            this.closeButton = root.findViewById(R.id.close_button);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.transfer_export_title);
        binding = new Binding((LinearLayout) getLayoutInflater().inflate(R.layout.activity_export_camera_settings, null));
        setContentView(binding.root);
        String url = getIntent().getDataString();
        passcode = url == null ? null : new ExportWifiServer(url).passcode;
        binding.closeButton.setOnClickListener(new ExportActionListener(this, (byte) 0));
        binding.checkButton.setOnClickListener(new ExportActionListener(this, (byte) 1));
        binding.sendButton.setOnClickListener(new ExportActionListener(this, (byte) 2));
    }

    /** The passcode matched: ready to send into the session of the opened URL. */
    public void startTransfer(String url) {
        transferSession = new ExportWifiServer(url);
        binding.sendRow.setVisibility(View.VISIBLE);
        binding.sendButton.setVisibility(View.VISIBLE);
    }

    public void onTransferFinished() {
        TransferFlags.setTransferActive(getApplicationContext(), false);
    }

    public static void showTransferError(ExportCameraSettingsActivity activity) {
        TransferFlags.setTransferActive(activity.getApplicationContext(), false);
        activity.binding.statusText.setText(R.string.transfer_send_error);
        activity.binding.closeButton.setText(R.string.dialog_button_close);
    }
}
