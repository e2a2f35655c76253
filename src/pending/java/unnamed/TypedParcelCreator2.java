package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.media.MediaDescription;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.media3.common.DrmInitData;
import androidx.versionedparcelable.ParcelImpl;

import com.dalralix.dvr.archive.recording.RecEntry;
import com.dalralix.dvr.audio.background.CameraAudioBackground;
import com.dalralix.dvr.background.CameraServiceBackground;
import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.dalralix.dvr.protocols.eufy.EufyCloudMediaSourceHandler;
import com.dalralix.dvr.protocols.ezviz.EzvizCloudMediaSourceHandler;
import com.dalralix.dvr.protocols.onvif.OnvifReplayMediaSourceHandler;
import com.github.mikephil.charting.data.Entry;
import com.github.stkent.amplify.prompt.BasePromptViewConfig;
import com.github.stkent.amplify.prompt.DefaultLayoutPromptViewConfig;
import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.common.api.ComplianceOptions;
import com.google.android.gms.common.api.SourceUserContext;
import com.google.android.material.badge.BadgeState$State;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.rd.draw.data.PositionSavedState;

import java.util.Locale;

/**
 * One Parcelable.Creator shared by many unrelated types. The type byte chosen at construction
 * picks the class that both createFromParcel and newArray produce. Values 0 to 28 have their own
 * case, and any other value, negative ones included, falls to RecEntry.
 */
public final class TypedParcelCreator2 implements Parcelable.Creator {
    public final byte type;

    public TypedParcelCreator2(byte type) {
        this.type = type;
    }

    /**
     * Shared creator for type 0, which yields ApiMetadata.
     */
    public static final TypedParcelCreator2 defaultInstance = new TypedParcelCreator2((byte) 0);

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each case has to read values in exactly the order the matching writer wrote them. A
        // parcel carries no field names, so one read moved, added or dropped shifts every value
        // after it.
        switch (this.type) {
            case 0: {
                // Saved so a payload without the marker is not consumed as ApiMetadata.
                int dataPosition = parcel.dataPosition();
                // payloads without the metadata marker yield the default instance
                if (parcel.readInt() != -204102970) {
                    parcel.setDataPosition(dataPosition - 4);
                    return ApiMetadata.G0;
                }
                // The returned offset bounds this object; the loop below reads tagged fields until
                // it is reached.
                int end = SafeParcelHelper.validateHeader(parcel);
                ComplianceOptions complianceOptions = null;
                boolean z = false;
                SourceUserContext sourceUserContext = null;
                while (parcel.dataPosition() < end) {
                    // The char cast keeps only the low 16 bits of the header as the field id. The
                    // full header int is still passed to the helper calls.
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        complianceOptions = (ComplianceOptions) SafeParcelHelper.readParcelable(parcel, readInt, ComplianceOptions.CREATOR);
                    } else if (c == 2) {
                        z = SafeParcelHelper.readBoolean(parcel, readInt);
                    } else if (c != 3) {
                        // Unknown ids are skipped, so extra fields from a newer writer are
                        // tolerated. Fields absent from the payload keep their null or false
                        // starting values.
                        SafeParcelHelper.skipField(parcel, readInt);
                    } else {
                        sourceUserContext = (SourceUserContext) SafeParcelHelper.readParcelable(parcel, readInt, SourceUserContext.CREATOR);
                    }
                }
                // Called once the loop has stopped at or past end.
                SafeParcelHelper.ensureEnd(parcel, end);
                return new ApiMetadata(complianceOptions, z, sourceUserContext);
            }
            case 1:
                return new ActivityResult(parcel);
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
            case 3: {
                // Every field given a value here is read again below.
                BadgeState$State state = new BadgeState$State(0);
                state.K0 = 255;
                state.M0 = -2;
                state.N0 = -2;
                state.O0 = -2;
                state.V0 = Boolean.TRUE;
                state.X = parcel.readInt();
                // readSerializable returns boxed values, so a null written for an unset field
                // comes back as null. A value out of step with the writer fails the cast with
                // ClassCastException.
                state.Y = (Integer) parcel.readSerializable();
                state.Z = (Integer) parcel.readSerializable();
                state.F0 = (Integer) parcel.readSerializable();
                state.G0 = (Integer) parcel.readSerializable();
                state.H0 = (Integer) parcel.readSerializable();
                state.I0 = (Integer) parcel.readSerializable();
                state.J0 = (Integer) parcel.readSerializable();
                state.K0 = parcel.readInt();
                state.L0 = parcel.readString();
                state.M0 = parcel.readInt();
                state.N0 = parcel.readInt();
                state.O0 = parcel.readInt();
                state.Q0 = parcel.readString();
                state.R0 = parcel.readString();
                state.S0 = parcel.readInt();
                state.U0 = (Integer) parcel.readSerializable();
                state.W0 = (Integer) parcel.readSerializable();
                state.X0 = (Integer) parcel.readSerializable();
                state.Y0 = (Integer) parcel.readSerializable();
                state.Z0 = (Integer) parcel.readSerializable();
                state.a1 = (Integer) parcel.readSerializable();
                state.b1 = (Integer) parcel.readSerializable();
                // e1 is read before c1 and d1. This mirrors the writer's order and must not be
                // sorted.
                state.e1 = (Integer) parcel.readSerializable();
                state.c1 = (Integer) parcel.readSerializable();
                state.d1 = (Integer) parcel.readSerializable();
                state.V0 = (Boolean) parcel.readSerializable();
                state.P0 = (Locale) parcel.readSerializable();
                state.f1 = (Boolean) parcel.readSerializable();
                state.g1 = (Integer) parcel.readSerializable();
                return state;
            }
            case 4:
                return new BasePromptViewConfig(parcel);
            case 5: {
                // Cases 5 and 6 share one layout: CameraSettings first, then ModelSettings, each
                // constructor reading its own part of the parcel in turn.
                CameraBackgroundBase background = new CameraAudioBackground();
                background.cameraSettings = new CameraSettings(parcel);
                background.setModelSettings(new ModelSettings(parcel));
                return background;
            }
            case 6: {
                CameraBackgroundBase background = new CameraServiceBackground();
                background.cameraSettings = new CameraSettings(parcel);
                background.setModelSettings(new ModelSettings(parcel));
                return background;
            }
            case 7:
                return new CameraSettings(parcel);
            case 8:
                return new CamerasDatabase(parcel);
            case 9:
                // The whole payload is one long, handed to the constructor unchanged.
                return new DateValidatorPointBackward(parcel.readLong());
            case 10:
                return new DateValidatorPointForward(parcel.readLong());
            case 11:
                return new DefaultLayoutPromptViewConfig(parcel);
            case 12:
                return new DrmInitData(parcel);
            case 13: {
                Entry entry = new Entry();
                entry.X = 0.0F;
                entry.Y = null;
                entry.Z = 0.0F;
                // Z comes before X in the stream. Next is an int flag: only 1 means a payload
                // follows, and otherwise Y stays null.
                entry.Z = parcel.readFloat();
                entry.X = parcel.readFloat();
                if (parcel.readInt() == 1) {
                    entry.Y = parcel.readParcelable(Object.class.getClassLoader());
                }
                return entry;
            }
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
            case 17:
                Parcelable readParcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                // getClass() throws NullPointerException when the IntentSender was written as
                // null, so such a parcel fails here. The Intent may be null. Java evaluates
                // arguments left to right, so the two ints are read in parameter order.
                readParcelable.getClass();
                return new IntentSenderRequest((IntentSender) readParcelable, (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            case 18:
                return new MediaBrowserCompat$MediaItem(parcel);
            case 19:
                // The payload is a framework MediaDescription. It is read with the platform
                // creator and then wrapped.
                return MediaDescriptionCompat.fromMediaDescription(MediaDescription.CREATOR.createFromParcel(parcel));
            case 20:
                return new MediaMetadataCompat(parcel);
            case 21:
                return new MediaSessionCompat$QueueItem(parcel);
            case 22:
                // The token payload is a single nested parcelable. The second constructor argument
                // is always null here.
                return new MediaSessionCompat$Token(parcel.readParcelable(null), null);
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
            case 24:
                return new ParcelImpl(parcel);
            case 25:
                ParcelableVolumeInfo parcelableVolumeInfo = new ParcelableVolumeInfo();
                // Stream order is X, Z, F0, G0, Y, so Y is read last.
                parcelableVolumeInfo.X = parcel.readInt();
                parcelableVolumeInfo.Z = parcel.readInt();
                parcelableVolumeInfo.F0 = parcel.readInt();
                parcelableVolumeInfo.G0 = parcel.readInt();
                parcelableVolumeInfo.Y = parcel.readInt();
                return parcelableVolumeInfo;
            case 26:
                return new PlaybackStateCompat(parcel);
            case 27:
                // The constructor gets the parcel first, so whatever it reads comes before the
                // three ints.
                PositionSavedState positionSavedState = new PositionSavedState(parcel);
                positionSavedState.X = parcel.readInt();
                positionSavedState.Y = parcel.readInt();
                positionSavedState.Z = parcel.readInt();
                return positionSavedState;
            case 28:
                // Left-to-right argument evaluation reads the int before the float; swapping the
                // arguments would swap the reads.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            default: {
                // Also reached for any type byte without its own case. Unlike the AppSettings
                // booleans, the flag below counts any nonzero byte as true.
                int readInt = parcel.readInt();
                int readInt1 = parcel.readInt();
                String readString1 = parcel.readString();
                String value1 = readString1 == null ? "" : readString1;
                long readLong = parcel.readLong();
                String readString2 = parcel.readString();
                String value2 = readString2 == null ? "" : readString2;
                boolean flag = parcel.readByte() != 0;
                return new RecEntry(readInt, readInt1, value1, readLong, value2, flag);
            }
        }
    }

    /**
     * Must stay in step with createFromParcel, so the same type byte gives an array of the class
     * that case creates. Cases 5 and 6 give arrays of the concrete background classes.
     */
    @Override
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new ApiMetadata[i];
            case 1:
                return new ActivityResult[i];
            case 2:
                return new AppSettings[i];
            case 3:
                return new BadgeState$State[i];
            case 4:
                return new BasePromptViewConfig[i];
            case 5:
                return new CameraAudioBackground[i];
            case 6:
                return new CameraServiceBackground[i];
            case 7:
                return new CameraSettings[i];
            case 8:
                return new CamerasDatabase[i];
            case 9:
                return new DateValidatorPointBackward[i];
            case 10:
                return new DateValidatorPointForward[i];
            case 11:
                return new DefaultLayoutPromptViewConfig[i];
            case 12:
                return new DrmInitData[i];
            case 13:
                return new Entry[i];
            case 14:
                return new EufyCloudMediaSourceHandler[i];
            case 15:
                return new EzvizCloudMediaSourceHandler[i];
            case 16:
                return new HttpHeader[i];
            case 17:
                return new IntentSenderRequest[i];
            case 18:
                return new MediaBrowserCompat$MediaItem[i];
            case 19:
                return new MediaDescriptionCompat[i];
            case 20:
                return new MediaMetadataCompat[i];
            case 21:
                return new MediaSessionCompat$QueueItem[i];
            case 22:
                return new MediaSessionCompat$Token[i];
            case 23:
                return new OnvifReplayMediaSourceHandler[i];
            case 24:
                return new ParcelImpl[i];
            case 25:
                return new ParcelableVolumeInfo[i];
            case 26:
                return new PlaybackStateCompat[i];
            case 27:
                return new PositionSavedState[i];
            case 28:
                return new RatingCompat[i];
            default:
                return new RecEntry[i];
        }
    }
}
