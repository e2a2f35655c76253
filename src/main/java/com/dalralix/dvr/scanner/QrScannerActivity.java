package com.dalralix.dvr.scanner;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Size;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.dalralix.dvr.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.InvertedLuminanceSource;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads a device QR code (camera UID or P2P id) with the phone camera. The decoded text is returned
 * to the caller (request REQUEST_CODE) as the RESULT extra.
 */
public class QrScannerActivity extends AppCompatActivity {
    /** Request code the callers start this screen with. */
    public static final int REQUEST_CODE = 49374;
    public static final int REQUEST_NONE = 0;
    /** Extra of the result intent that holds the decoded text. */
    public static final String EXTRA_RESULT = "com.dalralix.dvr.scanner.RESULT";

    private static final String TAG = "QrScannerActivity";

    public Binding binding;
    public ExecutorService analysisExecutor;
    public Snackbar snackbar;
    private boolean resultSent;

    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);

    /** The views of the scanner screen. */
    public static final class Binding {
        public final FrameLayout frameLayout;
        public final PreviewView previewView;
        public final TextView statusText;
        public final ImageButton imageButton;

        Binding(FrameLayout root) {
            this.frameLayout = root;
            this.previewView = root.findViewById(R.id.preview_view);
            this.statusText = root.findViewById(R.id.status_text);
            this.imageButton = root.findViewById(R.id.close_button);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new Binding((FrameLayout) getLayoutInflater().inflate(R.layout.activity_qr_scanner, null));
        setContentView(binding.frameLayout);
        binding.imageButton.setOnClickListener(v -> finish());
        analysisExecutor = Executors.newSingleThreadExecutor();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (analysisExecutor != null) {
            analysisExecutor.shutdown();
        }
    }

    private void onPermissionResult(boolean granted) {
        if (granted) {
            startCamera();
            return;
        }
        binding.statusText.setText(R.string.qr_scan_camera_permission);
        snackbar = Snackbar.make(binding.frameLayout, R.string.qr_scan_camera_permission, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.qr_scan_settings, v -> startActivity(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))));
        snackbar.show();
    }

    /**
     * Binds a preview and a frame analyser to the back camera (the front one when there is no
     * back camera). A failure shows the camera error text.
     */
    public void startCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        future.addListener(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            try {
                ProcessCameraProvider provider = future.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());
                ImageAnalysis analysis = new ImageAnalysis.Builder()
                        .setResolutionSelector(new ResolutionSelector.Builder()
                                .setResolutionStrategy(new ResolutionStrategy(new Size(1280, 720),
                                        ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER))
                                .build())
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                        .build();
                analysis.setAnalyzer(analysisExecutor, new QrAnalyzer(this));
                CameraSelector selector = provider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
                        ? CameraSelector.DEFAULT_BACK_CAMERA : CameraSelector.DEFAULT_FRONT_CAMERA;
                provider.unbindAll();
                provider.bindToLifecycle(this, selector, preview, analysis);
            } catch (Exception e) {
                Log.e(TAG, "Failed to start camera", e);
                binding.statusText.setText(R.string.qr_scan_camera_error);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Called on the analysis thread with the first code found. The text goes back to the caller
     * once; later frames are ignored.
     */
    public void onCodeScanned(String text, BarcodeFormat format) {
        runOnUiThread(() -> {
            if (resultSent || isFinishing()) {
                return;
            }
            resultSent = true;
            Log.i(TAG, "Scanned " + format + " code");
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
            finish();
        });
    }

    /**
     * Decodes the luminance plane of each frame, as is and inverted for light-on-dark codes.
     */
    public static final class QrAnalyzer implements ImageAnalysis.Analyzer {
        private final QrScannerActivity owner;
        private final MultiFormatReader reader = new MultiFormatReader();
        private byte[] luminance = new byte[0];

        public QrAnalyzer(QrScannerActivity owner) {
            this.owner = owner;
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(
                    BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417,
                    BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.ITF,
                    BarcodeFormat.CODABAR));
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            reader.setHints(hints);
        }

        @Override
        public void analyze(ImageProxy image) {
            try {
                LuminanceSource frame = toLuminance(image);
                Result result = decode(frame);
                if (result == null) {
                    result = decode(new InvertedLuminanceSource(frame));
                }
                if (result != null && result.getText() != null && !result.getText().isEmpty()) {
                    owner.onCodeScanned(result.getText(), result.getBarcodeFormat());
                }
            } catch (Exception e) {
                Log.w(TAG, "Frame analysis failed", e);
            } finally {
                image.close();
            }
        }

        private Result decode(LuminanceSource source) {
            try {
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (NotFoundException e) {
                return null;
            } finally {
                reader.reset();
            }
        }

        /** Copies the Y plane row by row when rows are padded. */
        private LuminanceSource toLuminance(ImageProxy image) {
            ImageProxy.PlaneProxy plane = image.getPlanes()[0];
            int width = image.getWidth();
            int height = image.getHeight();
            int rowStride = plane.getRowStride();
            ByteBuffer buffer = plane.getBuffer();
            buffer.rewind();
            int size = width * height;
            if (luminance.length != size) {
                luminance = new byte[size];
            }
            if (rowStride == width) {
                buffer.get(luminance, 0, size);
            } else {
                for (int row = 0; row < height; row++) {
                    buffer.position(row * rowStride);
                    buffer.get(luminance, row * width, width);
                }
            }
            return new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        }
    }
}
