package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.dalralix.dvr.protocols.eufy.EufyCloudMediaSourceHandler;
import com.dalralix.dvr.protocols.ezviz.EzvizCloudMediaSourceHandler;
import com.dalralix.dvr.protocols.onvif.OnvifReplayMediaSourceHandler;


/**
 * One Parcelable.Creator shared by many unrelated types. The type byte chosen at construction
 * picks the class that both createFromParcel and newArray produce: 2, 7, 8 and 14 to 16 and 23 have
 * their own case; any other value throws IllegalArgumentException.
 */
public final class TypedParcelCreator2 implements Parcelable.Creator {
    public final byte type;

    public TypedParcelCreator2(byte type) {
        this.type = type;
    }


    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each case has to read values in exactly the order the matching writer wrote them. A
        // parcel carries no field names, so one read moved, added or dropped shifts every value
        // after it.
        switch (this.type) {
            case 2: {
                // Almost every value set here is overwritten by the reads below. Only
                // pendingRestart and cachedState are not read from the parcel, so they keep these
                // values.
                AppSettings settings = new AppSettings(0);
                settings.startupMode = 0;
                settings.fullscreen = false;
                settings.keepScreenOn = false;
                settings.showStatusBar = true;
                settings.showCameraNames = true;
                settings.lockScreen = false;
                settings.muteAudio = false;
                settings.bellSoundName = "audio_bell_ring";
                settings.customSoundUri = "";
                settings.sequenceIntervalSec = 60;
                settings.powerSaveMode = false;
                settings.backgroundMode = false;
                settings.backgroundAudio = false;
                settings.notificationTimeoutSec = 15;
                settings.notificationsEnabled = false;
                settings.showNotification = false;
                settings.lastCameraId = -1;
                settings.showTimestamp = true;
                settings.hardwareDecoding = false;
                settings.tagFilter = "*";
                settings.videoDecoder = AppSettings.DEFAULT_VIDEO_DECODER;
                settings.lastPageIndex = -1;
                settings.pinCode = null;
                settings.unlockPattern = null;
                settings.cloudToken = null;
                settings.cloudAccount = "";
                settings.cloudSyncEnabled = false;
                settings.cloudBackup = false;
                settings.restoreOnStart = false;
                settings.experimentalFeatures = false;
                settings.betaFeatures = false;
                settings.confirmExit = true;
                settings.defaultLayout = -1;
                settings.aspectRatioMode = 0;
                settings.showControls = true;
                settings.ptzSpeed = 0;
                settings.zoomLevel = 0;
                settings.fontSize = 0;
                settings.language = "";
                settings.deviceName = "";
                settings.ftpServer = "";
                settings.ftpPort = 21;
                settings.ftpUsername = "";
                settings.ftpPassword = "";
                settings.recordingPath = "/tinycammon/rec";
                settings.recordingStorage = 0;
                settings.recordingEnabled = false;
                settings.recordingLimitMb = 0;
                settings.webServerEnabled = false;
                settings.webServerPort = 8083;
                settings.webServerHttps = false;
                settings.webServerUsername = "YWRtaW4=";
                settings.webServerPassword = "";
                settings.webServerViewerEnabled = false;
                settings.webServerViewerUsername = "Z3Vlc3Q=";
                settings.webServerViewerPassword = "";
                settings.remoteServerUrl = "";
                settings.remoteServerToken = "";
                settings.remoteServerPort = 8083;
                settings.notificationMethod = 0;
                settings.emailTo = "";
                settings.emailProvider = 0;
                settings.smtpServer = "smtp.gmail.com";
                settings.smtpPort = 587;
                settings.smtpSecurity = 2;
                settings.smtpUsername = "";
                settings.smtpPassword = "";
                settings.smtpFrom = "";
                settings.smtpSubject = "";
                settings.lastEmailTime = -1L;
                settings.networkRetries = 2;
                settings.wifiOnly = false;
                settings.roamingAllowed = false;
                settings.motionSensitivity = 0;
                settings.motionDetectionMode = 0;
                settings.cachedState = null;
                settings.audioSensitivity = 0;
                settings.audioDetectionEnabled = false;
                settings.detectionCooldownSec = 2;
                settings.faceDetection = false;
                settings.objectDetection = false;
                settings.wakeOnEvent = false;
                settings.pushNotifications = AppSettings.DEFAULT_PUSH_NOTIFICATIONS;
                settings.remoteAccessEnabled = false;
                settings.crashReports = AppSettings.DEFAULT_CRASH_REPORTS;
                settings.debugLog = false;
                settings.pendingRestart = false;
                settings.eventSound = true;
                // Reads run in writer order from here on. Booleans take one byte each, and only a
                // byte equal to 1 counts as true.
                settings.startupMode = parcel.readInt();
                settings.fullscreen = parcel.readByte() == 1;
                settings.keepScreenOn = parcel.readByte() == 1;
                settings.showStatusBar = parcel.readByte() == 1;
                settings.orientation = parcel.readInt();
                settings.layoutMode = parcel.readInt();
                settings.sequenceMode = parcel.readByte() == 1;
                settings.showCameraNames = parcel.readByte() == 1;
                settings.autoStart = parcel.readByte() == 1;
                settings.lockScreen = parcel.readByte() == 1;
                settings.muteAudio = parcel.readByte() == 1;
                settings.audioVolume = parcel.readInt();
                settings.bellSoundName = parcel.readString();
                settings.customSoundUri = parcel.readString();
                settings.sequenceIntervalSec = parcel.readInt();
                settings.powerSaveMode = parcel.readByte() == 1;
                settings.backgroundMode = parcel.readByte() == 1;
                settings.backgroundAudio = parcel.readByte() == 1;
                settings.notificationTimeoutSec = parcel.readInt();
                settings.notificationsEnabled = parcel.readByte() == 1;
                settings.vibrate = parcel.readByte() == 1;
                settings.showNotification = parcel.readByte() == 1;
                settings.lastCameraId = parcel.readInt();
                settings.showTimestamp = parcel.readByte() == 1;
                settings.hardwareDecoding = parcel.readByte() == 1;
                settings.tagFilter = parcel.readString();
                settings.selectedTag = parcel.readString();
                // Timestamps such as this one and lastEmailTime take eight bytes, so reading one
                // as an int shifts everything after it.
                settings.lastUpdateTime = parcel.readLong();
                settings.lastVersionCode = parcel.readInt();
                settings.firstRun = parcel.readByte() == 1;
                settings.videoDecoder = parcel.readInt();
                settings.lastPageIndex = parcel.readInt();
                settings.pinCode = parcel.readString();
                settings.unlockPattern = parcel.readString();
                settings.cloudToken = parcel.readString();
                settings.cloudAccount = parcel.readString();
                settings.cloudSyncEnabled = parcel.readByte() == 1;
                settings.cloudBackup = parcel.readByte() == 1;
                settings.restoreOnStart = parcel.readByte() == 1;
                settings.confirmExit = parcel.readByte() == 1;
                settings.gridColumns = parcel.readInt();
                settings.gridRows = parcel.readInt();
                settings.screenTimeout = parcel.readInt();
                settings.defaultLayout = parcel.readInt();
                settings.aspectRatioMode = parcel.readInt();
                settings.showControls = parcel.readByte() == 1;
                settings.ptzSpeed = parcel.readInt();
                settings.zoomLevel = parcel.readInt();
                settings.fontSize = parcel.readInt();
                settings.language = parcel.readString();
                settings.deviceName = parcel.readString();
                settings.deviceId = parcel.readString();
                settings.ftpServer = parcel.readString();
                settings.ftpPort = parcel.readInt();
                settings.ftpUsername = parcel.readString();
                settings.ftpPassword = parcel.readString();
                settings.recordingPath = parcel.readString();
                settings.recordingStorage = parcel.readInt();
                settings.recordingEnabled = parcel.readByte() == 1;
                settings.recordingLimitMb = parcel.readInt();
                settings.webServerEnabled = parcel.readByte() == 1;
                settings.webServerPort = parcel.readInt();
                settings.webServerHttps = parcel.readByte() == 1;
                settings.webServerUsername = parcel.readString();
                settings.webServerPassword = parcel.readString();
                settings.webServerViewerEnabled = parcel.readByte() == 1;
                settings.webServerViewerUsername = parcel.readString();
                settings.webServerViewerPassword = parcel.readString();
                settings.notificationMethod = parcel.readInt();
                settings.emailTo = parcel.readString();
                settings.emailProvider = parcel.readInt();
                settings.smtpServer = parcel.readString();
                settings.smtpPort = parcel.readInt();
                settings.smtpSecurity = parcel.readInt();
                settings.smtpUsername = parcel.readString();
                settings.smtpPassword = parcel.readString();
                settings.smtpFrom = parcel.readString();
                settings.smtpSubject = parcel.readString();
                settings.lastEmailTime = parcel.readLong();
                settings.motionSensitivity = parcel.readInt();
                settings.motionDetectionMode = parcel.readInt();
                settings.audioSensitivity = parcel.readInt();
                settings.motionDetectionEnabled = parcel.readByte() == 1;
                settings.audioDetectionEnabled = parcel.readByte() == 1;
                settings.detectionCooldownSec = parcel.readInt();
                settings.detectionZone = parcel.readInt();
                settings.faceDetection = parcel.readByte() == 1;
                settings.objectDetection = parcel.readByte() == 1;
                settings.wakeOnEvent = parcel.readByte() == 1;
                settings.pushNotifications = parcel.readByte() == 1;
                settings.eventSound = parcel.readByte() == 1;
                settings.crashReports = parcel.readByte() == 1;
                settings.debugLog = parcel.readByte() == 1;
                settings.logLevel = parcel.readInt();
                settings.betaFeatures = parcel.readByte() == 1;
                settings.experimentalFeatures = parcel.readByte() == 1;
                settings.networkRetries = parcel.readInt();
                settings.wifiOnly = parcel.readByte() == 1;
                settings.roamingAllowed = parcel.readByte() == 1;
                settings.remoteServerUrl = parcel.readString();
                settings.remoteServerToken = parcel.readString();
                settings.remoteAccessEnabled = parcel.readByte() == 1;
                // Last value in the stream. A new field has to be appended at the same place in
                // the writer and here.
                settings.remoteServerPort = parcel.readInt();
                return settings;
            }
            case 7:
                return new CameraSettings(parcel);
            case 8:
                return new CamerasDatabase(parcel);
            case 14: {
                // Eight values in writer order. The third and fourth strings and the byte array
                // become the resolved URL, token and key set after construction, and the other
                // five go to the constructor.
                int readInt = parcel.readInt();
                String readString1 = parcel.readString();
                String readString2 = parcel.readString();
                String readString3 = parcel.readString();
                String readString4 = parcel.readString();
                String readString5 = parcel.readString();
                // Parcel.createByteArray returns null when a null array was written, so the key
                // can be null.
                byte[] readBytes = parcel.createByteArray();
                String readString6 = parcel.readString();
                EufyCloudMediaSourceHandler handler = new EufyCloudMediaSourceHandler(readInt, readString1, readString2, readString5, readString6);
                handler.setResolvedUrl(readString3);
                handler.setToken(readString4);
                handler.setKey(readBytes);
                return handler;
            }
            case 15: {
                String readString1 = parcel.readString();
                // Null strings become "" before reaching EzvizVideoRef, so those four arguments
                // are never null. readString9 below is passed as read and may be null.
                String value1 = readString1 == null ? "" : readString1;
                String readString2 = parcel.readString();
                String value2 = readString2 == null ? "" : readString2;
                String readString3 = parcel.readString();
                String value3 = readString3 == null ? "" : readString3;
                // Stream layout: three strings, int, string, long, three ints, long, then the
                // handler's own trailing string.
                int readInt = parcel.readInt();
                String readString4 = parcel.readString();
                String value4 = readString4 == null ? "" : readString4;
                long readLong = parcel.readLong();
                int readInt1 = parcel.readInt();
                int readInt2 = parcel.readInt();
                int readInt3 = parcel.readInt();
                long readLong1 = parcel.readLong();
                EzvizVideoRef ezvizVideoRef = new EzvizVideoRef(value1, value2, value3, readInt, value4, readLong, readInt1, readInt2, readInt3, readLong1);
                String readString9 = parcel.readString();
                return new EzvizCloudMediaSourceHandler(ezvizVideoRef, readString9);
            }
            case 16:
                return new HttpHeader(parcel);
            case 23: {
                String readString10 = parcel.readString();
                if (readString10 == null) {
                    readString10 = "";
                }
                String readString11 = parcel.readString();
                if (readString11 == null) {
                    readString11 = "";
                }
                String readString12 = parcel.readString();
                if (readString12 == null) {
                    readString12 = "";
                }
                // The stream holds three strings and then two longs, but the constructor takes the
                // longs first. Argument order differs from stream order on purpose.
                long readLong = parcel.readLong();
                long readLong1 = parcel.readLong();
                return new OnvifReplayMediaSourceHandler(readLong, readLong1, readString10, readString11, readString12);
            }
            default:
                throw new IllegalArgumentException(String.valueOf(this.type));
        }
    }

    /**
     * Must stay in step with createFromParcel, so the same type byte gives an array of the class
     * that case creates.
     */
    @Override
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 2:
                return new AppSettings[i];
            case 7:
                return new CameraSettings[i];
            case 8:
                return new CamerasDatabase[i];
            case 14:
                return new EufyCloudMediaSourceHandler[i];
            case 15:
                return new EzvizCloudMediaSourceHandler[i];
            case 16:
                return new HttpHeader[i];
            case 23:
                return new OnvifReplayMediaSourceHandler[i];
            default:
                throw new IllegalArgumentException(String.valueOf(this.type));
        }
    }
}
