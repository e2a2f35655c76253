package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.UserManager;

import androidx.collection.LruCache;

/**
 * The app-wide components, one per process: what kind of device the app runs on, the cloud
 * archive service, and the last frame of each camera (kept in memory for the widgets, the camera
 * list and the preview shown before a stream starts). AppSettings2, AppSettings3 and
 * CameraRegistry's isTv callers point here.
 */
public final class AppComponents {
    private static AppComponents instance;

    /** Set by Application before anything reads the components. */
    public static java.util.function.Function provider;

    /** Runs the TV interface: a television or a device with the leanback feature (D-pad focus navigation). */
    public final boolean isTv;
    public final boolean isLargeScreen;
    public final boolean isTablet;
    /** This build has no cloud accounts (none of its flavours leaves them out: false). */
    public final boolean cloudDisabled = false;
    /**
     * Runs in a restricted user profile (the system sets DISALLOW_MODIFY_ACCOUNTS on those): no
     * vibration option for motion events, no home-screen shortcuts.
     */
    public final boolean restricted;
    /** A build flavour with fewer UI options (AppUiSettingsFragment); this build is not one: false. */
    public final boolean isLimitedFlavor = false;
    /** The cloud archive the user linked, or null. */
    public ResultUtils cloudService;
    /** The last frame of each camera, by camera id; a quarter of the heap at most. */
    public final LruCache<Integer, CachedBitmap> memoryCache;
    /** Frames kept on disk (recording thumbnails, camera previews). */
    public final ThumbnailCache thumbnailCache;
    /** Set while an update of the cameras runs (CameraWidgets skips its camera reload then). */
    public final UpdateFlag updateState = new UpdateFlag();
    /**
     * Cameras per page for a tag with no stored layout (AppSettings.getLayoutForCurrentTag). The
     * code names no value; 2 is the least the getter hands back for a stored layout.
     */
    public final int defaultLayout = 2;
    /** The cameras the widgets last reloaded from the database (CameraWidgets, refresh mode 0). */
    public java.util.ArrayList<CameraEntry> cameras;

    private AppComponents(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        PackageManager pm = context.getPackageManager();
        this.isTv = (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                || pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        this.isLargeScreen = ActivityHelper.isLargeScreen(context);
        this.isTablet = ActivityHelper.isTablet(context);
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        this.restricted = userManager != null
                && userManager.getUserRestrictions().getBoolean(UserManager.DISALLOW_MODIFY_ACCOUNTS, false);
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 4);
        this.thumbnailCache = new ThumbnailCache(context);
        this.memoryCache = new LruCache<Integer, CachedBitmap>(maxBytes) {
            @Override
            protected int sizeOf(Integer key, CachedBitmap value) {
                return value.bitmap == null ? 1 : Math.max(1, value.bitmap.getAllocationByteCount());
            }
        };
    }

    public static synchronized AppComponents get(Context context) {
        if (instance == null) {
            instance = new AppComponents(context.getApplicationContext());
            instance.updateCloudService(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Sets cloudService to the storage of the provider chosen in the cloud settings ("cloud_provider", read into
     * AppSettings.cameraLayoutIndex) and connects it with the stored account: Microsoft OneDrive (3) and
     * ownCloud/Nextcloud (4) are the storages built; any other choice leaves no cloud archive (null). Runs when the components are made and when the
     * provider changes.
     */
    public final void updateCloudService(Context context) {
        int provider = com.dalralix.dvr.core.AppSettings.getInstance(context).cameraLayoutIndex;
        if (provider == CloudSettingsFragment.PROVIDER_OWNCLOUD) {
            if (!(cloudService instanceof OwnCloudStorage)) {
                cloudService = new OwnCloudStorage();
                cloudService.init(context);
            }
        } else if (provider == CloudSettingsFragment.PROVIDER_GOOGLE_DRIVE) {
            if (!(cloudService instanceof GoogleDriveStorage)) {
                cloudService = new GoogleDriveStorage();
                cloudService.init(context);
            }
        } else if (provider == CloudSettingsFragment.PROVIDER_ONEDRIVE) {
            if (!(cloudService instanceof OneDriveStorage)) {
                cloudService = new OneDriveStorage();
                cloudService.init(context);
            }
        } else {
            cloudService = null;
        }
    }

    public final void put(int cameraId, CachedBitmap frame) {
        if (frame == null) {
            memoryCache.remove(cameraId);
        } else {
            memoryCache.put(cameraId, frame);
        }
    }

    public final CachedBitmap getCachedFrame(int cameraId) {
        return memoryCache.get(cameraId);
    }

    public final void setCameras(Context context, java.util.ArrayList<CameraEntry> cameras) {
        this.cameras = cameras;
    }

    public final void clearMemory() {
        memoryCache.evictAll();
    }
}
