package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;

/**
 * "OK" of ManageCamerasFragment's confirmation dialogs, by kind: 0 shuffles the camera order,
 * 2 deletes all cameras, 1 exports the camera list (the settings XML, as the file export writes it)
 * to the linked cloud storage as /cameras.xml, 3 imports it from there (as the file import reads it).
 */
public final class CloudExportListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final ManageCamerasFragment fragment;
    public final int kind;

    public CloudExportListener(Context context, ManageCamerasFragment fragment, int kind) {
        this.context = context;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                CamerasDatabase database = CamerasDatabase.getInstance(context);
                synchronized (CamerasDatabase.lock) {
                    Collections.shuffle(database.cameras);
                    database.rebuildIdIndex();
                    database.rebuildEnabledList();
                }
                CameraConfigStore.saveAllCameras(context, true);
                break;
            }
            case 2:
                fragment.deleteAllCameras();
                break;
            case 1:
            case 3: {
                ResultUtils cloud = AppComponents.get(context).cloudService;
                Handler main = new Handler(Looper.getMainLooper());
                if (kind == 1) {
                    CameraConfigStore.saveAllCameras(context, true);
                }
                // The storages refuse the main thread.
                new Thread(() -> {
                    try {
                        if (kind == 1) {
                            cloud.download(DeviceUtils.getSharedPrefsFile(context), "/cameras.xml", "application/xml");
                        } else {
                            File file = new File(context.getCacheDir(), "cameras.xml");
                            if (cloud.accept(file)) {
                                try (InputStream in = new FileInputStream(file)) {
                                    if (DeviceUtils.restoreSharedPrefs(context, in)) {
                                        CamerasDatabase.getInstance(context).load(context);
                                        CameraSettings.invalidateAlarms(context);
                                    }
                                }
                            }
                        }
                        main.post(this::reload);
                    } catch (Exception e) {
                        main.post(() -> fragment.showWarning(String.valueOf(e.getMessage())));
                    }
                }, "CloudCameras").start();
                return;
            }
            default:
                return;
        }
        reload();
    }

    private void reload() {
        fragment.reloadCameras();
        fragment.mCameraAdapter.notifyDataSetChanged();
        fragment.setupItemTouchHelper();
    }
}
