/*
 * Runnable that carries one of three jobs in four untyped Object fields, chosen by the kind byte
 * and dispatched in run(). Kind 10 saves a bitmap snapshot through a FileProvider URI. Kind 3 runs
 * a Reolink operation against either a cloud session or the local client, and logs I/O failures.
 * Kind 0 shows or queues a dialog. The two typed constructors fix kind 10 or 3, while the generic
 * constructor accepts any byte; a kind other than 0, 3 or 10 fails only when run() throws
 * IllegalStateException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;

import androidx.core.content.FileProvider;
import androidx.work.impl.WorkDatabase;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run(); the runtime type each Object field must have depends on it, so
     * a mismatch surfaces as a ClassCastException inside run().
     */
    public final byte kind;
    public final Object target, state, label, extra;

    /**
     * Builds a kind 3 task: state holds the converter used when cloud is enabled, extra the one
     * used with the local client, and label the operation name that appears in failure logs.
     */
    public BackgroundTask(ReolinkCloudCamera reolinkCloudCamera, Converter supplier, Converter supplier2, String str) {
        this.kind = 3;
        this.target = reolinkCloudCamera;
        this.state = supplier;
        this.extra = supplier2;
        this.label = str;
    }


    public BackgroundTask(Context context, File photoPath, Uri collectionUri, Bitmap bitmap) {
        this.kind = 10;
        this.state = context;
        this.target = photoPath;
        this.label = collectionUri;
        this.extra = bitmap;
    }

    /**
     * The caller must put objects of the types run() casts to for that kind; for example, kind 0
     * needs a DialogActivityTracker in target, a Context in state, and Strings for the dialog tag
     * and message in label and extra.
     */
    public BackgroundTask(Object target, Object state, Object label, Object extra, byte kind) {
        this.kind = kind;
        this.target = target;
        this.state = state;
        this.label = label;
        this.extra = extra;
    }


    @Override
    public final void run() {
        byte kind = this.kind;

        Activity activity = null;

        switch (kind) {
            case 10:
                Context context = (Context) this.state;
                File photoPath = (File) this.target;
                Uri collectionUri = (Uri) this.label;
                Bitmap bitmap = (Bitmap) this.extra;

                try {
                    // The authority is the application package name plus ".provider";
                    // getUriForFile throws IllegalArgumentException when the file isn't covered by
                    // that provider, and then the snapshot is skipped and only a warning is
                    // logged.
                    Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", photoPath);
                    ActivityHelper.saveSnapshot(context, uri, collectionUri, bitmap);
                } catch (IllegalArgumentException e) {
                    Log.w("w48", "Failed to get URI for snapshot \"" + photoPath + '\"', e);
                }
                break;

            case 3:
                ReolinkCloudCamera cameraController = (ReolinkCloudCamera) this.target;
                Converter supplier2 = (Converter) this.state;
                Converter converter = (Converter) this.extra;
                String operation = (String) this.label;
                try {
                    if (cameraController.isCloudEnabled()) {
                        ReolinkSession cloudSession;
                        // Locking on the camera makes the null check and the creation one step, so
                        // concurrent kind 3 tasks share a single ReolinkSession cached in
                        // cloudAuth instead of each creating its own.
                        synchronized (cameraController) {
                            cloudSession = cameraController.cloudAuth;
                            if (cloudSession == null) {
                                cloudSession = new ReolinkSession(cameraController.getContext(), cameraController.getCameraSettings(), cameraController.isSharedCloud());
                                cameraController.cloudAuth = cloudSession;
                            }
                        }
                        supplier2.convert(cloudSession);
                    } else {
                        converter.convert(cameraController.getOrCreateClient());
                    }
                } catch (Exception e) {
                    // Only IOExceptions are logged and swallowed; any other exception propagates
                    // out of run().
                    if (!(e instanceof IOException)) throw e;
                    Logger2 appLogger = Logger2.INSTANCE;
                    appLogger.setTag("CameraReolink");
                    final LogLevel logLevel2 = LogLevel.ERROR;
                    // Created only to record the call site for the logger; it is never thrown.
                    Throwable trace = new Throwable();
                    if (appLogger.isLoggable(logLevel2)) {
                        String cameraName = cameraController.getCameraSettings().name;
                        appLogger.log(logLevel2, "[Reolink] [" + cameraName + "] " + operation + " failed: " + e.getMessage(), null, trace);
                    }
                }
                break;

            default:
                throw new IllegalStateException("kind " + this.kind);
            case 0:
                DialogActivityTracker currentTime = (DialogActivityTracker) this.target;
                Context thisActivity = (Context) this.state;
                String dialogTag = (String) this.label;
                String message = (String) this.extra;
                // A Context that isn't an Activity is passed on as a null activity.
                if (thisActivity instanceof Activity) {
                    activity = (Activity) thisActivity;
                }
                currentTime.showOrQueueDialog(activity, dialogTag, message);

                break;

        }
    }
}
