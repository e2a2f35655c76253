package com.dalralix.dvr.core;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.AppComponents;
import unnamed.AppHelpers;
import unnamed.CoreUtils;
import unnamed.PlatformUtils;
import unnamed.TypedParcelCreator2;

/**
 * Application-wide settings. They are shared through a lazily loaded singleton and passed between
 * components as a Parcelable. The no-arg constructor sets every field's default.
 */
public final class AppSettings extends DefaultSettings implements Parcelable {

    public static final byte lowEndDevice;
    public static final boolean supportsNative;
    public static final boolean supportsHardwareCodec;

    static {
        // Becomes 3 on UPSIDE_DOWN_CAKE and newer, 1 on older releases for the listed codenames,
        // otherwise 0. The constructor copies it into defaultLayout.
        int level;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            level = 3;
        } else {
            // Device codenames that get level 1, all others level 0
            HashSet<String> devices = new HashSet<>();
            devices.add("angler");
            devices.add("tissot_sprout");
            devices.add("taimen");
            devices.add("coral");
            devices.add("darcy");
            devices.add("mdarcy");
            devices.add("oriole");
            devices.add("revan");
            devices.add("cheetah");
            // Build.DEVICE must match a codename exactly, including case.
            level = devices.contains(Build.DEVICE) ? 1 : 0;
        }
        lowEndDevice = (byte) level;
        // Always true, so the constructor always defaults nightMode to true.
        supportsNative = true;
        // Decides the constructor default for hardwareDecode.
        supportsHardwareCodec = PlatformUtils.isAmazonFireTablet();
    }

    /**
     * Last DVR app mode selected.
     */
    public int mode;

    public boolean motionDetection;

    public boolean soundAlarm;

    /**
     * Display notifications
     */
    public boolean notifications;

    /**
     * Show the app's notifications
     */
    public boolean showNotifications;

    /**
     * Push to talk: hold the talk button to speak
     */
    public boolean pushToTalkEnabled;

    /**
     * If true, screen is not sleeping
     */
    public boolean keepScreenOn;

    /**
     * Name of alert audio file
     */
    public String alarmSound;

    /**
     * Alert audio file location
     */
    public String alarmSoundUri;
    public String customVendorsXml;

    /**
     * Timeout in seconds.
     */
    public int timeoutSeconds;

    /**
     * Seconds the live view's motion indicator stays in its detected look (ImageLayout).
     */
    public int motionIndicatorTimeout = 10;

    /**
     * Show date and time overlay on top of the video
     */
    public boolean showTimestamp;

    /**
     * Show camera names on top of the video
     */
    public boolean showCameraName;

    /**
     * If true, status bar is hidden at the top of the screen
     */
    public boolean hideStatusBar;
    public int allowNetwork;
    /**
     * How the widgets refresh: 0 reloads the camera list first (CameraWidgets). No setting of the
     * code loads it, so it stays 0.
     */
    public int cameraRefreshMode;

    /**
     * Home network switch of the side drawer: 0 hides it, 1 on, 2 off.
     */
    public int homeNetworkMode;

    public int sequenceTimeoutSeconds;

    /**
     * If true, flip the picture vertically
     */
    public boolean flipVertical;

    /**
     * If true, flip the picture horizontally
     */
    public boolean flipHorizontal;

    /**
     * Preferred camera when starting application, -1 if none.
     */
    public int preferredCamera;

    /**
     * If true, stream video only using Wi-Fi.
     */
    public boolean wifiOnly;

    /**
     * If true, saves debug log to a file
     */
    public boolean fileLogging;

    /**
     * Currently selected tag name.
     */
    public String selectedTag;

    /**
     * Layout (number of cameras) per tag name.
     * Must be set before the tag layout getters and setters are used.
     */
    public HashMap tagLayouts;

    /**
     * Default layout.
     *
     * Default value of this is dependent on the device
     */
    public int defaultLayout;

    public int cameraLayoutIndex;

    /**
     * Proxy server address and port, null if not set
     */
    public String proxyHost;

    /**
     * Proxy user name
     */
    public String proxyUser;

    /**
     * Proxy user password
     */
    public String proxyPassword;

    /** The app's passcode, empty if none */
    public String appPasscode;

    /** Enable auto-update */
    public boolean autoUpdate;

    /** Check updates */
    public boolean checkUpdates;

    /** Login user as Guest */
    public boolean guestUser;

    /** Start live view in sequence mode */
    public boolean startOnLiveViewSequence;

    public boolean backgroundPlay;

    /** Enable vibrate */
    public boolean vibrate;

    /** Last bottom-bar panel shown (0 to 3, as PtzPanel sets it), -1 if none; saved as last_overlay_button_selected */
    public int selectedCamera;

    public int bufferSize;

    public boolean sortByName;

    public int gridColumns;
    public int gridRows;
    public int gridSpacing;

    public String emailSubject;
    public String emailBody;
    public String emailRecipient;

    public int ftpPort;
    public String ftpPath;
    public String ftpUser;

    // Live streaming (RTMP) settings, read by AppHelpers; the live streaming dialog's Start uses them
    public String rtmpServer;
    public String rtmpStreamKey;
    public String rtmpUsername;
    public String rtmpPassword;

    // Server settings
    public String recordingPath;
    public int recordingRetentionDays;

    public boolean fullScreen;

    // Current camera Grid layout ID
    public int layoutIndex;

    public boolean flashlight;

    public static final Creator<AppSettings> CREATOR = new TypedParcelCreator2((byte) 2);

    public int serverPort;
    public int httpPort;
    public boolean wakeLock;
    public String adminPassword;
    public String guestPassword;
    public boolean multicast;
    public String guestLogin;
    public int dataRetention;
    public String cloudToken;
    public int cloudRegion;
    public String smtpSubject;
    public String smtpHost;
    public int smtpPort;
    public int smtpSecurity;
    public String smtpUser;
    public String smtpPassword;
    public String smtpFrom;
    public String smtpTo;
    public long lastSync;
    /** Id of the camera shown full screen, 0 if none; saved as full_screen_camera_id */
    public int motionThreshold;
    public int lastWearableCastCameraId;
    public Rect[] motionZones;
    public int motionMinArea;
    public boolean ptzEnabled;
    public int videoQuality;
    public boolean onvifEnabled;
    public boolean pushNotifications;
    public boolean smartDetect;
    public boolean nightMode;
    public boolean hardwareDecode;
    public boolean allowFrameSkip;
    public int audioMode;
    public boolean ignoreSsl;
    public boolean debugLog;
    public String webhookToken;
    public String webhookSecret;
    public boolean exportMetadata;
    public boolean keepAwake;
    public boolean confirmExit;

    // =================================================
    // Singleton
    // =================================================

    public static volatile AppSettings instance;
    /**
     * Guards both the first creation of instance and its replacement in reload.
     */
    public static final Object instanceLock = new Object();

    /**
     * Returns a single instance of AppSettings
     * Configuration is loaded synchronously on the first invocation,
     * consequent calls return static instance.
     * @param context application context
     * @return default application settings
     */
    public static AppSettings getInstance(Context context) {
        // Double-checked locking to test if instance was not already created
        if (instance == null) {
            synchronized (instanceLock) {
                // Checked again under the lock. Two threads that both pass the outer check then
                // load the settings only once.
                if (instance == null) {
                    instance = AppHelpers.loadSettings(context);
                    Log.i("DB", "Loaded app settings");
                }
            }
        }
        return instance;
    }

    /**
     * Always reloads and swaps in a new object. References taken earlier still point to the old
     * settings.
     */
    public static void reload(Context context) {
        synchronized (instanceLock) {
            instance = AppHelpers.loadSettings(context);
        }
    }

    /**
     * Only touches the inherited state once it is 2 or higher: full screen moves it to 3,
     * otherwise to 4. Values below 2 stay as they are.
     */
    public void setFullScreen(boolean b) {
        fullScreen = b;
        if (state >= 2) {
            state = fullScreen ? 3 : 4;
        }
    }

    /**
     * Requires selectedTag and tagLayouts to be non-null. An unknown tag falls back to the
     * component default layout, not to this object's defaultLayout field. Stored values are raised
     * to at least 2, so a stored 1 comes back as 2.
     */
    public int getLayoutForCurrentTag(Context context) {
        CoreUtils.assertNotNull(selectedTag, "tagSelected should not be null");
        CoreUtils.assertNotNull(tagLayouts, "_tagLayouts should be initialized before");
        // Values in tagLayouts must be Integer, or this cast throws ClassCastException.
        Integer res = (Integer) tagLayouts.get(selectedTag);
        if (res == null) return AppComponents.get(context).defaultLayout;
        else return Math.max(2, res);
    }

    /**
     * Update layout for current tag name.
     * @param cameras Number of cameras
     */
    public void setLayoutForCurrentTag(int cameras) {
        // Same preconditions as the getter. Only counts above 1 are stored. A count of 1 or less
        // is logged and leaves the map unchanged.
        CoreUtils.assertNotNull(selectedTag, "tagSelected should not be null");
        CoreUtils.assertNotNull(tagLayouts, "_tagLayouts should be initialized before");
        if (cameras > 1) {
            tagLayouts.put(selectedTag, cameras);
        } else {
            Log.w("AppSettings", "setLayoutForCurrentTag(cameras=1) called. Use setFullScreen() instead.");
        }
    }

    /**
     * Default values used when settings are first created.
     */
    public AppSettings() {
        mode = 0;
        motionDetection = false;
        soundAlarm = false;
        notifications = true;
        showNotifications = true;
        pushToTalkEnabled = false;
        keepScreenOn = false;
        alarmSound = "audio_bell_ring";
        alarmSoundUri = "";
        customVendorsXml = "";
        timeoutSeconds = 60;
        showTimestamp = false;
        showCameraName = false;
        hideStatusBar = false;
        sequenceTimeoutSeconds = 15;
        flipVertical = false;
        flipHorizontal = false;
        preferredCamera = -1;
        wifiOnly = true;
        fileLogging = false;
        selectedTag = "*";
        // Widened from the static level, so it is 0, 1 or 3.
        defaultLayout = lowEndDevice;
        cameraLayoutIndex = -1;
        proxyHost = null;
        proxyUser = null;
        proxyPassword = null;
        appPasscode = "";
        autoUpdate = false;
        checkUpdates = false;
        guestUser = false;
        startOnLiveViewSequence = false;
        backgroundPlay = false;
        vibrate = true;
        selectedCamera = -1;
        bufferSize = 0;
        sortByName = true;
        gridColumns = 0;
        gridRows = 0;
        gridSpacing = 0;
        emailSubject = "";
        emailBody = "";
        emailRecipient = "";
        ftpPort = 21;
        ftpPath = "";
        ftpUser = "";
        rtmpServer = "rtmp://a.rtmp.youtube.com/live2/";
        rtmpStreamKey = "";
        rtmpUsername = "";
        rtmpPassword = "";
        recordingPath = "/tinycammon/rec";
        recordingRetentionDays = 0;
        fullScreen = false;
        layoutIndex = 0;
        flashlight = false;
        serverPort = 8083;
        wakeLock = false;
        adminPassword = "YWRtaW4=";
        guestPassword = "";
        multicast = false;
        guestLogin = "Z3Vlc3Q=";
        dataRetention = 0;
        cloudToken = "";
        cloudRegion = 0;
        smtpSubject = "";
        webhookToken = "";
        webhookSecret = "";
        httpPort = 8083;
        smtpHost = "smtp.gmail.com";
        smtpPort = 587;
        smtpSecurity = 2;
        smtpUser = "";
        smtpPassword = "";
        smtpFrom = "";
        smtpTo = "";
        lastSync = -1;
        audioMode = 2;
        ignoreSsl = false;
        debugLog = false;
        motionThreshold = 0;
        lastWearableCastCameraId = 0;
        motionZones = null;
        motionMinArea = 0;
        ptzEnabled = false;
        videoQuality = 2;
        onvifEnabled = false;
        pushNotifications = false;
        smartDetect = false;
        nightMode = supportsNative;
        exportMetadata = false;
        hardwareDecode = supportsHardwareCodec;
        allowFrameSkip = false;
        keepAwake = false;
        confirmExit = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mode);
        out.writeByte((byte) (motionDetection ? 1 : 0));
        out.writeByte((byte) (soundAlarm ? 1 : 0));
        out.writeByte((byte) (notifications ? 1 : 0));
        // Inherited fields begin here, between notifications and showNotifications. Their position counts
        // for reading back just as the own fields do.
        out.writeInt(sourceType);
        out.writeInt(state);
        out.writeByte((byte) (enabled ? 1 : 0));
        out.writeByte((byte) (showNotifications ? 1 : 0));
        out.writeByte((byte) (autoStart ? 1 : 0));
        out.writeByte((byte) (pushToTalkEnabled ? 1 : 0));
        out.writeByte((byte) (keepScreenOn ? 1 : 0));
        out.writeInt(maxFileCount);
        out.writeString(alarmSound);
        out.writeString(alarmSoundUri);
        out.writeInt(timeoutSeconds);
        out.writeByte((byte) (showTimestamp ? 1 : 0));
        out.writeByte((byte) (showCameraName ? 1 : 0));
        out.writeByte((byte) (hideStatusBar ? 1 : 0));
        out.writeInt(sequenceTimeoutSeconds);
        out.writeByte((byte) (flipVertical ? 1 : 0));
        out.writeByte((byte) (cleanupEnabled ? 1 : 0));
        out.writeByte((byte) (flipHorizontal ? 1 : 0));
        out.writeInt(preferredCamera);
        out.writeByte((byte) (wifiOnly ? 1 : 0));
        out.writeByte((byte) (fileLogging ? 1 : 0));
        out.writeString(selectedTag);
        out.writeString(storagePath);
        out.writeLong(maxStorageBytes);
        out.writeInt(segmentSeconds);
        out.writeByte((byte) (motionDetectionEnabled ? 1 : 0));
        // Written as a full int even though its value comes from a byte.
        out.writeInt(defaultLayout);
        out.writeInt(cameraLayoutIndex);
        out.writeString(proxyHost);
        out.writeString(proxyUser);
        out.writeString(proxyPassword);
        out.writeString(appPasscode);
        out.writeByte((byte) (autoUpdate ? 1 : 0));
        out.writeByte((byte) (checkUpdates ? 1 : 0));
        out.writeByte((byte) (guestUser ? 1 : 0));
        out.writeByte((byte) (vibrate ? 1 : 0));
        out.writeInt(cacheMode);
        out.writeInt(motionSensitivity);
        out.writeInt(preBufferSeconds);
        out.writeInt(selectedCamera);
        out.writeInt(bufferSize);
        out.writeByte((byte) (sortByName ? 1 : 0));
        out.writeInt(gridColumns);
        out.writeInt(gridRows);
        out.writeInt(gridSpacing);
        out.writeString(emailSubject);
        out.writeString(emailBody);
        out.writeString(storageSuffix);
        out.writeString(emailRecipient);
        out.writeInt(ftpPort);
        out.writeString(ftpPath);
        out.writeString(ftpUser);
        out.writeString(recordingPath);
        out.writeInt(recordingRetentionDays);
        out.writeByte((byte) (fullScreen ? 1 : 0));
        out.writeInt(layoutIndex);
        out.writeByte((byte) (flashlight ? 1 : 0));
        out.writeInt(serverPort);
        out.writeByte((byte) (wakeLock ? 1 : 0));
        out.writeString(adminPassword);
        out.writeString(guestPassword);
        out.writeByte((byte) (multicast ? 1 : 0));
        out.writeString(guestLogin);
        out.writeString(smtpSubject);
        out.writeInt(dataRetention);
        out.writeString(cloudToken);
        out.writeInt(cloudRegion);
        out.writeString(smtpHost);
        out.writeInt(smtpPort);
        out.writeInt(smtpSecurity);
        out.writeString(smtpUser);
        out.writeString(smtpPassword);
        out.writeString(smtpFrom);
        out.writeString(smtpTo);
        out.writeLong(lastSync);
        out.writeInt(motionThreshold);
        out.writeInt(lastWearableCastCameraId);
        out.writeInt(motionMinArea);
        out.writeByte((byte) (useExternalStorage ? 1 : 0));
        out.writeByte((byte) (ptzEnabled ? 1 : 0));
        out.writeInt(videoQuality);
        out.writeInt(quality);
        out.writeByte((byte) (onvifEnabled ? 1 : 0));
        out.writeByte((byte) (pushNotifications ? 1 : 0));
        out.writeByte((byte) (smartDetect ? 1 : 0));
        out.writeByte((byte) (nightMode ? 1 : 0));
        out.writeByte((byte) (confirmExit ? 1 : 0));
        out.writeByte((byte) (hardwareDecode ? 1 : 0));
        out.writeByte((byte) (allowFrameSkip ? 1 : 0));
        out.writeInt(retryCount);
        out.writeByte((byte) (backgroundPlay ? 1 : 0));
        out.writeByte((byte) (startOnLiveViewSequence ? 1 : 0));
        out.writeInt(audioMode);
        out.writeByte((byte) (ignoreSsl ? 1 : 0));
        out.writeByte((byte) (debugLog ? 1 : 0));
        out.writeString(webhookToken);
        out.writeString(webhookSecret);
        out.writeByte((byte) (exportMetadata ? 1 : 0));
        // httpPort is written last. It was given its default late in the constructor and sits at
        // the very end of the format.
        out.writeInt(httpPort);
    }

    /**
     * Rejects null, which keeps the tag layout methods from failing their own assertion
     * afterwards.
     */
    public void setTagLayouts(HashMap tagLayouts) {
        CoreUtils.assertNotNull(tagLayouts, "Tag layouts should not be null");
        this.tagLayouts = tagLayouts;
    }

    public void setLayoutIndex(int index) {
        // Negative indexes are clamped, so -3 is stored as 0.
        this.layoutIndex = Math.max(0, index);
    }

    /**
     * Sets none of this class's defaults. Its own fields stay 0, false or null, while the
     * superclass constructor still runs.
     */
    public AppSettings(int i) {}
}
