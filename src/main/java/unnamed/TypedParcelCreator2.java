/*
 * Rebuilds parcelled objects of seven classes through one creator, and the type byte fixed at
 * construction selects which class. createFromParcel either reads the fields itself in a fixed
 * sequence or hands the parcel to the class's own parcel constructor, and newArray returns a typed
 * array for the same byte. A Parcel has no field names, so each inline case works only if its
 * reads follow the written order one for one. One read out of place shifts every value after it.
 */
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
    /**
     * Fixed for the life of the creator and tested by every call of both methods, so one instance
     * only ever produces one class.
     */
    public final byte type;

    /**
     * Any byte is accepted here without a check. A value such as 3 is rejected only when
     * createFromParcel or newArray runs and reaches the default branch.
     */
    public TypedParcelCreator2(byte type) {
        this.type = type;
    }


    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each case consumes only the data its class wrote, which leaves the parcel position just
        // past this object for whatever is read next.
        switch (this.type) {
            case 2: {
                // Almost every value set here is overwritten by the reads below. Only
                // keepAwake and motionZones are not read from the parcel, so they keep these
                // values.
                AppSettings settings = new AppSettings(0);
                settings.mode = 0;
                settings.motionDetection = false;
                settings.soundAlarm = false;
                settings.notifications = true;
                settings.showNotifications = true;
                settings.pushToTalkEnabled = false;
                settings.keepScreenOn = false;
                settings.alarmSound = "audio_bell_ring";
                settings.alarmSoundUri = "";
                settings.timeoutSeconds = 60;
                settings.showTimestamp = false;
                settings.showCameraName = false;
                settings.hideStatusBar = false;
                settings.sequenceTimeoutSeconds = 15;
                settings.flipVertical = false;
                settings.flipHorizontal = false;
                settings.preferredCamera = -1;
                settings.wifiOnly = true;
                settings.fileLogging = false;
                settings.selectedTag = "*";
                // defaultLayout, nightMode and hardwareDecode get their defaults from static
                // AppSettings fields, read when this case runs, rather than from literals. Reads
                // further down then replace all three.
                settings.defaultLayout = AppSettings.lowEndDevice;
                settings.cameraLayoutIndex = -1;
                settings.proxyHost = null;
                settings.proxyUser = null;
                settings.proxyPassword = null;
                settings.appPasscode = "";
                settings.autoUpdate = false;
                settings.checkUpdates = false;
                settings.guestUser = false;
                settings.startOnLiveViewSequence = false;
                settings.backgroundPlay = false;
                settings.vibrate = true;
                settings.selectedCamera = -1;
                settings.bufferSize = 0;
                settings.sortByName = true;
                settings.gridColumns = 0;
                settings.gridRows = 0;
                settings.gridSpacing = 0;
                settings.emailSubject = "";
                settings.emailBody = "";
                settings.emailRecipient = "";
                settings.ftpPort = 21;
                settings.ftpPath = "";
                settings.ftpUser = "";
                settings.recordingPath = "/tinycammon/rec";
                settings.recordingRetentionDays = 0;
                settings.fullScreen = false;
                settings.layoutIndex = 0;
                settings.flashlight = false;
                settings.serverPort = 8083;
                settings.wakeLock = false;
                settings.adminPassword = "YWRtaW4=";
                settings.guestPassword = "";
                settings.multicast = false;
                settings.guestLogin = "Z3Vlc3Q=";
                settings.smtpSubject = "";
                settings.webhookToken = "";
                settings.webhookSecret = "";
                settings.httpPort = 8083;
                settings.dataRetention = 0;
                settings.cloudToken = "";
                settings.cloudRegion = 0;
                settings.smtpHost = "smtp.gmail.com";
                settings.smtpPort = 587;
                settings.smtpSecurity = 2;
                settings.smtpUser = "";
                settings.smtpPassword = "";
                settings.smtpFrom = "";
                settings.smtpTo = "";
                settings.lastSync = -1L;
                settings.audioMode = 2;
                settings.ignoreSsl = false;
                settings.debugLog = false;
                settings.motionThreshold = 0;
                settings.lastWearableCastCameraId = 0;
                settings.motionZones = null;
                settings.motionMinArea = 0;
                settings.ptzEnabled = false;
                settings.videoQuality = 2;
                settings.onvifEnabled = false;
                settings.pushNotifications = false;
                settings.smartDetect = false;
                settings.nightMode = AppSettings.supportsNative;
                settings.exportMetadata = false;
                settings.hardwareDecode = AppSettings.supportsHardwareCodec;
                settings.allowFrameSkip = false;
                settings.keepAwake = false;
                settings.confirmExit = true;
                // From here on the reads must match the write sequence exactly: an int, then three
                // booleans, and so on. Swapping two reads of different kinds, such as a string and
                // an int, misaligns everything after them.
                settings.mode = parcel.readInt();
                // Booleans arrive as bytes and only 1 counts as true, so 0, 2 or -1 all give
                // false.
                settings.motionDetection = parcel.readByte() == 1;
                settings.soundAlarm = parcel.readByte() == 1;
                settings.notifications = parcel.readByte() == 1;
                // sourceType, state, enabled, autoStart and maxFileCount have no default above, so
                // they hold whatever the parcel supplies.
                settings.sourceType = parcel.readInt();
                settings.state = parcel.readInt();
                settings.enabled = parcel.readByte() == 1;
                settings.showNotifications = parcel.readByte() == 1;
                settings.autoStart = parcel.readByte() == 1;
                settings.pushToTalkEnabled = parcel.readByte() == 1;
                settings.keepScreenOn = parcel.readByte() == 1;
                settings.maxFileCount = parcel.readInt();
                // readString returns null when null was written, so this and the other string
                // fields can end up null even where the default above was not. No read in this
                // case substitutes a fallback.
                settings.alarmSound = parcel.readString();
                settings.alarmSoundUri = parcel.readString();
                settings.timeoutSeconds = parcel.readInt();
                settings.showTimestamp = parcel.readByte() == 1;
                settings.showCameraName = parcel.readByte() == 1;
                settings.hideStatusBar = parcel.readByte() == 1;
                settings.sequenceTimeoutSeconds = parcel.readInt();
                settings.flipVertical = parcel.readByte() == 1;
                // cleanupEnabled sits between the two flip flags in the stream. The reads follow
                // the stream, not any grouping by meaning, and must not be reordered to look
                // tidier.
                settings.cleanupEnabled = parcel.readByte() == 1;
                settings.flipHorizontal = parcel.readByte() == 1;
                settings.preferredCamera = parcel.readInt();
                settings.wifiOnly = parcel.readByte() == 1;
                settings.fileLogging = parcel.readByte() == 1;
                settings.selectedTag = parcel.readString();
                settings.storagePath = parcel.readString();
                // maxStorageBytes and lastSync are the only longs in this case. Reading either
                // with readInt would leave the rest of the stream misaligned.
                settings.maxStorageBytes = parcel.readLong();
                settings.segmentSeconds = parcel.readInt();
                settings.motionDetectionEnabled = parcel.readByte() == 1;
                settings.defaultLayout = parcel.readInt();
                settings.cameraLayoutIndex = parcel.readInt();
                settings.proxyHost = parcel.readString();
                settings.proxyUser = parcel.readString();
                settings.proxyPassword = parcel.readString();
                settings.appPasscode = parcel.readString();
                settings.autoUpdate = parcel.readByte() == 1;
                settings.checkUpdates = parcel.readByte() == 1;
                settings.guestUser = parcel.readByte() == 1;
                settings.vibrate = parcel.readByte() == 1;
                settings.cacheMode = parcel.readInt();
                settings.motionSensitivity = parcel.readInt();
                settings.preBufferSeconds = parcel.readInt();
                settings.selectedCamera = parcel.readInt();
                settings.bufferSize = parcel.readInt();
                settings.sortByName = parcel.readByte() == 1;
                settings.gridColumns = parcel.readInt();
                settings.gridRows = parcel.readInt();
                settings.gridSpacing = parcel.readInt();
                settings.emailSubject = parcel.readString();
                settings.emailBody = parcel.readString();
                // storageSuffix sits between emailBody and emailRecipient in the stream.
                settings.storageSuffix = parcel.readString();
                settings.emailRecipient = parcel.readString();
                settings.ftpPort = parcel.readInt();
                settings.ftpPath = parcel.readString();
                settings.ftpUser = parcel.readString();
                settings.recordingPath = parcel.readString();
                settings.recordingRetentionDays = parcel.readInt();
                settings.fullScreen = parcel.readByte() == 1;
                settings.layoutIndex = parcel.readInt();
                settings.flashlight = parcel.readByte() == 1;
                settings.serverPort = parcel.readInt();
                settings.wakeLock = parcel.readByte() == 1;
                settings.adminPassword = parcel.readString();
                settings.guestPassword = parcel.readString();
                settings.multicast = parcel.readByte() == 1;
                settings.guestLogin = parcel.readString();
                settings.smtpSubject = parcel.readString();
                // Some fields with defaults above, such as webhookToken, webhookSecret,
                // exportMetadata and httpPort, are read only near the end, after audioMode and the
                // debug flags.
                settings.dataRetention = parcel.readInt();
                settings.cloudToken = parcel.readString();
                settings.cloudRegion = parcel.readInt();
                settings.smtpHost = parcel.readString();
                settings.smtpPort = parcel.readInt();
                settings.smtpSecurity = parcel.readInt();
                settings.smtpUser = parcel.readString();
                settings.smtpPassword = parcel.readString();
                settings.smtpFrom = parcel.readString();
                settings.smtpTo = parcel.readString();
                settings.lastSync = parcel.readLong();
                settings.motionThreshold = parcel.readInt();
                settings.lastWearableCastCameraId = parcel.readInt();
                settings.motionMinArea = parcel.readInt();
                settings.useExternalStorage = parcel.readByte() == 1;
                settings.ptzEnabled = parcel.readByte() == 1;
                settings.videoQuality = parcel.readInt();
                settings.quality = parcel.readInt();
                settings.onvifEnabled = parcel.readByte() == 1;
                settings.pushNotifications = parcel.readByte() == 1;
                settings.smartDetect = parcel.readByte() == 1;
                // These reads replace the defaults that nightMode and hardwareDecode took from
                // static AppSettings values.
                settings.nightMode = parcel.readByte() == 1;
                settings.confirmExit = parcel.readByte() == 1;
                settings.hardwareDecode = parcel.readByte() == 1;
                settings.allowFrameSkip = parcel.readByte() == 1;
                settings.retryCount = parcel.readInt();
                settings.backgroundPlay = parcel.readByte() == 1;
                settings.startOnLiveViewSequence = parcel.readByte() == 1;
                settings.audioMode = parcel.readInt();
                settings.ignoreSsl = parcel.readByte() == 1;
                settings.debugLog = parcel.readByte() == 1;
                settings.webhookToken = parcel.readString();
                settings.webhookSecret = parcel.readString();
                settings.exportMetadata = parcel.readByte() == 1;
                // This is the last read of the case, and the position now sits just past this
                // object's data.
                settings.httpPort = parcel.readInt();
                return settings;
            }
            // Cases 7, 8 and 16 leave every read to the class's own parcel constructor, so their
            // field order is kept in those classes.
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
                // This string comes after the byte array in the stream but is the constructor's
                // last argument. Any change to the read order here must match the order the values
                // were written.
                String readString6 = parcel.readString();
                // For example, a parcel holding 5, a, b, c, d, e, key, f gives constructor
                // arguments 5, a, b, e, f. c becomes the resolved URL, d the token, and key the
                // key.
                EufyCloudMediaSourceHandler handler = new EufyCloudMediaSourceHandler(readInt, readString1, readString2, readString5, readString6);
                handler.setResolvedUrl(readString3);
                handler.setToken(readString4);
                handler.setKey(readBytes);
                return handler;
            }
            case 15: {
                String readString1 = parcel.readString();
                // Each of the four strings falls back to an empty string when null was written, so
                // EzvizVideoRef never receives null for them. A null first string, for example,
                // arrives as "".
                String value1 = readString1 == null ? "" : readString1;
                String readString2 = parcel.readString();
                String value2 = readString2 == null ? "" : readString2;
                String readString3 = parcel.readString();
                String value3 = readString3 == null ? "" : readString3;
                int readInt = parcel.readInt();
                String readString4 = parcel.readString();
                String value4 = readString4 == null ? "" : readString4;
                // In the stream a long comes first, then three ints, then a second long.
                long readLong = parcel.readLong();
                int readInt1 = parcel.readInt();
                int readInt2 = parcel.readInt();
                int readInt3 = parcel.readInt();
                long readLong1 = parcel.readLong();
                // Here the arguments follow the read order exactly, unlike the handler in case 14.
                EzvizVideoRef ezvizVideoRef = new EzvizVideoRef(value1, value2, value3, readInt, value4, readLong, readInt1, readInt2, readInt3, readLong1);
                // This string is read after the ten reference values and passed on with no null
                // check, so unlike the four strings above it can reach the handler as null.
                String readString9 = parcel.readString();
                return new EzvizCloudMediaSourceHandler(ezvizVideoRef, readString9);
            }
            case 16:
                return new HttpHeader(parcel);
            case 23: {
                String readString10 = parcel.readString();
                // Like case 15, each string falls back to an empty string when null was written.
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
                // The two longs come after the strings in the stream but before them in the call.
                // Strings u, v, w followed by longs 100 and 200 give
                // OnvifReplayMediaSourceHandler(100, 200, u, v, w).
                long readLong = parcel.readLong();
                long readLong1 = parcel.readLong();
                return new OnvifReplayMediaSourceHandler(readLong, readLong1, readString10, readString11, readString12);
            }
            default:
                // The message is the byte in decimal, so a creator built with 9 fails with "9".
                throw new IllegalArgumentException(String.valueOf(this.type));
        }
    }

    /**
     * Must stay in step with createFromParcel, so the same type byte gives an array of the class
     * that case creates.
     */
    @Override
    public final Object[] newArray(int i) {
        // For a listed byte the array holds i null elements, and a negative i makes the array
        // creation throw NegativeArraySizeException.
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
                // Gives the same message as the createFromParcel default, so an unlisted byte
                // fails the same way in both methods.
                throw new IllegalArgumentException(String.valueOf(this.type));
        }
    }
}
