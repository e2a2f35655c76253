/*
 * Holds one camera's connection, stream, capability, image and motion-detection settings as public
 * mutable fields, and moves them between processes through Android's Parcelable. writeToParcel and
 * the Parcel constructor share one fixed field order, so a field added to one must be added to the
 * other at the same spot. Static helpers choose the local or remote host, ports and protocol from
 * cloudId, a global cacheMode, the network state and the per-camera connectionMode. copy and
 * isEqual move or compare the editable fields but leave out cameraId, the only value equals and
 * hashCode use. Other helpers map protocol codes to labels, classify stream URLs, and set change
 * flags on shared app state and on the alarm scheduler.
 */
package com.dalralix.dvr.core;

import android.content.Context;

import unnamed.AppStateRegistry;
import unnamed.CameraConfigStore;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Objects;

import unnamed.AlarmScheduler;
import unnamed.ArgChecks2;
import unnamed.CoreUtils;
import unnamed.SocketUtils;
import unnamed.TypedParcelCreator2;

public final class CameraSettings implements Parcelable {
    /**
     * Protocol codes 0 to 9. getProtocolName and getProtocolDescription have a case for each of
     * them, and any other value goes to CoreUtils.fail. They travel through the parcel as ints and
     * are narrowed back to short.
     */
    public static final short PROTOCOL_SNAPSHOT = 0;
    public static final short PROTOCOL_SERVER_PUSH = 1;
    public static final short PROTOCOL_HTTP = 2;
    public static final short PROTOCOL_RTSP_TCP = 3;
    public static final short PROTOCOL_PROPRIETARY = 4;
    public static final short PROTOCOL_RTSP_UDP = 5;
    public static final short PROTOCOL_RTSP_UDP_MULTICAST = 6;
    public static final short PROTOCOL_P2P = 7;
    public static final short PROTOCOL_CLOUD = 8;
    public static final short PROTOCOL_UNDEFINED = 9;

    public static final short STREAM_MJPEG = 1;
    public static final short STREAM_H264 = 2;

    /**
     * Identity of the camera. equals and hashCode use only this value, and copy never overwrites
     * it on the target.
     */
    public int cameraId = 0;
    public boolean enabled = true;
    /** Stops the camera's tile and shows its error image (ImageProcessor); nothing in the code sets it. */
    public boolean keyFrameOnly = false;
    public String name = "Cam";
    public String manufacturer = "(ONVIF)";
    public String profile = "Profile S";
    public String serverUrl = null;
    /**
     * Local address. getHost returns it unless isRemoteConnection picks cloudId instead.
     */
    public String host = "";
    public int httpPort = 80;
    public int rtspPort = 554;
    public short protocol = PROTOCOL_SNAPSHOT;
    /**
     * Remote address. While it is empty, isRemoteConnection returns false before reading anything
     * else, so the remote ports and protocolRemote are not used.
     */
    public String cloudId = "";
    /**
     * Remote counterparts of httpPort, rtspPort and protocol. getHttpPort, getRtspPort and
     * getProtocol return these when isRemoteConnection is true.
     */
    public int httpPortRemote = 80;
    public int rtspPortRemote = 554;
    public short protocolRemote = PROTOCOL_SNAPSHOT;
    public short streamFormat = STREAM_MJPEG;
    public String username = "";
    public String password = "";
    public String path = "";
    public String alias = "";
    public String backupUrl = null;
    public boolean audioEnabled = false;
    public boolean ptzEnabled = true;
    public boolean motionDetect = true;
    public String streamUrl = "";
    public boolean soundEnabled = true;
    public boolean recordOnMotion = false;
    public short sensorWidth = 0;
    public short sensorHeight = 0;
    public float zoomLevel = 0.0F;
    public boolean hasAudio = false;
    public boolean hasPtz = false;
    public boolean hasMotion = false;
    public boolean hasIr = false;
    public boolean hasSpeaker = false;
    public boolean hasMic = false;
    public boolean hasDigitalZoom = false;
    public boolean hasHdr = false;
    public boolean hasPir = false;
    public boolean alarmEnabled = false;
    public boolean hasTemperature = false;
    public String secret = null;
    public boolean recordAudio = true;
    /**
     * Default grid built by ArgChecks2.parseMatrix. The parcel constructor replaces it with a
     * 16-row grid or with null, and copy may set null from its source, so readers must handle
     * null.
     */
    public boolean[][] motionZones = ArgChecks2.parseMatrix("1ff,101,101,101,101,101,101,101,101,101,101,101,101,101,101,1ff");
    public boolean logEnabled = false;
    public int jpegQuality = 35;
    public boolean flipImage = false;
    public long timestamp = 0L;
    public int reconnectDelay = 0;
    public boolean reverseAudio = false;
    public int keepAliveSeconds = 60;
    public int bitrate = 0;
    public boolean timeSync = false;
    public int fps = 30;
    public boolean rtspTcp = true;
    public boolean rtspUdp = true;
    public boolean autoReconnect = true;
    public boolean useNtp = false;
    public boolean useHttps = false;
    public boolean useSrtp = false;
    public int brightness = 0;
    public int contrast = 100;
    public int saturation = 100;
    public short quality = HIGH_HD;
    public boolean hasBacklight = false;
    public boolean nightMode = false;
    /** Time-lapse recording ("cam<i>_recording_timelapse"; CameraConfigStore loads and saves it). */
    public boolean timelapseEnabled = false;
    public float motionThreshold = 5.0F;
    public boolean motionEnabled = true;
    public int motionIntervalMs = 500;
    public boolean preAlarm = false;
    public int postDelayMs = 500;
    public boolean cropEnabled = false;
    public int bufferMs = 500;
    public boolean pushEnabled = false;

    /**
     * Runtime timestamps. None of them is parceled, copied by copy or compared by isEqual.
     */
    public long lastSeen = 0L;
    public long lastUpdated = 0L;
    public long lastConnected = 0L;
    public long lastSnapshot = 0L;
    public long lastRecord = 0L;
    public long lastMotion = 0L;
    /** Stream time (us) of the last frame the recorder took (FrameRecorder.onFrame); runtime only. */
    public long lastRecordedTimestamp = 0L;
    /**
     * Neither flag is parceled, copied or compared.
     */
    public boolean dirty = false;
    public boolean locked = false;
    public short authType = AUTHTYPE_DIGEST_OR_BASIC;
    /**
     * Declared volatile so that a write on one thread is seen by the next read in
     * isRemoteConnection on another. It holds CONN_CURRENT, CONN_WIFI or CONN_3G_4G.
     */
    public volatile short connectionMode = CONN_CURRENT;

    /**
     * Not parceled, copied or compared, so a copy target keeps its own list.
     */
    public final ArrayList<String> pendingRequests = new ArrayList<>();
    /**
     * Parceled last and copied by copy, but not compared by isEqual.
     */
    public final ArrayList<String> extraUrls = new ArrayList<>();

    /**
     * Four slots filled by index. copy overwrites all four on the target, and the parcel does not
     * carry them.
     */
    public final String[] dnsServers = new String[4];

    public CameraSettings() {
    }

    /**
     * Appends the value as given, so duplicates and null entries are kept in order.
     */
    public final void addExtraUrl(final String str) {
        this.extraUrls.add(str);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; one slip shifts every later
     * field. Fields the writer skips keep their declared initial values after unparceling:
     * soundEnabled, recordOnMotion, useHttps, useSrtp, timelapseEnabled, keyFrameOnly,
     * alarmEnabled, useNtp, timestamp and the runtime stamps.
     */
    public CameraSettings(Parcel parcel) {
        this.cameraId = parcel.readInt();
        // Each boolean travels as one byte, and only the value 1 reads back as true.
        this.enabled = parcel.readByte() == (byte) 1;
        this.name = parcel.readString();
        this.manufacturer = parcel.readString();
        this.profile = parcel.readString();
        this.serverUrl = parcel.readString();
        this.host = parcel.readString();
        this.httpPort = parcel.readInt();
        this.rtspPort = parcel.readInt();
        // Short fields are written with writeInt and narrowed here, so any value that came from a
        // short returns unchanged.
        this.protocol = (short) parcel.readInt();
        this.cloudId = parcel.readString();
        this.httpPortRemote = parcel.readInt();
        this.rtspPortRemote = parcel.readInt();
        this.protocolRemote = (short) parcel.readInt();
        this.streamFormat = (short) parcel.readInt();
        this.username = parcel.readString();
        this.password = parcel.readString();
        this.path = parcel.readString();
        this.alias = parcel.readString();
        this.streamUrl = parcel.readString();
        // Reads and discards the string slot that writeToParcel fills with a constant, which keeps
        // every following field aligned.
        parcel.readString();
        this.sensorWidth = (short) parcel.readInt();
        this.sensorHeight = (short) parcel.readInt();
        this.zoomLevel = parcel.readFloat();
        this.connectionMode = (short) parcel.readInt();
        this.authType = (short) parcel.readInt();
        this.quality = (short) parcel.readInt();
        this.audioEnabled = parcel.readByte() == (byte) 1;
        this.ptzEnabled = parcel.readByte() == (byte) 1;
        this.motionDetect = parcel.readByte() == (byte) 1;
        this.brightness = parcel.readInt();
        this.contrast = parcel.readInt();
        this.saturation = parcel.readInt();
        this.hasAudio = parcel.readByte() == (byte) 1;
        this.hasPtz = parcel.readByte() == (byte) 1;
        this.hasMotion = parcel.readByte() == (byte) 1;
        this.hasIr = parcel.readByte() == (byte) 1;
        this.hasSpeaker = parcel.readByte() == (byte) 1;
        this.hasMic = parcel.readByte() == (byte) 1;
        this.hasDigitalZoom = parcel.readByte() == (byte) 1;
        this.hasHdr = parcel.readByte() == (byte) 1;
        this.hasPir = parcel.readByte() == (byte) 1;
        this.hasTemperature = parcel.readByte() == (byte) 1;
        this.secret = parcel.readString();
        this.recordAudio = parcel.readByte() == (byte) 1;
        this.logEnabled = parcel.readByte() == (byte) 1;
        this.jpegQuality = parcel.readInt();
        this.flipImage = parcel.readByte() == (byte) 1;
        this.reconnectDelay = parcel.readInt();
        this.reverseAudio = parcel.readByte() == (byte) 1;
        this.keepAliveSeconds = parcel.readInt();
        this.bitrate = parcel.readInt();
        this.timeSync = parcel.readByte() == (byte) 1;
        this.fps = parcel.readInt();
        this.rtspTcp = parcel.readByte() == (byte) 1;
        this.rtspUdp = parcel.readByte() == (byte) 1;
        this.autoReconnect = parcel.readByte() == (byte) 1;
        // The grid arrives flattened to 16 * 9 = 144 cells. readBooleanArray needs this length to
        // match the written length, and writeToParcel also fixes that at 144.
        boolean[] flattenMotionZones = new boolean[MOTION_ZONE_WIDTH * MOTION_ZONE_HEIGHT];
        parcel.readBooleanArray(flattenMotionZones);
        // Zones are restored only when at least one cell is set, otherwise they are dropped
        int i = 0;
        while (i < flattenMotionZones.length) {
            if (flattenMotionZones[i]) {
                // Rebuilds 16 rows of 9 cells. Row j takes flat cells 9*j through 9*j+8; for
                // example, flat index 21 becomes row 2, cell 3.
                this.motionZones = (boolean[][]) Array.newInstance(boolean.class, new int[]{MOTION_ZONE_WIDTH, MOTION_ZONE_HEIGHT});
                if (this.motionZones != null) {
                    int j = 0;
                    for (boolean[] zone : this.motionZones) {
                        System.arraycopy(flattenMotionZones, zone.length * j, this.motionZones[j], 0, zone.length);
                        j++;
                    }
                }
                break;
            }
            i++;
        }
        // Reached only when the scan ran past the end without finding a set cell, for example when
        // all 144 cells are false. Otherwise the early break leaves i below 144.
        if (i >= flattenMotionZones.length) {
            this.motionZones = null;
        }
        this.hasBacklight = parcel.readByte() == (byte) 1;
        nightMode = parcel.readByte() == (byte) 1;
        motionThreshold = parcel.readFloat();
        motionEnabled = parcel.readByte() == (byte) 1;
        motionIntervalMs = parcel.readInt();
        preAlarm = parcel.readByte() == (byte) 1;
        postDelayMs = parcel.readInt();
        cropEnabled = parcel.readByte() == (byte) 1;
        bufferMs = parcel.readInt();
        pushEnabled = parcel.readByte() == (byte) 1;
        // Clearing first leaves the list holding exactly the parceled entries, whatever
        // readStringList does with existing ones.
        extraUrls.clear();
        parcel.readStringList(extraUrls);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only cameraId counts, so two objects with different names but the same id are equal and
        // collide in hash sets and maps. Use isEqual to compare content.
        if (!(obj instanceof CameraSettings))
            return false;

        return cameraId == ((CameraSettings) obj).cameraId;
    }

    @Override
    public final int hashCode() {
        // Returning the id itself keeps hashCode consistent with equals.
        return cameraId;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int row = 0;
        parcel.writeInt(this.cameraId);
        parcel.writeByte((byte) (this.enabled ? 1 : 0));
        parcel.writeString(this.name);
        parcel.writeString(this.manufacturer);
        parcel.writeString(this.profile);
        parcel.writeString(this.serverUrl);
        parcel.writeString(this.host);
        parcel.writeInt(this.httpPort);
        parcel.writeInt(this.rtspPort);
        parcel.writeInt(this.protocol);
        parcel.writeString(this.cloudId);
        parcel.writeInt(this.httpPortRemote);
        parcel.writeInt(this.rtspPortRemote);
        parcel.writeInt(this.protocolRemote);
        parcel.writeInt(this.streamFormat);
        parcel.writeString(this.username);
        parcel.writeString(this.password);
        parcel.writeString(this.path);
        parcel.writeString(this.alias);
        parcel.writeString(this.streamUrl);
        // Fills the slot that the reader discards. It must stay here so the fields after it line
        // up.
        parcel.writeString("");
        parcel.writeInt(this.sensorWidth);
        parcel.writeInt(this.sensorHeight);
        parcel.writeFloat(this.zoomLevel);
        parcel.writeInt(this.connectionMode);
        parcel.writeInt(authType);
        parcel.writeInt(quality);
        parcel.writeByte((byte) (this.audioEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.ptzEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.motionDetect ? 1 : 0));
        parcel.writeInt(this.brightness);
        parcel.writeInt(this.contrast);
        parcel.writeInt(this.saturation);
        parcel.writeByte((byte) (this.hasAudio ? 1 : 0));
        parcel.writeByte((byte) (this.hasPtz ? 1 : 0));
        parcel.writeByte((byte) (this.hasMotion ? 1 : 0));
        parcel.writeByte((byte) (this.hasIr ? 1 : 0));
        parcel.writeByte((byte) (this.hasSpeaker ? 1 : 0));
        parcel.writeByte((byte) (this.hasMic ? 1 : 0));
        parcel.writeByte((byte) (this.hasDigitalZoom ? 1 : 0));
        parcel.writeByte((byte) (this.hasHdr ? 1 : 0));
        parcel.writeByte((byte) (this.hasPir ? 1 : 0));
        parcel.writeByte((byte) (this.hasTemperature ? 1 : 0));
        parcel.writeString(this.secret);
        parcel.writeByte((byte) (this.recordAudio ? 1 : 0));
        parcel.writeByte((byte) (this.logEnabled ? 1 : 0));
        parcel.writeInt(this.jpegQuality);
        parcel.writeByte((byte) (this.flipImage ? 1 : 0));
        parcel.writeInt(this.reconnectDelay);
        parcel.writeByte((byte) (this.reverseAudio ? 1 : 0));
        parcel.writeInt(this.keepAliveSeconds);
        parcel.writeInt(this.bitrate);
        parcel.writeByte((byte) (this.timeSync ? 1 : 0));
        parcel.writeInt(this.fps);
        parcel.writeByte((byte) (this.rtspTcp ? 1 : 0));
        parcel.writeByte((byte) (this.rtspUdp ? 1 : 0));
        parcel.writeByte((byte) (this.autoReconnect ? 1 : 0));
        // Flattens the grid row by row, using the first row's length as the stride. A null grid
        // writes 144 false cells. An all-false grid and a null grid look the same on the wire, and
        // both come back as null.
        boolean[] flattenMotionZones = new boolean[(MOTION_ZONE_WIDTH * MOTION_ZONE_HEIGHT)];
        if (this.motionZones != null) {
            int length = this.motionZones.length;
            while (row < length) {
                System.arraycopy(this.motionZones[row], 0, flattenMotionZones, this.motionZones[0].length * row, this.motionZones[0].length);
                row++;
            }
        }
        parcel.writeBooleanArray(flattenMotionZones);
        parcel.writeByte((byte) (this.hasBacklight ? 1 : 0));
        parcel.writeByte((byte) (nightMode ? 1 : 0));
        parcel.writeFloat(motionThreshold);
        parcel.writeByte((byte) (motionEnabled ? 1 : 0));
        parcel.writeInt(motionIntervalMs);
        parcel.writeByte((byte) (preAlarm ? 1 : 0));
        parcel.writeInt(postDelayMs);
        parcel.writeByte((byte) (cropEnabled ? 1 : 0));
        parcel.writeInt(bufferMs);
        parcel.writeByte((byte) (pushEnabled ? 1 : 0));
        // Written last, to match the reader's final readStringList.
        parcel.writeStringList(extraUrls);
    }

    /**
     * Android looks up this static field to rebuild instances from a parcel. Construction is
     * handed to TypedParcelCreator2.
     */
    public static final Creator<CameraSettings> CREATOR = new TypedParcelCreator2((byte)7);

    /**
     * Short label for each protocol code. Any code outside 0 to 9 goes to CoreUtils.fail.
     */
    public static String getProtocolName(short proto){
        switch (proto){
            case CameraSettings.PROTOCOL_CLOUD: return "Cloud";
            case CameraSettings.PROTOCOL_HTTP: return "HTTP";
            case CameraSettings.PROTOCOL_P2P: return "P2P";
            case CameraSettings.PROTOCOL_PROPRIETARY: return "Proprietary";
            case CameraSettings.PROTOCOL_RTSP_TCP: return "RTSP over TCP";
            case CameraSettings.PROTOCOL_RTSP_UDP: return "RTSP over UDP";
            case CameraSettings.PROTOCOL_SERVER_PUSH: return "Server push";
            case CameraSettings.PROTOCOL_SNAPSHOT: return "Snapshot";
            case CameraSettings.PROTOCOL_RTSP_UDP_MULTICAST: return "RTSP over UDP Multicast";
            case CameraSettings.PROTOCOL_UNDEFINED: return "Undefined";
            default:
                CoreUtils.fail("Protocol " + proto + " not found");
                // throw null lets the method compile without a return value. If CoreUtils.fail
                // returns, this line raises a NullPointerException.
                throw null;
        }
    }

    /**
     * Same cases as getProtocolName, with the codec family added in parentheses and the same
     * failure for unknown codes.
     */
    public static String getProtocolDescription(short proto){
        switch (proto){
            case CameraSettings.PROTOCOL_CLOUD: return "Cloud";
            case CameraSettings.PROTOCOL_HTTP: return "HTTP (H264/H265)";
            case CameraSettings.PROTOCOL_P2P: return "P2P (H264/H265)";
            case CameraSettings.PROTOCOL_PROPRIETARY: return "Proprietary (H264/H265)";
            case CameraSettings.PROTOCOL_RTSP_TCP: return "RTSP over TCP (H264/H265)";
            case CameraSettings.PROTOCOL_RTSP_UDP: return "RTSP over UDP (H264/H265)";
            case CameraSettings.PROTOCOL_SERVER_PUSH: return "Server push (MJPEG)";
            case CameraSettings.PROTOCOL_SNAPSHOT: return "Snapshot (JPEG)";
            case CameraSettings.PROTOCOL_RTSP_UDP_MULTICAST: return "RTSP over UDP Multicast (H264/H265)";
            case CameraSettings.PROTOCOL_UNDEFINED: return "Undefined (try to guess)";
            default:
                CoreUtils.fail("Protocol " + proto + " not found");
                throw null;
        }
    }

    public static boolean isStreamUrl(CameraSettings settings) {
        return settings != null && !TextUtils.isEmpty(settings.streamUrl) &&
                (settings.streamUrl.startsWith("rtsp://") ||
                        isSecureRtspUrl(settings.streamUrl) ||
                        settings.streamUrl.startsWith("mmsh://") ||
                        settings.streamUrl.startsWith("mms://") ||
                        (settings.streamUrl.endsWith(".asf") || settings.streamUrl.contains(".asf?")) ||
                        (settings.streamUrl.endsWith(".m3u8") || settings.streamUrl.contains(".m3u8?")) ||
                        (settings.streamUrl.startsWith("http://") && settings.streamFormat == STREAM_H264));
    }

    public static boolean isSecureRtspUrl(String url) {
        // A null url returns false instead of throwing.
        return url != null && (url.startsWith("rtsps://") || url.startsWith("srtsp://"));
    }

    /**
     * Copies the settings of the source camera into the target camera.
     */
    public static void copy(CameraSettings targetCamSettings, CameraSettings sourceCamSettings) {
        CoreUtils.assertNotNull(targetCamSettings, null);
        CoreUtils.assertNotNull(sourceCamSettings, null);

        // Copies every editable field. It skips cameraId, keyFrameOnly, alarmEnabled, useNtp,
        // timestamp, the runtime stamps, dirty, locked and pendingRequests, so the target keeps
        // its identity and equals still tells the two apart.
        targetCamSettings.enabled = sourceCamSettings.enabled;
        targetCamSettings.name = sourceCamSettings.name;
        targetCamSettings.manufacturer = sourceCamSettings.manufacturer;
        targetCamSettings.profile = sourceCamSettings.profile;
        targetCamSettings.serverUrl = sourceCamSettings.serverUrl;
        targetCamSettings.host = sourceCamSettings.host;
        targetCamSettings.httpPort = sourceCamSettings.httpPort;
        targetCamSettings.rtspPort = sourceCamSettings.rtspPort;
        targetCamSettings.protocol = sourceCamSettings.protocol;
        targetCamSettings.cloudId = sourceCamSettings.cloudId;
        targetCamSettings.httpPortRemote = sourceCamSettings.httpPortRemote;
        targetCamSettings.rtspPortRemote = sourceCamSettings.rtspPortRemote;
        targetCamSettings.protocolRemote = sourceCamSettings.protocolRemote;
        targetCamSettings.streamFormat = sourceCamSettings.streamFormat;
        targetCamSettings.username = sourceCamSettings.username;
        targetCamSettings.password = sourceCamSettings.password;
        targetCamSettings.path = sourceCamSettings.path;
        targetCamSettings.alias = sourceCamSettings.alias;
        targetCamSettings.streamUrl = sourceCamSettings.streamUrl;
        targetCamSettings.sensorWidth = sourceCamSettings.sensorWidth;
        targetCamSettings.sensorHeight = sourceCamSettings.sensorHeight;
        targetCamSettings.zoomLevel = sourceCamSettings.zoomLevel;
        targetCamSettings.connectionMode = sourceCamSettings.connectionMode;
        targetCamSettings.authType = sourceCamSettings.authType;
        targetCamSettings.soundEnabled = sourceCamSettings.soundEnabled;
        targetCamSettings.recordOnMotion = sourceCamSettings.recordOnMotion;
        targetCamSettings.quality = sourceCamSettings.quality;
        targetCamSettings.useHttps = sourceCamSettings.useHttps;
        targetCamSettings.useSrtp = sourceCamSettings.useSrtp;
        targetCamSettings.brightness = sourceCamSettings.brightness;
        targetCamSettings.contrast = sourceCamSettings.contrast;
        targetCamSettings.saturation = sourceCamSettings.saturation;
        targetCamSettings.hasAudio = sourceCamSettings.hasAudio;
        targetCamSettings.hasPtz = sourceCamSettings.hasPtz;
        targetCamSettings.hasMotion = sourceCamSettings.hasMotion;
        targetCamSettings.hasIr = sourceCamSettings.hasIr;
        targetCamSettings.hasSpeaker = sourceCamSettings.hasSpeaker;
        targetCamSettings.hasMic = sourceCamSettings.hasMic;
        targetCamSettings.hasDigitalZoom = sourceCamSettings.hasDigitalZoom;
        targetCamSettings.hasHdr = sourceCamSettings.hasHdr;
        targetCamSettings.hasPir = sourceCamSettings.hasPir;
        targetCamSettings.hasTemperature = sourceCamSettings.hasTemperature;
        targetCamSettings.secret = sourceCamSettings.secret;
        targetCamSettings.recordAudio = sourceCamSettings.recordAudio;
        targetCamSettings.logEnabled = sourceCamSettings.logEnabled;
        targetCamSettings.jpegQuality = sourceCamSettings.jpegQuality;
        targetCamSettings.flipImage = sourceCamSettings.flipImage;
        // A deep copy, so editing the target's grid cannot change the source's grid.
        targetCamSettings.motionZones = cloneMatrix(sourceCamSettings.motionZones);
        targetCamSettings.reconnectDelay = sourceCamSettings.reconnectDelay;
        targetCamSettings.reverseAudio = sourceCamSettings.reverseAudio;
        targetCamSettings.keepAliveSeconds = sourceCamSettings.keepAliveSeconds;
        targetCamSettings.bitrate = sourceCamSettings.bitrate;
        targetCamSettings.timeSync = sourceCamSettings.timeSync;
        targetCamSettings.fps = sourceCamSettings.fps;
        targetCamSettings.rtspTcp = sourceCamSettings.rtspTcp;
        targetCamSettings.rtspUdp = sourceCamSettings.rtspUdp;
        targetCamSettings.autoReconnect = sourceCamSettings.autoReconnect;
        targetCamSettings.hasBacklight = sourceCamSettings.hasBacklight;
        targetCamSettings.nightMode = sourceCamSettings.nightMode;
        targetCamSettings.timelapseEnabled = sourceCamSettings.timelapseEnabled;
        targetCamSettings.motionThreshold = sourceCamSettings.motionThreshold;
        targetCamSettings.motionEnabled = sourceCamSettings.motionEnabled;
        targetCamSettings.motionIntervalMs = sourceCamSettings.motionIntervalMs;
        targetCamSettings.preAlarm = sourceCamSettings.preAlarm;
        targetCamSettings.postDelayMs = sourceCamSettings.postDelayMs;
        targetCamSettings.cropEnabled = sourceCamSettings.cropEnabled;
        targetCamSettings.bufferMs = sourceCamSettings.bufferMs;
        targetCamSettings.pushEnabled = sourceCamSettings.pushEnabled;
        targetCamSettings.audioEnabled = sourceCamSettings.audioEnabled;
        targetCamSettings.ptzEnabled = sourceCamSettings.ptzEnabled;
        targetCamSettings.motionDetect = sourceCamSettings.motionDetect;
        // The list is cleared and refilled rather than replaced because the field is final. The
        // string entries are shared, not duplicated.
        targetCamSettings.extraUrls.clear();
        targetCamSettings.extraUrls.addAll(sourceCamSettings.extraUrls);

        // Copies element by element into the final four-slot array. Both arrays have length 4, so
        // every slot is overwritten, nulls included.
        System.arraycopy(sourceCamSettings.dnsServers, 0, targetCamSettings.dnsServers, 0, sourceCamSettings.dnsServers.length);
    }

    /**
     * Clones the outer array and then each row. A null matrix returns null, and a null row stays
     * null.
     */
    private static boolean[][] cloneMatrix(boolean[][] src) {
        if (src == null) {
            return null;
        }
        boolean[][] dst = src.clone();
        for (int k = 0; k < dst.length; k++) {
            dst[k] = dst[k] != null ? dst[k].clone() : null;
        }
        return dst;
    }

    private static final short AUTHTYPE_DIGEST_OR_BASIC = 0;

    /**
     * Values of connectionMode as read by isRemoteConnection. CONN_CURRENT decides by the camera's
     * host address, CONN_WIFI forces local, and CONN_3G_4G forces remote. They apply only when
     * cacheMode is neither 1 nor 2 and the device is on a local network.
     */
    public final static short CONN_CURRENT = 0;
    public final static short CONN_WIFI = 1;
    public final static short CONN_3G_4G = 2;

    public static final short HIGH_HD = 1;

    /**
     * Grid size used by the parcel code. MOTION_ZONE_WIDTH is the row count and MOTION_ZONE_HEIGHT
     * the number of cells per row, 144 in all.
     */
    public static final int MOTION_ZONE_WIDTH = 16;
    public static final int MOTION_ZONE_HEIGHT = 9;

    /**
     * Picks rtspPortRemote or rtspPort by isRemoteConnection. For example, with an empty cloudId
     * the local rtspPort (default 554) is always returned.
     */
    public static int getRtspPort(Context context, CameraSettings cs) {
        CoreUtils.assertNotNull(cs, null);
        return isRemoteConnection(context, cs) ? cs.rtspPortRemote : cs.rtspPort;
    }

    /**
     * cs must be non-null, because isRemoteConnection reads cs.cloudId first.
     */
    public static short getProtocol(Context context, CameraSettings cs) {
        return isRemoteConnection(context, cs) ? cs.protocolRemote : cs.protocol;
    }

    public static int getHttpPort(Context context, CameraSettings cs) {
        CoreUtils.assertNotNull(cs, null);
        return isRemoteConnection(context, cs) ? cs.httpPortRemote : cs.httpPort;
    }

    /**
     * In remote mode the cloudId string itself is returned and used as the host.
     */
    public static String getHost(Context context, CameraSettings cs) {
        CoreUtils.assertNotNull(cs, null);
        return isRemoteConnection(context, cs) ? cs.cloudId : cs.host;
    }

    /**
     * Decides in this order: an empty cloudId gives local; DefaultSettings.cacheMode 1 gives local
     * and 2 gives remote; otherwise being off the local network gives remote; only then does
     * connectionMode decide. Example: cloudId set, cacheMode 0, on the local network,
     * CONN_CURRENT, so the result is remote exactly when SocketUtils.isLocalAddress(host) is
     * false.
     */
    public static boolean isRemoteConnection(Context context, CameraSettings cs) {
        if (TextUtils.isEmpty(cs.cloudId)) {
            return false;
        }
        final DefaultSettings settings = DefaultSettings.getInstance(context);
        switch (settings.cacheMode) {
            case 1:
                return false;
            case 2:
                return true;
            default:
                // Checked before connectionMode, so CONN_WIFI cannot force a local connection
                // while the device is off the local network.
                if (!SocketUtils.isLocalNetwork(context)) {
                    return true;
                }
                switch (cs.connectionMode) {
                    case CONN_3G_4G:
                        return true;
                    case CONN_WIFI:
                        return false;
                    case CONN_CURRENT:
                    // Unknown connectionMode values fall back to the same host-address check as
                    // CONN_CURRENT.
                    default:
                        return !SocketUtils.isLocalAddress(cs.host);
                }
        }
    }

    /**
     * Marks the camera list as changed; the next CameraConfigStore.saveAllCameras(context, false)
     * writes it.
     */
    public static void markSettingsChanged(Context context) {
        AppStateRegistry.get(context).modified = true;
    }

    /**
     * Writes the camera list (with this change) to the preferences now.
     */
    public static void save(Context context) {
        CameraConfigStore.saveAllCameras(context, true);
    }

    /**
     * Only sets the flag on the shared AlarmScheduler; no alarm is rescheduled within this call.
     */
    public static void invalidateAlarms(Context context) {
        AlarmScheduler.getInstance(context).updateNeeded = true;
    }

    /**
     * Compares content field by field, unlike equals. cameraId, motionZones, extraUrls,
     * dnsServers, keyFrameOnly, alarmEnabled, useNtp, timestamp and the runtime stamps are left
     * out, so a change only in those still returns true. Strings are compared with Objects.equals,
     * so two nulls match.
     */
    public static boolean isEqual(CameraSettings oldSettings, CameraSettings newSettings) {
        // The same reference, including two nulls, returns true. If only one argument is null, the
        // field reads below throw a NullPointerException.
        if (oldSettings == newSettings) {
            return true;
        }
        if (oldSettings.enabled != newSettings.enabled
                || !Objects.equals(oldSettings.name, newSettings.name)
                || !Objects.equals(oldSettings.manufacturer, newSettings.manufacturer)
                || !Objects.equals(oldSettings.profile, newSettings.profile)
                || !Objects.equals(oldSettings.serverUrl, newSettings.serverUrl)
                || !Objects.equals(oldSettings.host, newSettings.host)
                || oldSettings.httpPort != newSettings.httpPort
                || oldSettings.rtspPort != newSettings.rtspPort
                || oldSettings.protocol != newSettings.protocol
                || !Objects.equals(oldSettings.cloudId, newSettings.cloudId)
                || oldSettings.httpPortRemote != newSettings.httpPortRemote
                || oldSettings.rtspPortRemote != newSettings.rtspPortRemote
                || !"".equals("")
                || oldSettings.protocolRemote != newSettings.protocolRemote
                || oldSettings.streamFormat != newSettings.streamFormat
                || !Objects.equals(oldSettings.username, newSettings.username)
                || !Objects.equals(oldSettings.password, newSettings.password)
                || !Objects.equals(oldSettings.path, newSettings.path)
                || !Objects.equals(oldSettings.alias, newSettings.alias)
                || !Objects.equals(oldSettings.streamUrl, newSettings.streamUrl)
                || oldSettings.sensorWidth != newSettings.sensorWidth
                || oldSettings.sensorHeight != newSettings.sensorHeight
                || oldSettings.zoomLevel != newSettings.zoomLevel
                || oldSettings.connectionMode != newSettings.connectionMode
                || oldSettings.authType != newSettings.authType
                || oldSettings.soundEnabled != newSettings.soundEnabled
                || oldSettings.recordOnMotion != newSettings.recordOnMotion
                || oldSettings.quality != newSettings.quality
                || oldSettings.useHttps != newSettings.useHttps
                || oldSettings.useSrtp != newSettings.useSrtp
                || oldSettings.brightness != newSettings.brightness
                || oldSettings.contrast != newSettings.contrast
                || oldSettings.saturation != newSettings.saturation
                || oldSettings.hasAudio != newSettings.hasAudio
                || oldSettings.hasPtz != newSettings.hasPtz
                || oldSettings.hasMotion != newSettings.hasMotion
                || oldSettings.hasIr != newSettings.hasIr
                || oldSettings.hasSpeaker != newSettings.hasSpeaker
                || oldSettings.hasMic != newSettings.hasMic
                || oldSettings.hasDigitalZoom != newSettings.hasDigitalZoom
                || oldSettings.hasHdr != newSettings.hasHdr
                || oldSettings.hasPir != newSettings.hasPir
                || oldSettings.hasTemperature != newSettings.hasTemperature
                || !Objects.equals(oldSettings.secret, newSettings.secret)
                || oldSettings.recordAudio != newSettings.recordAudio
                || oldSettings.logEnabled != newSettings.logEnabled
                || oldSettings.jpegQuality != newSettings.jpegQuality
                || oldSettings.flipImage != newSettings.flipImage
                || oldSettings.reconnectDelay != newSettings.reconnectDelay
                || oldSettings.reverseAudio != newSettings.reverseAudio
                || oldSettings.keepAliveSeconds != newSettings.keepAliveSeconds
                || oldSettings.bitrate != newSettings.bitrate
                || oldSettings.timeSync != newSettings.timeSync
                || oldSettings.fps != newSettings.fps
                || oldSettings.rtspTcp != newSettings.rtspTcp
                || oldSettings.rtspUdp != newSettings.rtspUdp
                || oldSettings.autoReconnect != newSettings.autoReconnect
                || oldSettings.hasBacklight != newSettings.hasBacklight
                || oldSettings.nightMode != newSettings.nightMode
                || oldSettings.motionThreshold != newSettings.motionThreshold
                || oldSettings.motionEnabled != newSettings.motionEnabled
                || oldSettings.motionIntervalMs != newSettings.motionIntervalMs
                || oldSettings.preAlarm != newSettings.preAlarm
                || oldSettings.postDelayMs != newSettings.postDelayMs
                || oldSettings.cropEnabled != newSettings.cropEnabled
                || oldSettings.bufferMs != newSettings.bufferMs
                || oldSettings.pushEnabled != newSettings.pushEnabled
                || oldSettings.timelapseEnabled != newSettings.timelapseEnabled
                || oldSettings.audioEnabled != newSettings.audioEnabled
                || oldSettings.ptzEnabled != newSettings.ptzEnabled
                || oldSettings.motionDetect != newSettings.motionDetect) {
            return false;
        }
        return true;
    }
}
