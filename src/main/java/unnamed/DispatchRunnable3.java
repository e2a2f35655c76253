/*
 * Runs one small task chosen by taskType, casting payload and extra to the types that branch
 * needs. Case 2 applies a thread factory's priority and StrictMode policy, then runs a wrapped
 * Runnable. Case 15 extracts a video frame, caches it and hands a thumbnail to an archive adapter.
 * Cases 21 and 22 report camera errors and lost connections through an ImageProcessor's layout,
 * case 24 shows an invalid-license dialog, and case 28 loads an audio duration into the first
 * video layout. Any other value starts an Intent from a Context, and run reads only the three
 * final fields.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.textfield.TextInputLayout;
import com.selsavo.ui.widget.ImageLayout;

import java.io.File;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.webrtc.EglRenderer;

// Runs one of several small tasks; taskType selects which one and how payload and extra are used.
public final class DispatchRunnable3 implements Runnable {
    /**
     * Selects the branch of run(); values other than 2, 15, 21, 22, 24 and 28 fall to the Intent
     * branch.
     */
    public final byte taskType;
    /**
     * Read differently for each taskType; a type that does not match the chosen branch makes its
     * cast throw ClassCastException.
     */
    public final Object payload;
    public final Object extra;

    public DispatchRunnable3(Object payload, Object extra, byte taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        byte b = this.taskType;
        long positionUs = -9223372036854775807L;
        // Stays null unless case 15 gets a frame, in which case null is what setThumbnail
        // receives.
        Bitmap bitmap = null;
        switch (b) {
            case 2:
                NamedThreadFactory namedThreadFactory = (NamedThreadFactory) this.payload;
                Runnable runnable = (Runnable) this.extra;
                // Applies to the thread calling run(), so the wrapped runnable runs with the
                // factory's priority and, when one is set, its StrictMode policy; a null policy
                // leaves the thread's current policy in place.
                android.os.Process.setThreadPriority(namedThreadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = namedThreadFactory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            case 15:
                ArchiveRecordingsAdapter archiveRecordingsAdapter = (ArchiveRecordingsAdapter) this.payload;
                CameraSnapshotRecord cameraSnapshotRecord = (CameraSnapshotRecord) this.extra;
                int thumbnailWidth = archiveRecordingsAdapter.thumbnailWidth;
                Context adapterContext = archiveRecordingsAdapter.fragment.getContext();
                // Returns without calling setThumbnail when the fragment has no context.
                if (adapterContext == null) {
                    return;
                }
                String absolutePath = cameraSnapshotRecord.file.getAbsolutePath();
                try {
                    File snapshotFile = cameraSnapshotRecord.file;
                    // The video timeout (video_timeout_sec, held in maxCacheCount) minus 2, but
                    // never below 3: a timeout of 10 gives 8, one of 4 gives 3.
                    int max = Math.max(AppSettings.getInstance(adapterContext).maxCacheCount - 2, 3);
                    TimedFileSource frame = null;
                    // The first extractor is skipped on Amazon AFTS devices; the second one is the fallback
                    if (!"Amazon".equals(Build.MANUFACTURER) || !"AFTS".equals(Build.MODEL)) {
                        try {
                            frame = new VideoFrameHelper((byte) 1).extractFrame(snapshotFile, max);
                        } catch (Exception e) {
                            frame = null;
                        }
                    }
                    // Reached when the first extractor was skipped, threw or returned null; its
                    // exceptions are swallowed so the second extractor still gets a try.
                    if (frame == null) {
                        try {
                            frame = new VideoFrameHelper((byte) 2).extractFrame(snapshotFile, max);
                        } catch (Exception e) {
                            frame = null;
                        }
                    }
                    Bitmap frameBitmap = frame != null ? (Bitmap) frame.source : null;
                    // -1 marks that no frame was found, and that value is still passed to
                    // setThumbnail.
                    long frameTimestamp = frame != null ? frame.nextCheckMs : -1L;
                    if (frameBitmap != null) {
                        // The cache receives the full-size frame; only the bitmap passed to the
                        // adapter is scaled.
                        AppComponents.get(adapterContext).thumbnailCache.addBitmap(absolutePath, frameBitmap, frameTimestamp, false);
                        // Scales only when the frame is more than twice the thumbnail width,
                        // keeping the aspect ratio: 1920x1080 with thumbnailWidth 320 exceeds 640
                        // and becomes 320x180, while a 600-wide frame is used as is. The height is
                        // kept at 1 or more.
                        if (frameBitmap.getWidth() > thumbnailWidth << 1) {
                            bitmap = Bitmap.createScaledBitmap(frameBitmap, thumbnailWidth, Math.max(1, (frameBitmap.getHeight() * thumbnailWidth) / frameBitmap.getWidth()), true);
                        } else {
                            bitmap = frameBitmap;
                        }
                    }
                    // Called even without a frame, with a null bitmap and timestamp -1.
                    archiveRecordingsAdapter.setThumbnail(cameraSnapshotRecord, bitmap, frameTimestamp);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 21:
                ImageProcessor imageProcessor = (ImageProcessor) this.payload;
                CameraSettings cameraSettings = (CameraSettings) this.extra;
                ImageLayout imageLayout = imageProcessor.imageLayout;
                // Does nothing once the processor is stopped or has lost its layout.
                if (imageLayout == null || imageProcessor.stopped) {
                    return;
                }
                CachedBitmap cachedFrame = imageProcessor.cachedFrame;
                // Clears the cached frame and the camera's entry in AppComponents, so neither
                // keeps the last image after the error.
                cachedFrame.bitmap = null;
                cachedFrame.timestamp = 0L;
                AppComponents.get(imageProcessor.appContext).put(cameraSettings.cameraId, null);
                String message = imageProcessor.lastErrorMessage;
                // A null error message becomes empty, so the comparison and showMessage below get
                // a non-null string.
                if (message == null) {
                    message = "";
                }
                // An error message equal to the camera permission name is handled as a missing
                // permission and gets a prompt instead of the raw text.
                if ("android.permission.CAMERA".equals(message)) {
                    Context layoutContext = imageLayout.getContext();
                    String permissionMessage = layoutContext.getString(R.string.perm_needed_camera);
                    // Throws NullPointerException here if the string is null, before it reaches
                    // showMessage.
                    permissionMessage.getClass();
                    imageLayout.showMessage(permissionMessage);
                    // Prompts appear only when the layout's context is a BaseActivity; otherwise
                    // only the message is shown.
                    if (layoutContext instanceof BaseActivity) {
                        Activity activity = (Activity) layoutContext;
                        // When a rationale is advised, the app explains first with a dialog or
                        // snackbar; otherwise it requests the permission directly.
                        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA")) {
                            View anchorView = imageLayout.mRootView;
                            if (anchorView != null) {
                                // ptzEnabled holds the "force_is_tv" preference (AppHelpers loads it): TV mode asks with a dialog.
                                if (AppSettings.getInstance(layoutContext).ptzEnabled) {
                                    // mPermissionDialogShown is set before showing, so later calls
                                    // skip the dialog while it stays true.
                                    if (!imageLayout.mPermissionDialogShown) {
                                        imageLayout.mPermissionDialogShown = true;
                                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(layoutContext, 0);
                                        dialogBuilder.setMessage(R.string.perm_needed_camera);
                                        MaterialAlertDialogBuilder positiveBuilder = dialogBuilder.setPositiveButton(R.string.dialog_button_ok, null);
                                        DismissDispatcher dismissDispatcher = new DismissDispatcher(imageLayout, (byte) 1);
                                        positiveBuilder.setOnDismissListener(dismissDispatcher);
                                        positiveBuilder.show();
                                    }
                                } else {
                                    CharSequence text = anchorView.getResources().getText(R.string.perm_needed_camera);
                                    com.google.android.material.snackbar.Snackbar permissionBar = com.google.android.material.snackbar.Snackbar.make(anchorView, text, com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE);
                                    // The Allow action is handled by ImageLayoutClickListener in
                                    // mode 1.
                                    permissionBar.setAction(R.string.dialog_button_allow, new ImageLayoutClickListener(imageLayout, (byte) 1));
                                    Integer accentColor = CameraUtils3.getThemeColorOrNull(layoutContext, R.attr.colorAccent);
                                    // Falls back to color 0 when the theme has no colorAccent.
                                    permissionBar.setActionTextColor(accentColor != null ? accentColor.intValue() : 0);
                                    permissionBar.getView().setBackgroundColor(layoutContext.getColor(R.color.warn_background));
                                    permissionBar.show();
                                }
                            }
                        } else {
                            CommonUtils.requestCameraPermission(activity);
                        }
                    }
                } else {
                    // Any other error clears the progress indicator and the surface, then shows
                    // the text.
                    imageLayout.hideProgress();
                    imageLayout.invalidateSurface();
                    imageLayout.showMessage(message);
                    // mStatisticsHighlighted makes sure the statistics highlight is switched on
                    // only once (the first frame shown clears it).
                    if (!imageLayout.mStatisticsHighlighted) {
                        imageLayout.setStatisticsHighlight(true);
                        imageLayout.mStatisticsHighlighted = true;
                    }
                }
                // Both paths end by clearing surfaceReady and reporting a lost connection with
                // false, so case 22 ignores this processor until surfaceReady is set again.
                imageProcessor.surfaceReady = false;
                imageProcessor.notifyConnectionLost(imageProcessor.appContext, false);
                return;
            case 22:
                ImageProcessor statusProcessor = (ImageProcessor) this.payload;
                ValueAnimator2 animatorSession = (ValueAnimator2) this.extra;
                // Ignored once the processor is stopped or after an error has cleared
                // surfaceReady.
                if (statusProcessor.stopped || !statusProcessor.surfaceReady) {
                    return;
                }
                // Only the session still current on the processor triggers the report, so a task
                // queued for an older session does nothing.
                if (animatorSession == statusProcessor.layoutSession) {
                    statusProcessor.notifyConnectionLost(statusProcessor.appContext, true);
                    return;
                }
                return;
            case 24:
                LiveViewActivity liveViewActivity = (LiveViewActivity) this.payload;
                TypeAdapterHolder typeAdapterHolder = (TypeAdapterHolder) this.extra;
                try {
                    // The store name fills the format placeholder in the license text; Locale.US
                    // fixes the formatting locale.
                    String licenseText = String.format(Locale.US, liveViewActivity.getString(R.string.dialog_invalid_license_text), "Google Play");
                    MaterialAlertDialogBuilder licenseDialogBuilder = new MaterialAlertDialogBuilder(liveViewActivity, 0);
                    licenseDialogBuilder.setTitle(R.string.dialog_invalid_license_title);
                    licenseDialogBuilder.setMessage(licenseText);
                    // Buy and Exit both use LicenseClickListener, told apart by mode 0 and mode 1.
                    licenseDialogBuilder.setPositiveButton(R.string.dialog_button_buy, new LicenseClickListener(liveViewActivity, (byte) 0)).setNegativeButton(R.string.dialog_button_exit, new LicenseClickListener(liveViewActivity, (byte) 1)).show();
                    // Switches to the holder's target activity and removes its queued retry
                    // runnable from the handler.
                    liveViewActivity = (LiveViewActivity) typeAdapterHolder.target;
                    liveViewActivity.handler.removeCallbacks(liveViewActivity.retryRunnable);
                    return;
                } catch (Exception e) {
                    // Any failure while building or showing the dialog is dropped silently.
                    return;
                }
            case 28:
                LiveViewActivity audioActivity = (LiveViewActivity) this.payload;
                Uri audioUri = (Uri) this.extra;
                int[] viewIds = LiveViewActivity.viewIds;
                try {
                    ImageLayout audioLayout = null;
                    int[] layoutIds = audioActivity.layoutVideoIds;
                    // getOrNull gives null for an empty id array, as a null array does, so no view
                    // is looked up.
                    Number firstId = layoutIds != null ? kotlin.collections.ArraysKt.getOrNull(layoutIds, 0) : null;
                    if (firstId != null) {
                        audioLayout = (ImageLayout) audioActivity.findViewById(firstId.intValue());
                    }
                    CoreUtils.assertNotNull(audioLayout, null);
                    // Ends quietly when no first layout is found.
                    if (audioLayout == null) {
                        return;
                    }
                    AudioPanel audioControl = audioLayout.getAudioControl();
                    // A layout without an audio control ignores the URI.
                    if (audioControl != null) {
                        audioControl.loadMusicDuration(audioUri);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                // Every other taskType treats payload as the Intent and extra as the Context;
                // FLAG_ACTIVITY_NEW_TASK is added because startActivity from a non-Activity
                // context requires it.
                Intent intent = (Intent) this.payload;
                ((Context) this.extra).startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
        }
    }
}
