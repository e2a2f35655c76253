package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Result of ManageCamerasFragment's document pickers. 1: import: the picked file (a settings XML
 * as exported) replaces the stored settings (DeviceUtils.restoreSharedPrefs keeps the privacy keys)
 * and the camera list is read again. 2: export: the app's settings XML (which holds the cameras) is
 * copied to the created document.
 */
public final class FileResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ManageCamerasFragment fragment;
    public final int kind;

    public FileResultCallback(ManageCamerasFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        Uri uri = result.getData().getData();
        Context context = fragment.getContext();
        if (uri == null || context == null) {
            return;
        }
        try {
            if (kind == 1) {
                InputStream in = context.getContentResolver().openInputStream(uri);
                try {
                    if (in != null && DeviceUtils.restoreSharedPrefs(context, in)) {
                        CamerasDatabase.getInstance(context).load(context);
                        CameraSettings.invalidateAlarms(context);
                        fragment.reloadCameras();
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            } else {
                CameraConfigStore.saveAllCameras(context, true);
                File prefsFile = DeviceUtils.getSharedPrefsFile(context);
                OutputStream out = context.getContentResolver().openOutputStream(uri);
                try {
                    if (prefsFile != null && out != null) {
                        AppHelpers2.copyStream(new FileInputStream(prefsFile), out, true);
                    }
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
        } catch (Exception e) {
            fragment.showWarning(String.valueOf(e.getMessage()));
        }
    }
}
