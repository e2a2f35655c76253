/*
 * Reads and writes per-camera settings in SharedPreferences, and encodes and decodes a binary V3
 * packet format. loadCameraSettings turns the keys for one camera index into a CameraSettings.
 * saveAllCameras queues removal of every camera-shaped key, then rewrites each database entry
 * through saveCameraSettings, which mostly drops a key when its value equals the default that
 * loading falls back to. buildV3Packet and decodeV3Message share a 12-byte header guarded by crc8,
 * big-endian integer helpers, AES-CBC through aesCbcTransform and the type-length-value layout
 * read by parseTlvRecords. createRelaySocketFactory builds a TLS socket factory once from a
 * bundled CA file and caches it in a static field.
 */
package unnamed;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;
import kotlin.io.CloseableKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalralix.dvr.archive.recording.RecordingService;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Instances differ only in their tag byte, which only toString reads; crc8, decodeV3Message and
 * buildV3Packet are instance methods but use no instance state.
 */
public final class CameraConfigStore {
    public static MultiHolder sharedHelper;
    /**
     * Filled once by createRelaySocketFactory under a lock; it is volatile so that a thread
     * reading it outside the lock sees a fully built factory.
     */
    public static volatile SSLSocketFactory tapoRelaySocketFactory;
    /**
     * Each shared instance gets its own tag; tags 6, 9 and 15 are not used by any of them.
     */
    public static final CameraConfigStore sharedCameraInfo1 = new CameraConfigStore((byte) 1);
    public static final CameraConfigStore sharedCameraInfo2 = new CameraConfigStore((byte) 2);
    public static final CameraConfigStore sharedCameraInfo3 = new CameraConfigStore((byte) 3);
    public static final CameraConfigStore sharedCameraInfo4 = new CameraConfigStore((byte) 4);
    /**
     * Sixteen-byte IV used by every aesCbcTransform call, for both encryption and decryption, so
     * both ends of a V3 exchange must use these exact bytes.
     */
    public static final byte[] aesIv = {48, 49, 50, 51, 52, 53, 54, 55, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final CameraConfigStore sharedCameraInfo5 = new CameraConfigStore((byte) 5);
    public static final CameraConfigStore sharedCameraInfo6 = new CameraConfigStore((byte) 7);
    public static final CameraConfigStore knownNotAddedKey = new CameraConfigStore((byte) 8);
    public static final androidx.work.Operation.State flagOn = androidx.work.Operation.SUCCESS;
    public static final androidx.work.Operation.State flagOff = androidx.work.Operation.IN_PROGRESS;
    public static final CameraConfigStore knownNotDuplicatedKey = new CameraConfigStore((byte) 10);
    public static final CameraConfigStore knownMultiDataKey = new CameraConfigStore((byte) 11);
    public static final CameraConfigStore knownDuplicatedPrefsKey1 = new CameraConfigStore((byte) 12);
    public static final CameraConfigStore knownDuplicatedPrefsKey2 = new CameraConfigStore((byte) 13);
    public static final CameraConfigStore instanceTag14 = new CameraConfigStore((byte) 14);
    public static final CameraConfigStore instanceTag16 = new CameraConfigStore((byte) 16);
    public static final CameraConfigStore instanceTag17 = new CameraConfigStore((byte) 17);
    public static final CameraConfigStore instanceTag18 = new CameraConfigStore((byte) 18);
    public static final CameraConfigStore instanceTag19 = new CameraConfigStore((byte) 19);
    public static final CameraConfigStore instanceTag20 = new CameraConfigStore((byte) 20);
    /**
     * Read only by toString, where 8 gives a fixed name and every other value falls back to
     * Object.toString.
     */
    public final byte tag;

    public CameraConfigStore(byte name) {
        this.tag = name;
    }

    /**
     * Like every key helper here, this passes the camera index, a prefix and a suffix to
     * ProtocolUtils.concatIntPair. The prefix is either "cam" or "preference_cam" and differs from
     * key to key, so changing one would orphan values already stored under the old key. The load
     * path builds some keys, such as _md_disarmed, by plain concatenation, and the save path
     * builds them with this helper, so the two must give the same string.
     */
    public static final String recordingCloudQuotaKey(int num) {
        return ProtocolUtils.concatIntPair(num, "cam", "_recording_cloud_quota");
    }

    public static final String recordingSdFpsKey(int num) {
        return ProtocolUtils.concatIntPair(num, "preference_cam", "_recording_sd_fps");
    }

    public static final String recordingFtpKey(int idx) {
        return ProtocolUtils.concatIntPair(idx, "preference_cam", "_recording_ftp");
    }

    public static final String recordingFtpQuotaKey(int i) {
        return ProtocolUtils.concatIntPair(i, "cam", "_recording_ftp_quota");
    }

    // Records are 1-byte type, then a 1-byte length (2-byte for type 7 in the extended format), then the value
    public static ArrayList parseTlvRecords(byte[] raw, boolean v2) {
        // One TlvEntry per record, in input order; a truncated header ends the list without adding
        // an entry.
        ArrayList result = new ArrayList<>();
        int pos = 0;
        while (pos < raw.length) {
            int tagId = raw[pos] & 255;
            // A type of 255 followed by a zero byte ends the stream: an empty entry is added and
            // any later bytes are ignored. A lone 255 as the very last byte instead falls through
            // and stops at the header-length check below.
            if (tagId == 255 && pos + 1 < raw.length && raw[pos + 1] == 0) {
                result.add(new TlvEntry(tagId, new byte[0]));
                break;
            }
            int len;
            int valueStart;
            // Only type 7, and only in the extended format, has a two-byte big-endian length, so
            // records of that type can be longer than 255 bytes.
            if (tagId == 7 && v2) {
                // The three header bytes must all be present; otherwise parsing stops silently.
                if (pos + 3 > raw.length) {
                    break;
                }
                len = readUInt16(pos + 1, raw);
                valueStart = pos + 3;
            } else {
                if (pos + 2 > raw.length) {
                    break;
                }
                len = raw[pos + 1] & 255;
                valueStart = pos + 2;
            }
            // A declared length that runs past the end is cut to the bytes that remain. For
            // example, raw {1, 5, 0x41, 0x42} gives type 1 with declared length 5; valueStart is
            // 2, so end is min(7, 4) = 4 and the value is the two bytes 0x41, 0x42.
            int end = Math.min(valueStart + len, raw.length);
            result.add(new TlvEntry(tagId, Arrays.copyOfRange(raw, valueStart, end)));
            // Jumping to end, not to valueStart + len, makes a clipped record the last one,
            // because pos then equals raw.length.
            pos = end;
        }
        return result;
    }

    public static final String recordingSdKey(int idx) {
        return ProtocolUtils.concatIntPair(idx, "preference_cam", "_recording_sd");
    }

    public static final String recordingSdQuotaKey(int num) {
        return ProtocolUtils.concatIntPair(num, "cam", "_recording_sd_quota");
    }

    public static final String recordingTelegramKey(int num) {
        return ProtocolUtils.concatIntPair(num, "cam", "_recording_telegram");
    }

    /**
     * cameraId is the position used in the key names, not CameraSettings.cameraId. Each typed read
     * sits in its own try block, so a value stored under another type throws ClassCastException
     * and leaves only that field at whatever CameraSettings starts with. Every default here
     * matches the default that saveCameraSettings compares against before removing a key.
     */
    public static final CameraSettings loadCameraSettings(SharedPreferences sharedPreferences, Context context, int cameraId, VendorsDatabase out) {
        List emptyList = CollectionsKt.emptyList();
        // getClass() on these arguments throws NullPointerException at once if either is null.
        sharedPreferences.getClass();
        context.getClass();
        // A camera exists at this index only when its name key is present; saveCameraSettings
        // always writes that key.
        if (!sharedPreferences.contains(nameKey(cameraId))) {
            return null;
        }
        CameraSettings result = new CameraSettings();
        // The tags read near the end are written into this list in place.
        ArrayList vendorAliasMap2 = result.extraUrls;
        // Counts command names as they are stored into consecutive slots of dnsServers.
        int samsungBase = 0;
        try {
            // A stored id of 0, or no id, is replaced by a fresh id from CamerasDatabase; that id
            // is kept only in memory until the camera is saved.
            int anInt2 = sharedPreferences.getInt("cam" + cameraId + "_id", 0);
            result.cameraId = anInt2;
            if (anInt2 == 0) {
                result.cameraId = CamerasDatabase.getInstance(context).generateUniqueId();
            }
        } catch (ClassCastException e) {
        }
        try {
            result.enabled = sharedPreferences.getBoolean(enabledKey(cameraId), true);
        } catch (ClassCastException e2) {
        }
        // The default name counts from 1, so index 0 is named "Cam 1".
        result.name = sharedPreferences.getString(nameKey(cameraId), "Cam " + (cameraId + 1));
        String string2 = sharedPreferences.getString(vendorKey(cameraId), "(ONVIF)");
        result.manufacturer = string2;
        String string3 = sharedPreferences.getString(modelKey(cameraId), "Profile S");
        result.profile = string3;
        // The vendor and model, joined by a colon, are looked up in the substitutes table of the
        // VendorsDatabase passed in.
        String concat3 = Util.concat3(string2, ":", string3);
        String serverUrl = (String) out.substitutes.get(concat3);
        if (serverUrl != null) {
            // A substitute is split at its first colon, so "X:Y" gives manufacturer X and profile
            // Y; the assertion expects that colon after position 0.
            int w0 = StringsKt.indexOf(serverUrl, ":", 0, false);
            CoreUtils.assertTrue(null, w0 > 0);
            result.manufacturer = serverUrl.substring(0, w0);
            result.profile = serverUrl.substring(w0 + 1);
            Log.i("pe3", Strings.concatBuilder("Camera substituted from ", string2, ":", string3, " to ").append(serverUrl).toString());
        }
        result.serverUrl = sharedPreferences.getString(uidKey(cameraId), null);
        result.host = sharedPreferences.getString(hostnameKey(cameraId), "");
        result.cloudId = sharedPreferences.getString(remoteHostnameKey(cameraId), "");
        try {
            // The field names on CameraSettings do not follow the key names; the value under the
            // rotate key goes into sensorWidth. The cast to short keeps only the low 16 bits of
            // the stored int.
            result.sensorWidth = (short) sharedPreferences.getInt(rotateKey(cameraId), 0);
        } catch (ClassCastException e3) {
        }
        try {
            result.sensorHeight = (short) sharedPreferences.getInt(rotatePtzKey(cameraId), 0);
        } catch (ClassCastException e4) {
        }
        try {
            result.zoomLevel = sharedPreferences.getFloat(aspectRatioKey(cameraId), 0.0f);
        } catch (ClassCastException e5) {
        }
        try {
            result.protocol = (short) sharedPreferences.getInt(connTypeKey(cameraId), 0);
        } catch (ClassCastException e6) {
        }
        try {
            result.protocolRemote = (short) sharedPreferences.getInt(remoteConnTypeKey(cameraId), 0);
        } catch (ClassCastException e7) {
        }
        try {
            result.authType = (short) sharedPreferences.getInt(authTypeKey(cameraId), 0);
        } catch (ClassCastException e8) {
        }
        try {
            result.httpPort = sharedPreferences.getInt(portKey(cameraId), 80);
        } catch (ClassCastException e9) {
        }
        try {
            result.rtspPort = sharedPreferences.getInt(portRtspKey(cameraId), 554);
        } catch (ClassCastException e10) {
        }
        try {
            result.httpPortRemote = sharedPreferences.getInt(remotePortKey(cameraId), 80);
        } catch (ClassCastException e11) {
        }
        try {
            result.rtspPortRemote = sharedPreferences.getInt(remotePortRtspKey(cameraId), 554);
        } catch (ClassCastException e12) {
        }
        try {
            result.streamFormat = (short) sharedPreferences.getInt(protocolKey(cameraId), 1);
            // This check sees the manufacturer after substitution. A Tapo camera stored with
            // format 7 is moved to 8, and the change is written back at once with apply(), so
            // later loads read 8 directly.
            if (Intrinsics.areEqual(result.manufacturer, "Tapo") && result.streamFormat == 7) {
                result.streamFormat = 8;
                sharedPreferences.edit().putInt(protocolKey(cameraId), result.streamFormat).apply();
            }
            // A TUTK profile always runs with format 7 in memory. This override is not persisted
            // and runs after the Tapo rewrite, so a Tapo camera with a TUTK profile ends up stored
            // as 8 but loaded as 7.
            if (result.streamFormat != 7 && "TUTK".equals(result.profile)) {
                result.streamFormat = 7;
            }
        } catch (ClassCastException e13) {
        }
        try {
            result.quality = (short) sharedPreferences.getInt(channelKey(cameraId), 1);
        } catch (ClassCastException e14) {
        }
        try {
            result.audioEnabled = sharedPreferences.getBoolean("cam" + cameraId + "_background_proc", false);
        } catch (ClassCastException e15) {
        }
        try {
            result.ptzEnabled = sharedPreferences.getBoolean("cam" + cameraId + "_background_rec", true);
        } catch (ClassCastException e16) {
        }
        try {
            result.motionDetect = sharedPreferences.getBoolean("cam" + cameraId + "_background_md", true);
        } catch (ClassCastException e17) {
        }
        // The username is stored encrypted under the cam key. If decrypting gives an empty string,
        // the plain preference_cam username key is read instead. saveCameraSettings never writes
        // that plain key, and saveAllCameras queues it for removal with every other camera key.
        if ("".equals(result.username = IntParser2.decrypt(sharedPreferences.getString(usernameKey(cameraId), "")))) {
            result.username = sharedPreferences.getString("preference_cam" + cameraId + "_username", "");
        }
        if ("".equals(result.password = IntParser2.decrypt(sharedPreferences.getString(passwordKey(cameraId), "")))) {
            result.password = sharedPreferences.getString("preference_cam" + cameraId + "_password", "");
        }
        // The fields named path and alias are read from the cloud username and cloud password keys
        // and decrypted the same way.
        result.path = IntParser2.decrypt(sharedPreferences.getString(cloudUsernameKey(cameraId), ""));
        result.alias = IntParser2.decrypt(sharedPreferences.getString(cloudPasswordKey(cameraId), ""));
        String string8 = sharedPreferences.getString(urlKey(cameraId), "");
        result.streamUrl = string8;
        // A non-empty stream URL overrides the vendor, the model and any substitution, and marks
        // the camera as a generic URL source.
        if (string8 != null && string8.length() != 0) {
            result.manufacturer = "(Generic)";
            result.profile = "Generic URL";
        }
        try {
            result.useNtp = sharedPreferences.getBoolean("preference_cam" + cameraId + "_audio_receive_on_startup", false);
        } catch (ClassCastException e18) {
        }
        try {
            result.brightness = sharedPreferences.getInt(audioSquelchKey(cameraId), 0);
        } catch (ClassCastException e19) {
        }
        try {
            result.contrast = sharedPreferences.getInt(audioAlarmKey(cameraId), 100);
        } catch (ClassCastException e20) {
        }
        try {
            result.saturation = sharedPreferences.getInt(audioAmpKey(cameraId), 100);
        } catch (ClassCastException e21) {
        }
        try {
            result.hasAudio = sharedPreferences.getBoolean(eventMdSoundKey(cameraId), false);
        } catch (ClassCastException e22) {
        }
        try {
            result.hasPtz = sharedPreferences.getBoolean(eventMdVibrateKey(cameraId), false);
        } catch (ClassCastException e23) {
        }
        try {
            result.hasMotion = sharedPreferences.getBoolean(eventMdNotificationKey(cameraId), false);
        } catch (ClassCastException e24) {
        }
        try {
            result.hasIr = sharedPreferences.getBoolean(eventMdEmailKey(cameraId), false);
        } catch (ClassCastException e25) {
        }
        try {
            result.hasSpeaker = sharedPreferences.getBoolean(eventMdTelegramKey(cameraId), false);
        } catch (ClassCastException e26) {
        }
        try {
            // The webhook request is stored encrypted; saveCameraSettings passes it through
            // IntParser2.encrypt before writing.
            result.secret = IntParser2.decrypt(sharedPreferences.getString(eventMdWebhookKey(cameraId), null));
        } catch (ClassCastException e27) {
        }
        try {
            result.hasMic = sharedPreferences.getBoolean(eventMdRecordingKey(cameraId), false);
        } catch (ClassCastException e28) {
        }
        try {
            result.hasDigitalZoom = sharedPreferences.getBoolean(eventMdRecordingCloudKey(cameraId), false);
        } catch (ClassCastException e29) {
        }
        try {
            result.hasHdr = sharedPreferences.getBoolean(eventMdRecordingFtpKey(cameraId), false);
        } catch (ClassCastException e30) {
        }
        try {
            result.hasPir = sharedPreferences.getBoolean(eventMdRecordingTelegramKey(cameraId), false);
        } catch (ClassCastException e31) {
        }
        try {
            result.alarmEnabled = sharedPreferences.getBoolean(eventMdZoomKey(cameraId), false);
        } catch (ClassCastException e32) {
        }
        try {
            result.hasTemperature = sharedPreferences.getBoolean(eventMdWakeUpKey(cameraId), false);
        } catch (ClassCastException e33) {
        }
        try {
            result.recordAudio = sharedPreferences.getBoolean(mdOcKey(cameraId), true);
        } catch (ClassCastException e34) {
        }
        try {
            result.logEnabled = sharedPreferences.getBoolean(mdIaKey(cameraId), false);
        } catch (ClassCastException e35) {
        }
        try {
            result.jpegQuality = sharedPreferences.getInt(mdIaSensKey(cameraId), 35);
        } catch (ClassCastException e36) {
        }
        try {
            // Any parse failure, not only ClassCastException, is caught here and logged, and
            // motionZones keeps the value CameraSettings starts with.
            result.motionZones = ArgChecks2.parseMask(sharedPreferences.getString(mdIaMaskKey(cameraId),
                    "1ff,101,101,101,101,101,101,101,101,101,101,101,101,101,101,1ff"));
        } catch (Exception e37) {
            Log.e("pe3", "Error while parsing in-app md mask. Leaving default.", e37);
        }
        try {
            result.flipImage = sharedPreferences.getBoolean("cam" + cameraId + "_md_disarmed", false);
        } catch (ClassCastException e38) {
        }
        try {
            result.reverseAudio = sharedPreferences.getBoolean(mdFaceKey(cameraId), false);
        } catch (ClassCastException e39) {
        }
        try {
            result.reconnectDelay = sharedPreferences.getInt(mdFaceTypeKey(cameraId), 0);
        } catch (ClassCastException e40) {
        }
        try {
            result.keepAliveSeconds = sharedPreferences.getInt(mdFaceSensKey(cameraId), 60);
        } catch (ClassCastException e41) {
        }
        try {
            result.hasBacklight = sharedPreferences.getBoolean(mdObjKey(cameraId), false);
        } catch (ClassCastException e42) {
        }
        try {
            result.bitrate = sharedPreferences.getInt(mdObjTypeKey(cameraId), 0);
        } catch (ClassCastException e43) {
        }
        try {
            result.fps = sharedPreferences.getInt(mdObjSensKey(cameraId), 30);
        } catch (ClassCastException e44) {
        }
        try {
            result.rtspTcp = sharedPreferences.getBoolean(mdObjPersonKey(cameraId), true);
        } catch (ClassCastException e45) {
        }
        try {
            result.rtspUdp = sharedPreferences.getBoolean(mdObjPetKey(cameraId), true);
        } catch (ClassCastException e46) {
        }
        try {
            result.autoReconnect = sharedPreferences.getBoolean(mdObjVehicleKey(cameraId), true);
        } catch (ClassCastException e47) {
        }
        try {
            result.nightMode = sharedPreferences.getBoolean("preference_cam" + cameraId + "_recording", false);
        } catch (ClassCastException e48) {
        }
        try {
            result.timelapseEnabled = sharedPreferences.getBoolean(recordingTimelapseKey(cameraId), false);
        } catch (ClassCastException e49) {
        }
        try {
            // The default of 5.0 must match the value saveCameraSettings tests with a 0.001
            // tolerance before it removes this key.
            result.motionThreshold = sharedPreferences.getFloat(recordingSdFpsKey(cameraId), 5.0f);
        } catch (ClassCastException e50) {
        }
        recordingSdKey(cameraId);
        try {
            result.motionEnabled = sharedPreferences.getBoolean(recordingSdKey(cameraId), true);
        } catch (ClassCastException e51) {
        }
        try {
            result.motionIntervalMs = sharedPreferences.getInt(recordingSdQuotaKey(cameraId), 500);
        } catch (ClassCastException e52) {
        }
        try {
            result.preAlarm = sharedPreferences.getBoolean(recordingCloudKey(cameraId), false);
        } catch (ClassCastException e53) {
        }
        try {
            result.postDelayMs = sharedPreferences.getInt(recordingCloudQuotaKey(cameraId), 500);
        } catch (ClassCastException e54) {
        }
        try {
            result.cropEnabled = sharedPreferences.getBoolean(recordingFtpKey(cameraId), false);
        } catch (ClassCastException e55) {
        }
        try {
            result.bufferMs = sharedPreferences.getInt(recordingFtpQuotaKey(cameraId), 500);
        } catch (ClassCastException e56) {
        }
        try {
            result.pushEnabled = sharedPreferences.getBoolean(recordingTelegramKey(cameraId), false);
        } catch (ClassCastException e57) {
        }
        try {
            // Tags are stored joined by commas. Splitting keeps empty entries, so trailing empty
            // ones are trimmed below and empty ones in the middle are kept.
            String string10 = sharedPreferences.getString("cam" + cameraId + "_tags", null);
            // Clears whatever list CameraSettings starts with, so the list ends up holding exactly
            // the stored tags.
            vendorAliasMap2.clear();
            List tagValues = emptyList;
            if (string10 != null && string10.length() != 0) {
                List tags = StringsKt.split(string10, new String[]{","}, false, 0);
                if (!tags.isEmpty()) {
                    // Drop trailing empty entries
                    ListIterator it = tags.listIterator(tags.size());
                    while (it.hasPrevious()) {
                        if (((String) it.previous()).length() != 0) {
                            tagValues = CollectionUtils.take(tags, it.nextIndex() + 1);
                            break;
                        }
                    }
                }
            }
            vendorAliasMap2.addAll(tagValues);
        } catch (ClassCastException e58) {
        }
        try {
            // Command names are stored joined by ';' with trailing empty entries trimmed the same
            // way. Each name then goes into the dnsServers slot of the same position. More names
            // than dnsServers has slots would throw ArrayIndexOutOfBoundsException, which this
            // catch does not handle.
            String string11 = sharedPreferences.getString("cam" + cameraId + "_tasker_command_names", null);
            List commandNames = emptyList;
            if (string11 != null && string11.length() != 0) {
                List prefixes = StringsKt.split(string11, new String[]{";"}, false, 0);
                if (!prefixes.isEmpty()) {
                    ListIterator it2 = prefixes.listIterator(prefixes.size());
                    while (it2.hasPrevious()) {
                        if (((String) it2.previous()).length() != 0) {
                            commandNames = CollectionUtils.take(prefixes, it2.nextIndex() + 1);
                            break;
                        }
                    }
                }
            } else {
                // A missing or empty key leaves every dnsServers slot as CameraSettings starts it.
                commandNames = null;
            }
            if (commandNames != null) {
                for (Object item : commandNames) {
                    int i2 = samsungBase + 1;
                    // The index can only turn negative after Integer.MAX_VALUE names.
                    if (samsungBase < 0) {
                        ArrayUtils.throwIndexOverflow();
                        throw null;
                    }
                    result.dnsServers[samsungBase] = (String) item;
                    samsungBase = i2;
                }
            }
        } catch (ClassCastException e59) {
        }
        return result;
    }

    public static final String recordingTimelapseKey(int num) {
        return ProtocolUtils.concatIntPair(num, "cam", "_recording_timelapse");
    }

    public static final String remoteConnTypeKey(int i) {
        return ProtocolUtils.concatIntPair(i, "preference_cam", "_remote_conn_type");
    }

    public static final String aspectRatioKey(int num) {
        return ProtocolUtils.concatIntPair(num, "cam", "_aspect_ratio");
    }

    public static final String remotePortRtspKey(int i) {
        return ProtocolUtils.concatIntPair(i, "cam", "_remote_port_rtsp");
    }

    public static final String audioAlarmKey(int num) {
        return ProtocolUtils.concatIntPair(num, "preference_cam", "_audio_alarm");
    }

    public static final String remoteHostnameKey(int i) {
        return ProtocolUtils.concatIntPair(i, "preference_cam", "_remote_hostname");
    }

    public static final String audioAmpKey(int idx) {
        return ProtocolUtils.concatIntPair(idx, "cam", "_audio_amp");
    }

    public static final String remotePortKey(int i) {
        return ProtocolUtils.concatIntPair(i, "preference_cam", "_remote_port");
    }

    public static final String audioSquelchKey(int idx) {
        return ProtocolUtils.concatIntPair(idx, "preference_cam", "_audio_squelch");
    }

    public static final String rotateKey(int i) {
        return ProtocolUtils.concatIntPair(i, "preference_cam", "_rotate");
    }

    public static final String authTypeKey(int i) {
        return ProtocolUtils.concatIntPair(i, "preference_cam", "_auth_type");
    }

    public static final String rotatePtzKey(int i) {
        return ProtocolUtils.concatIntPair(i, "preference_cam", "_rotate_ptz");
    }

    public static final String channelKey(int num) {
        return ProtocolUtils.concatIntPair(num, "preference_cam", "_channel");
    }

    public static final String uidKey(int idx) {
        return ProtocolUtils.concatIntPair(idx, "cam", "_uid");
    }

    public static final String cloudPasswordKey(int i) {
        return ProtocolUtils.concatIntPair(i, "cam", "_cloud_password");
    }

    public static final String urlKey(int num) {
        return ProtocolUtils.concatIntPair(num, "preference_cam", "_url");
    }

    public static final String cloudUsernameKey(int index) {
        return ProtocolUtils.concatIntPair(index, "cam", "_cloud_username");
    }

    public static final String usernameKey(int idx) {
        return ProtocolUtils.concatIntPair(idx, "cam", "_username");
    }

    public static final String connTypeKey(int num) {
        return ProtocolUtils.concatIntPair(num, "preference_cam", "_conn_type");
    }

    public static final String vendorKey(int idx) {
        return ProtocolUtils.concatIntPair(idx, "preference_cam", "_vendor");
    }

    public static final String portRtspKey(int i) {
        return ProtocolUtils.concatIntPair(i, "cam", "_port_rtsp");
    }

    /**
     * Big-endian unsigned read of two bytes; for example {0x01, 0x02} gives 258. The result is
     * always from 0 to 65535.
     */
    public static int readUInt16(int offset, byte[] source) {
        return ((source[offset] & 255) << 8) | (source[offset + 1] & 255);
    }

    public static final String enabledKey(int num) {
        return ProtocolUtils.concatIntPair(num, "preference_cam", "_enabled");
    }

    /**
     * Big-endian read of four bytes. A set top bit gives a negative int; for example FF FF FF FE
     * gives -2.
     */
    public static int readInt32(int start, byte[] value) {
        value.getClass();
        return ((value[start] & 255) << 24)
                | ((value[start + 1] & 255) << 16)
                | ((value[start + 2] & 255) << 8)
                | (value[start + 3] & 255);
    }

    public static final String hostnameKey(int idx) {
        return ProtocolUtils.concatIntPair(idx, "preference_cam", "_hostname");
    }

    /**
     * Passing null as the key store makes TrustManagerFactory use the platform's default trust
     * roots; createRelayTrustManager relies on this for its system manager. The managers are
     * filtered down to X509 ones, and CollectionUtils.single is asked for the one X509 manager.
     */
    public static X509TrustManager createTrustManager(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        trustManagers.getClass();
        ArrayList arrayList = new ArrayList<>();
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                arrayList.add(trustManager);
            }
        }
        return (X509TrustManager) CollectionUtils.single(arrayList);
    }

    public static final String eventMdEmailKey(int i) {
        return ProtocolUtils.concatIntPair(i, "cam", "_event_md_email");
    }

    /**
     * Logs that recording stopped and, when a file exists, may hand it to RecordingService. flags
     * becomes 1 when preAlarm is set, or when hasDigitalZoom is set and startTimeUtc is negative;
     * with flags 0, nothing is started and nothing more is logged. For example, preAlarm true,
     * motionEnabled false and startTimeUtc 1000 give flags 1 and nightMode false, so the last
     * argument is true.
     */
    public static void startRecordingService(Context context, CameraSettings camera, File file, long startTimeUtc) {
        context.getClass();
        if (file == null) {
            // A null file means nothing was recorded, so only that event is logged.
            PayloadHolder.logEvent(PayloadHolder.getInstance(context), "Recording", "Stopped MP4 - not recorded", null);
            return;
        }
        PayloadHolder.logEvent(PayloadHolder.getInstance(context), "Recording", "Stopped MP4", null);
        try {
            boolean hasDigitalZoom = camera.hasDigitalZoom;
            boolean z = false;
            int autoReconnect = hasDigitalZoom && 0L > startTimeUtc ? 1 : 0;
            if (camera.hasHdr) {
                int ftpOrder = 0L < startTimeUtc ? -1 : 0L == startTimeUtc ? 0 : 1;
            }
            if (camera.hasPir) {
                int telegramOrder = 0L < startTimeUtc ? -1 : 0L == startTimeUtc ? 0 : 1;
            }
            int flags;
            if (!camera.preAlarm && autoReconnect == 0) {
                flags = 0;
            } else {
                flags = 1;
            }
            boolean isBeta = PlatformUtils.isBetaBuild;
            if (flags > 0) {
                // nightMode is true when motionEnabled is set or startTimeUtc is negative, and its
                // inverse is passed to the service.
                boolean nightMode = camera.motionEnabled || 0L > startTimeUtc ? true : z;
                int noFlags = RecordingService.NO_FLAGS;
                int cameraId = camera.cameraId;
                String path = file.toString();
                path.getClass();
                RecordingService.startRecordingService(context, cameraId, flags, path, file.length(), !nightMode);
                return;
            }
        } catch (Exception e) {
            Logger2 logger2 = Logger2.INSTANCE;
            logger2.setTag("pe3");
            Throwable th = new Throwable();
            LogLevel logLevel2 = LogLevel.ERROR;
            if (logger2.isLoggable(logLevel2)) {
                String message = MessageBuilder2.concat5("[Rec] [", camera.name, "] Error while starting RecordingService: '", e.getMessage(),
                        "'");
                Logger2.INSTANCE.log(logLevel2, message, null, th);
            }
        }
    }

    /**
     * mode is passed straight to Cipher.init, so Cipher.ENCRYPT_MODE (1) encrypts and
     * Cipher.DECRYPT_MODE (2) decrypts. Only the first 16 bytes of cipherKey are used, so any
     * longer key acts like its 16-byte prefix. Because of PKCS5 padding, decrypting 32 input bytes
     * returns between 16 and 31 bytes, and encrypting returns a multiple of 16.
     */
    public static byte[] aesCbcTransform(int mode, byte[] input, int offset, byte[] cipherKey, int len) {
        if (cipherKey.length >= 16) {
            try {
                Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                instance.init(mode, new SecretKeySpec(cipherKey, 0, 16, "AES"), new IvParameterSpec(aesIv));
                byte[] doFinal = instance.doFinal(input, offset, len);
                doFinal.getClass();
                return doFinal;
            } catch (GeneralSecurityException e) {
                // A cipher failure, such as bad padding when the key is wrong, is reported through
                // SwitchDispatcher.throwIoException with the message prefixed "V3 AES failed".
                SwitchDispatcher.throwIoException(Strings.concat("V3 AES failed: ", e.getMessage()), e);
                return null;
            }
        }
        // Keys shorter than 16 bytes are reported through ErrorLog.fail; the null return is
        // reached only if that call returns.
        ErrorLog.fail(ProtocolUtils.concatIntPair(cipherKey.length, "V3 key too short: ", " bytes"));
        return null;
    }

    public static final String eventMdNotificationKey(int num) {
        return ProtocolUtils.concatIntPair(num, "cam", "_event_md_notification");
    }

    public static final String eventMdRecordingCloudKey(int num) {
        return ProtocolUtils.concatIntPair(num, "preference_cam", "_event_md_recording_cloud");
    }

    /**
     * Removing a key that holds its default keeps the stored data small, and loading gives the
     * same value back through the getInt default. This works only while the default here equals
     * the one in loadCameraSettings; for example, quality 1 is removed on save and read back as 1.
     */
    public static void putIntOrRemove(SharedPreferences.Editor editor, String key, int value, int defaultValue) {
        if (value == defaultValue) {
            editor.remove(key);
            return;
        }
        editor.putInt(key, value);
    }

    public static final String eventMdRecordingFtpKey(int num) {
        return ProtocolUtils.concatIntPair(num, "preference_cam", "_event_md_recording_ftp");
    }

    /**
     * Null and empty strings both remove the key, so on load they come back as whatever default
     * the reader passes.
     */
    public static void putStringOrRemove(SharedPreferences.Editor editor, String key, String value) {
        if (value != null && value.length() != 0) {
            editor.putString(key, value);
            return;
        }
        editor.remove(key);
    }

    public static final String eventMdRecordingKey(int num) {
        return ProtocolUtils.concatIntPair(num, "preference_cam", "_event_md_recording");
    }

    /**
     * Same pattern as putIntOrRemove: a value equal to the default is dropped and comes back from
     * the getBoolean default.
     */
    public static void putBooleanOrRemove(SharedPreferences.Editor editor, String key, boolean value, boolean defaultValue) {
        if (value == defaultValue) {
            editor.remove(key);
            return;
        }
        editor.putBoolean(key, value);
    }

    public static final String eventMdRecordingTelegramKey(int i) {
        return ProtocolUtils.concatIntPair(i, "cam", "_event_md_recording_telegram");
    }

    /**
     * Writes the low 16 bits big-endian and drops the rest; for example 0x12345 is written as
     * 0x23, 0x45.
     */
    public static void writeUInt16(int offset, int v, byte[] target) {
        target[offset] = (byte) (v >>> 8);
        target[offset + 1] = (byte) v;
    }

    public static final String eventMdSoundKey(int idx) {
        return ProtocolUtils.concatIntPair(idx, "preference_cam", "_event_md_sound");
    }

    /**
     * Big-endian write, the inverse of readInt32; target must have at least four bytes from
     * offset.
     */
    public static void writeInt32(int offset, int v, byte[] target) {
        target[offset] = (byte) (v >>> 24);
        target[offset + 1] = (byte) (v >>> 16);
        target[offset + 2] = (byte) (v >>> 8);
        target[offset + 3] = (byte) v;
    }

    public static final String eventMdTelegramKey(int num) {
        return ProtocolUtils.concatIntPair(num, "cam", "_event_md_telegram");
    }

    /** A camera's own key: "cam<i>_..." or "preference_cam<i>_...". */
    static boolean isCameraKey(String key) {
        // String.matches must match the whole key, so "cam12_name" and "preference_cam0_url"
        // match, while "cam_x", "xcam1_a" and "cam1" do not.
        return key.matches("(preference_)?cam\\d+_.*");
    }

    /**
     * Only queues removals on the editor; nothing changes until it is applied. saveAllCameras
     * queues these before its puts on the same editor, so keys of cameras that are no longer in
     * the database, and keys now left out because they hold defaults, are dropped.
     */
    public static void removeNonKeptKeys(SharedPreferences preferences, SharedPreferences.Editor editor) {
        for (String key : preferences.getAll().keySet()) {
            if (isCameraKey(key)) {
                editor.remove(key);
            }
        }
    }

    public static final String eventMdVibrateKey(int num) {
        return ProtocolUtils.concatIntPair(num, "preference_cam", "_event_md_vibrate");
    }

    /**
     * Reads every X.509 certificate in the stream into a list. The stream is closed both on
     * success and when parsing throws; in the failure case, closeFinally closes it and the
     * original exception is rethrown.
     */
    public static ArrayList readCertificates(InputStream inStream) throws IOException, CertificateException {
        ArrayList arrayList;
        try {
            Iterable z = CertificateFactory.getInstance("X.509").generateCertificates(inStream);
            z.getClass();
            arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(z, 10));
            Iterator it = z.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                // A null entry from the certificate factory stops parsing with a
                // NullPointerException.
                if (next != null) {
                    arrayList.add((X509Certificate) next);
                } else {
                    throw new NullPointerException("null cannot be cast to non-null type java.security.cert.X509Certificate");
                }
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(inStream, th);
            }
        }
        inStream.close();
        return arrayList;
    }

    public static final String eventMdWakeUpKey(int i) {
        return ProtocolUtils.concatIntPair(i, "cam", "_event_md_wake_up");
    }

    /**
     * Does nothing unless force is true or the shared state is marked modified. Cameras are
     * written at their position in the database, so the index in each key is the list position,
     * not CameraSettings.cameraId. Deleting a camera therefore shifts the keys of every later
     * camera down by one.
     */
    public static final void saveAllCameras(Context context, boolean force) {
        CameraListState state = AppStateRegistry.get(context);
        state.getClass();
        if (!force && !state.modified) {
            return;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.getClass();
        removeNonKeptKeys(defaultSharedPreferences, editor);
        // Double-checked lazy creation of the shared database under CamerasDatabase.lock, so only
        // one thread loads it.
        CamerasDatabase database = CamerasDatabase.instance;
        if (database == null) {
            synchronized (CamerasDatabase.lock) {
                database = CamerasDatabase.instance;
                if (database == null) {
                    database = new CamerasDatabase();
                    CamerasDatabase.instance = database;
                    database.load(context);
                    Log.i("DB", "Loaded cameras database");
                }
            }
        }
        int size = database.cameras.size();
        for (int i = 0; i < size; i++) {
            CameraEntry entry = database.getByIndex(i);
            entry.getClass();
            saveCameraSettings(editor, i, entry.getCameraSettings());
        }
        // apply() commits in memory at once and writes to disk in the background; the modified
        // flag is cleared right after, without waiting for that write.
        editor.apply();
        state.modified = false;
    }

    public static final String eventMdWebhookKey(int num) {
        return ProtocolUtils.concatIntPair(num, "cam", "_event_md_webhook_request");
    }

    public static final String eventMdZoomKey(int num) {
        return ProtocolUtils.concatIntPair(num, "cam", "_event_md_zoom");
    }

    public static final String mdFaceKey(int num) {
        return ProtocolUtils.concatIntPair(num, "cam", "_md_face");
    }

    /**
     * Writes one type byte, one length byte and the value. ByteArrayOutputStream.write(int) keeps
     * only the low 8 bits, so raw must be at most 255 bytes: 300 bytes would be announced as 300 &
     * 255 = 44. The two-byte length that parseTlvRecords reads for type 7 in the extended format
     * is not written here.
     */
    public static void writeTlvField(ByteArrayOutputStream value, int given, byte[] raw) throws IOException {
        value.write(given);
        value.write(raw.length);
        value.write(raw);
    }

    public static final String mdFaceSensKey(int num) {
        return ProtocolUtils.concatIntPair(num, "cam", "_md_face_sens");
    }

    public static final String mdFaceTypeKey(int num) {
        return ProtocolUtils.concatIntPair(num, "cam", "_md_face_type");
    }

    /**
     * Builds a trust manager from two parts: the platform default manager, and one backed by an
     * in-memory key store that holds only the given certificates. How TapoRelayTrustManager
     * combines the two is decided by that class.
     */
    public static TapoRelayTrustManager createRelayTrustManager(ArrayList arrayList) {
        try {
            X509TrustManager x509TrustManager = createTrustManager(null);
            x509TrustManager.getClass();
            KeyStore instance = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store, so only the supplied certificates are
            // added to it.
            instance.load(null);
            int i = 0;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                int i2 = i + 1;
                if (i < 0) {
                    ArrayUtils.throwIndexOverflow();
                    throw null;
                }
                // Aliases are numbered from 0 in list order, such as tapo-relay-0 and
                // tapo-relay-1, so each certificate gets its own entry.
                instance.setCertificateEntry("tapo-relay-" + i, (X509Certificate) next);
                i = i2;
            }
            return new TapoRelayTrustManager(x509TrustManager, createTrustManager(instance));
        } catch (Throwable th) {
            // Every failure, checked or not, is rethrown unchanged through rethrowUnchecked, so
            // callers may receive checked exceptions that this method does not declare.
            throw rethrowUnchecked(th);
        }
    }

    public static final String mdIaKey(int i) {
        return ProtocolUtils.concatIntPair(i, "cam", "_md_ia");
    }

    /**
     * Big-endian bytes of i; for example 258 gives {0, 0, 1, 2}.
     */
    public static byte[] intToBytes(int i) {
        return new byte[]{(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i};
    }

    public static final String mdIaMaskKey(int i) {
        return ProtocolUtils.concatIntPair(i, "cam", "_md_ia_mask3");
    }

    /**
     * The counterpart of loadCameraSettings for one index. Values equal to the load default are
     * removed rather than written. The name, vendor, model, the four ports and the stream format
     * are always written, so their defaults on load only matter for keys that are missing. It only
     * queues changes on the editor; the caller applies them.
     */
    public static final void saveCameraSettings(SharedPreferences.Editor editor, int cameraId, CameraSettings settings) {
        editor.getClass();
        settings.getClass();
        String idKey = "cam" + cameraId + "_id";
        int id = settings.cameraId;
        int index = 0;
        putIntOrRemove(editor, idKey, id, 0);
        putBooleanOrRemove(editor, enabledKey(cameraId), settings.enabled, true);
        editor.putString(nameKey(cameraId), settings.name);
        putStringOrRemove(editor, uidKey(cameraId), settings.serverUrl);
        String hostKey = hostnameKey(cameraId);
        if ("".equals(settings.host)) {
            editor.remove(hostKey);
        } else {
            editor.putString(hostKey, settings.host);
        }
        String remoteHostKey = remoteHostnameKey(cameraId);
        if ("".equals(settings.cloudId)) {
            editor.remove(remoteHostKey);
        } else {
            editor.putString(remoteHostKey, settings.cloudId);
        }
        editor.putString(vendorKey(cameraId), settings.manufacturer);
        editor.putString(modelKey(cameraId), settings.profile);
        // Empty credentials remove the key, and any other value is encrypted. Loading decrypts it
        // and, if that gives an empty string, falls back to the plain preference_cam key.
        String userKey = usernameKey(cameraId);
        String username = settings.username;
        if (Intrinsics.areEqual(username, "")) {
            editor.remove(userKey);
        } else {
            editor.putString(userKey, IntParser2.encrypt(username));
        }
        String passKey = passwordKey(cameraId);
        String password = settings.password;
        if (Intrinsics.areEqual(password, "")) {
            editor.remove(passKey);
        } else {
            editor.putString(passKey, IntParser2.encrypt(password));
        }
        String cloudUserKey = cloudUsernameKey(cameraId);
        String cloudUser = settings.path;
        String taskerNames = null;
        // The cloud username and password are encrypted only when non-empty; otherwise null is
        // passed, which removes the key.
        putStringOrRemove(editor, cloudUserKey, cloudUser != null && cloudUser.length() != 0 ? IntParser2.encrypt(settings.path) : null);
        String cloudPassKey = cloudPasswordKey(cameraId);
        String cloudPass = settings.alias;
        putStringOrRemove(editor, cloudPassKey, cloudPass != null && cloudPass.length() != 0 ? IntParser2.encrypt(settings.alias) : null);
        editor.putInt(portKey(cameraId), settings.httpPort);
        editor.putInt(portRtspKey(cameraId), settings.rtspPort);
        editor.putInt(remotePortKey(cameraId), settings.httpPortRemote);
        editor.putInt(remotePortRtspKey(cameraId), settings.rtspPortRemote);
        editor.putInt(protocolKey(cameraId), settings.streamFormat);
        putIntOrRemove(editor, channelKey(cameraId), settings.quality, 1);
        putBooleanOrRemove(editor, MessageBuilder2.buildKey(cameraId, "_background_proc", new StringBuilder("cam")), settings.audioEnabled, false);
        putBooleanOrRemove(editor, MessageBuilder2.buildKey(cameraId, "_background_rec", new StringBuilder("cam")), settings.ptzEnabled, true);
        putBooleanOrRemove(editor, MessageBuilder2.buildKey(cameraId, "_background_md", new StringBuilder("cam")), settings.motionDetect, true);
        String streamUrlKey = urlKey(cameraId);
        if ("".equals(settings.streamUrl)) {
            editor.remove(streamUrlKey);
        } else {
            editor.putString(streamUrlKey, settings.streamUrl);
        }
        putIntOrRemove(editor, rotateKey(cameraId), settings.sensorWidth, 0);
        putIntOrRemove(editor, rotatePtzKey(cameraId), settings.sensorHeight, 0);
        String ratioKey = aspectRatioKey(cameraId);
        float zoomLevel = settings.zoomLevel;
        // An exact zero removes the key, matching the 0.0 default in loadCameraSettings.
        if (zoomLevel == 0.0F) {
            editor.remove(ratioKey);
        } else {
            editor.putFloat(ratioKey, zoomLevel);
        }
        putIntOrRemove(editor, connTypeKey(cameraId), settings.protocol, 0);
        putIntOrRemove(editor, remoteConnTypeKey(cameraId), settings.protocolRemote, 0);
        putIntOrRemove(editor, authTypeKey(cameraId), settings.authType, 0);
        putBooleanOrRemove(editor, eventMdSoundKey(cameraId), settings.hasAudio, false);
        putBooleanOrRemove(editor, eventMdVibrateKey(cameraId), settings.hasPtz, false);
        putBooleanOrRemove(editor, eventMdNotificationKey(cameraId), settings.hasMotion, false);
        putBooleanOrRemove(editor, eventMdEmailKey(cameraId), settings.hasIr, false);
        putBooleanOrRemove(editor, eventMdTelegramKey(cameraId), settings.hasSpeaker, false);
        putStringOrRemove(editor, eventMdWebhookKey(cameraId), IntParser2.encrypt(settings.secret));
        putBooleanOrRemove(editor, eventMdRecordingKey(cameraId), settings.hasMic, false);
        putBooleanOrRemove(editor, eventMdRecordingCloudKey(cameraId), settings.hasDigitalZoom, false);
        putBooleanOrRemove(editor, eventMdRecordingFtpKey(cameraId), settings.hasHdr, false);
        putBooleanOrRemove(editor, eventMdRecordingTelegramKey(cameraId), settings.hasPir, false);
        putBooleanOrRemove(editor, eventMdZoomKey(cameraId), settings.alarmEnabled, false);
        putBooleanOrRemove(editor, eventMdWakeUpKey(cameraId), settings.hasTemperature, false);
        putBooleanOrRemove(editor, mdOcKey(cameraId), settings.recordAudio, true);
        putBooleanOrRemove(editor, mdIaKey(cameraId), settings.logEnabled, false);
        putIntOrRemove(editor, mdIaSensKey(cameraId), settings.jpegQuality, 35);
        String maskKey = mdIaMaskKey(cameraId);
        // With no mask, the key is removed. If formatting fails, the error is logged and this key
        // is neither written nor removed here.
        boolean[][] motionZones = settings.motionZones;
        if (motionZones == null) {
            editor.remove(maskKey);
        } else {
            try {
                editor.putString(maskKey, ArgChecks2.formatMask(motionZones));
            } catch (Exception e) {
                Log.e("pe3", "Mask failed", e);
            }
        }
        putBooleanOrRemove(editor, ProtocolUtils.concatIntPair(cameraId, "cam", "_md_disarmed"), settings.flipImage, false);
        putBooleanOrRemove(editor, mdFaceKey(cameraId), settings.reverseAudio, false);
        putIntOrRemove(editor, mdFaceTypeKey(cameraId), settings.reconnectDelay, 0);
        putIntOrRemove(editor, mdFaceSensKey(cameraId), settings.keepAliveSeconds, 60);
        putBooleanOrRemove(editor, mdObjKey(cameraId), settings.hasBacklight, false);
        putIntOrRemove(editor, mdObjTypeKey(cameraId), settings.bitrate, 0);
        putIntOrRemove(editor, mdObjSensKey(cameraId), settings.fps, 30);
        putBooleanOrRemove(editor, mdObjPersonKey(cameraId), settings.rtspTcp, true);
        putBooleanOrRemove(editor, mdObjPetKey(cameraId), settings.rtspUdp, true);
        putBooleanOrRemove(editor, mdObjVehicleKey(cameraId), settings.autoReconnect, true);
        putBooleanOrRemove(editor, MessageBuilder2.buildKey(cameraId, "_recording", new StringBuilder("preference_cam")), settings.nightMode, false);
        putBooleanOrRemove(editor, recordingTimelapseKey(cameraId), settings.timelapseEnabled, false);
        String sdFpsKey = recordingSdFpsKey(cameraId);
        // Compared with a tolerance rather than ==, so a value such as 5.0004 is treated as the
        // default, removed, and read back as exactly 5.0.
        if (Math.abs(settings.motionThreshold - 5.0F) < 0.001F) {
            editor.remove(sdFpsKey);
        } else {
            editor.putFloat(sdFpsKey, settings.motionThreshold);
        }
        putBooleanOrRemove(editor, recordingSdKey(cameraId), settings.motionEnabled, true);
        putIntOrRemove(editor, recordingSdQuotaKey(cameraId), settings.motionIntervalMs, 500);
        putBooleanOrRemove(editor, recordingCloudKey(cameraId), settings.preAlarm, false);
        putIntOrRemove(editor, recordingCloudQuotaKey(cameraId), settings.postDelayMs, 500);
        putBooleanOrRemove(editor, recordingFtpKey(cameraId), settings.cropEnabled, false);
        putIntOrRemove(editor, recordingFtpQuotaKey(cameraId), settings.bufferMs, 500);
        putBooleanOrRemove(editor, recordingTelegramKey(cameraId), settings.pushEnabled, false);
        putBooleanOrRemove(editor, MessageBuilder2.buildKey(cameraId, "_audio_receive_on_startup", new StringBuilder("preference_cam")), settings.useNtp, false);
        putIntOrRemove(editor, audioSquelchKey(cameraId), settings.brightness, 0);
        putIntOrRemove(editor, audioAlarmKey(cameraId), settings.contrast, 100);
        putIntOrRemove(editor, audioAmpKey(cameraId), settings.saturation, 100);
        String tagsKey = MessageBuilder2.buildKey(cameraId, "_tags", new StringBuilder("cam"));
        ArrayList tagList = settings.extraUrls;
        String joinedTags;
        // Tags are joined by commas, the separator loadCameraSettings splits on; a tag that itself
        // contains a comma would come back as two tags.
        if (tagList != null) {
            joinedTags = CollectionUtils.joinToString(tagList, ",", null, null, null, 62);
        } else {
            joinedTags = null;
        }
        if (joinedTags == null) {
            editor.remove(tagsKey);
        } else {
            editor.putString(tagsKey, joinedTags);
        }
        String taskerKey = ProtocolUtils.concatIntPair(cameraId, "cam", "_tasker_command_names");
        try {
            String[] names = settings.dnsServers;
            names.getClass();
            int length = names.length;
            // Names are written only when at least one slot has a non-empty name; otherwise
            // taskerNames stays null and the key is removed. Null slots become empty entries. For
            // example, ["", "Open", null] is written as ";Open;". Loading splits that into ["",
            // "Open", ""], trims the trailing empty entry, and fills slots 0 and 1.
            for (; index < length; index++) {
                String name = names[index];
                if (name != null && name.length() != 0) {
                    // A button without a name is written as an empty entry, so the slots keep their places.
                    taskerNames = ArraysKt.joinToString(names, ";", "", "", -1, "...", (Function1<String, CharSequence>) n -> n == null ? "" : n);
                    break;
                }
            }
            putStringOrRemove(editor, taskerKey, taskerNames);
            return;
        } catch (Exception e) {
            Log.e("pe3", "Tasker command names parsing failed", e);
        }
    }

    public static final String mdIaSensKey(int i) {
        return ProtocolUtils.concatIntPair(i, "cam", "_md_ia_sens");
    }

    public static final String mdObjKey(int idx) {
        return ProtocolUtils.concatIntPair(idx, "cam", "_md_obj");
    }

    public static final String mdObjPersonKey(int i) {
        return ProtocolUtils.concatIntPair(i, "cam", "_md_obj_person");
    }

    public static final String mdObjPetKey(int index) {
        return ProtocolUtils.concatIntPair(index, "cam", "_md_obj_pet");
    }

    public static final String mdObjSensKey(int num) {
        return ProtocolUtils.concatIntPair(num, "cam", "_md_obj_sens");
    }

    public static final String mdObjTypeKey(int i) {
        return ProtocolUtils.concatIntPair(i, "cam", "_md_obj_type");
    }

    public static final String mdObjVehicleKey(int idx) {
        return ProtocolUtils.concatIntPair(idx, "cam", "_md_obj_vehicle");
    }

    public static final String mdOcKey(int i) {
        return ProtocolUtils.concatIntPair(i, "cam", "_md_oc");
    }

    // Bitwise CRC-8 over the packet bytes
    public static int crc8(CameraConfigStore instance, byte[] data) {
        // Starts from 0, so empty input gives 0. The result is always from 0 to 255, and the
        // instance argument is not used.
        int crc = 0;
        for (byte b : data) {
            // Each byte is XORed into the running value and masked to 8 bits, which cancels Java's
            // sign extension of negative bytes. The steps below then fold in the eight bits of
            // that value one at a time.
            int in = (crc ^ b) & 255;
            int d0 = (in & 1) != 0 ? 35 : 0;
            if ((in & 2) != 0) {
                d0 ^= 70;
            }
            if ((in & 4) != 0) {
                d0 ^= 140;
            }
            int d1 = d0 >>> 1;
            if (((d0 ^ (in >>> 3)) & 1) != 0) {
                d1 ^= 140;
            }
            int d2 = d1 >>> 1;
            if (((d1 ^ (in >>> 4)) & 1) != 0) {
                d2 = (d2 | 128) ^ 12;
            }
            int d3 = d2 >>> 1;
            if (((d2 ^ (in >>> 5)) & 1) != 0) {
                d3 = (d3 | 128) ^ 12;
            }
            int d4 = d3 >>> 1;
            if (((d3 ^ (in >>> 6)) & 1) != 0) {
                d4 = (d4 | 128) ^ 12;
            }
            int c1 = d4 >>> 1;
            if ((d4 & 1) != (in >>> 7)) {
                c1 = (c1 | 128) ^ 12;
            }
            crc = c1;
        }
        return crc & 255;
    }

    public static final String modelKey(int idx) {
        return ProtocolUtils.concatIntPair(idx, "preference_cam", "_model");
    }

    public static final String nameKey(int idx) {
        return ProtocolUtils.concatIntPair(idx, "preference_cam", "_name");
    }

    public static final String passwordKey(int num) {
        return ProtocolUtils.concatIntPair(num, "cam", "_password");
    }

    public static final String portKey(int i) {
        return ProtocolUtils.concatIntPair(i, "preference_cam", "_port");
    }

    public static final String protocolKey(int idx) {
        return ProtocolUtils.concatIntPair(idx, "cam", "_protocol");
    }

    public static final String recordingCloudKey(int i) {
        return ProtocolUtils.concatIntPair(i, "preference_cam", "_recording_cloud");
    }

    /**
     * Header layout: byte 0 must have upper bits 0xE0; in byte 1, 0x80 marks an encrypted payload
     * and 0x02 selects the extended TLV format. Bytes 2–3 are the command, bytes 4–7 the sequence,
     * byte 10 the header length and byte 11 the CRC; bytes 8–9 are not read. Only the first length
     * bytes of packet are used. Each rejection reports through ErrorLog.fail and returns null.
     */
    public final V3Message decodeV3Message(byte[] packet, byte[] key, int length) {
        // Anything shorter than the 12-byte header, or with another upper nibble in byte 0, is
        // rejected before any field is read.
        if (length >= 12 && (packet[0] & 0xf0) == 224) {
            boolean tlvV2 = true;
            byte flags = packet[1];
            int encrypted = (flags & 0x80) != 0 ? 1 : 0;
            if ((flags & 2) == 0) {
                tlvV2 = false;
            }
            int command = readUInt16(2, packet);
            int sequence = readInt32(4, packet);
            int headerLength = packet[10] & 0xff;
            int storedCrc = packet[11] & 0xff;
            // The CRC is computed with its own byte zeroed
            byte[] copy = Arrays.copyOf(packet, length);
            copy[11] = 0;
            // The CRC covers the whole message, payload included, so any change to the payload is
            // also caught here.
            int computedCrc = crc8(this, copy);
            if (computedCrc == storedCrc) {
                if (headerLength <= length) {
                    byte[] payload;
                    if (encrypted != 0) {
                        int cipherLength = length - headerLength;
                        // AES-CBC ciphertext must be a positive multiple of 16 bytes. For example,
                        // length 44 with header length 12 leaves 32 bytes and is accepted; length
                        // 42 leaves 30 and is rejected.
                        if (cipherLength <= 0 || cipherLength % 16 != 0) {
                            ErrorLog.fail(ProtocolUtils.concatIntPair(cipherLength, "V3 ciphertext not block-aligned: ", " bytes"));
                            return null;
                        }
                        // Mode 2 is Cipher.DECRYPT_MODE; decryption starts right after the header
                        // and uses the caller's key.
                        payload = aesCbcTransform(2, packet, headerLength, key, cipherLength);
                    } else {
                        // Unencrypted payloads are everything from the end of the header to
                        // length, which can be empty when the two are equal.
                        payload = Arrays.copyOfRange(packet, headerLength, length);
                    }
                    return new V3Message(parseTlvRecords(payload, tlvV2), command, sequence);
                }
                ErrorLog.fail("V3 headerLen " + headerLength + " exceeds packet " + length);
                return null;
            }
            ErrorLog.fail("V3 CRC mismatch: stored=0x" + Integer.toHexString(storedCrc) + " computed=0x" + Integer.toHexString(computedCrc));
            return null;
        }
        ErrorLog.fail("Not a V3 message");
        return null;
    }

    public final byte[] buildV3Packet(int reason, int msgId, FrameOptions timeout, byte[] code, byte[] preallocated) {
        // Despite its name, isEncrypted holds the header length: 12 fixed bytes plus any extra
        // header bytes. It is stored in one byte at index 10, so headers longer than 255 bytes
        // would be recorded wrongly.
        int isEncrypted = (preallocated != null ? preallocated.length : 0) + 12;
        byte[] headCacheLength = new byte[code.length + isEncrypted];
        // As a byte, -30 is 0xE2; its upper four bits satisfy the 0xE0 check in decodeV3Message.
        headCacheLength[0] = -30;
        // Byte 1 packs the options: 0x80 when encrypted, the low bit of responseBit at 0x40,
        // channel 0–7 at bits 3–5, 0x04 when extended, and 0x02 always. For example, encrypted,
        // responseBit 1, channel 3 and not extended give 128 | 64 | 24 | 2 = 218. Because 0x02 is
        // always set, decodeV3Message always parses these packets in the extended TLV format.
        int linenumber = (timeout.encrypted ? 128 : 0) | (timeout.responseBit & 1) << 6 | (timeout.channel & 7) << 3;
        headCacheLength[1] = (byte) ((timeout.extended ? linenumber | 4 : linenumber) | 2);
        // reason goes where decodeV3Message reads the command, and msgId where it reads the
        // sequence.
        writeUInt16(2, reason, headCacheLength);
        writeInt32(4, msgId, headCacheLength);
        writeUInt16(8, 25140, headCacheLength);
        headCacheLength[10] = (byte) isEncrypted;
        // The CRC byte must be zero while the CRC is computed, matching how decodeV3Message zeroes
        // it in its copy before checking.
        headCacheLength[11] = 0;
        if (preallocated != null) {
            System.arraycopy(preallocated, 0, headCacheLength, 12, preallocated.length);
        }
        // The payload is copied as given; nothing here encrypts it, even when timeout.encrypted is
        // set.
        System.arraycopy(code, 0, headCacheLength, isEncrypted, code.length);
        headCacheLength[11] = (byte) crc8(this, headCacheLength);
        return headCacheLength;
    }

    /**
     * Built once from the bundled CA certificates and then reused for the life of the process
     * through the static field. The lock is checked a second time inside the synchronized block,
     * so callers racing on the first use do not build it twice.
     */
    public final SSLSocketFactory createRelaySocketFactory(Context context) throws KeyManagementException, NoSuchAlgorithmException,
            CertificateException {
        context.getClass();
        SSLSocketFactory instance = tapoRelaySocketFactory;
        if (instance == null) {
            SSLSocketFactory created;
            synchronized (this) {
                created = tapoRelaySocketFactory;
                if (created == null) {
                    ArrayList cf;
                    try {
                        InputStream inStream = context.getAssets().open("cert/tapo-relay-ca.pem");
                        inStream.getClass();
                        cf = readCertificates(inStream);
                    } catch (IOException e) {
                        // A missing or unreadable asset is reported as a CertificateException,
                        // keeping the declared exception list short.
                        throw new CertificateException("Tapo relay CA asset missing", e);
                    }
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    // Only the relay trust manager is supplied; passing null key managers means no
                    // client certificate is offered, and null randomness means the platform
                    // default is used.
                    sslContext.init(null, (TrustManager[]) new X509ExtendedTrustManager[]{createRelayTrustManager(cf)}, null);
                    created = sslContext.getSocketFactory();
                    tapoRelaySocketFactory = created;
                }
            }
            created.getClass();
            return created;
        }
        return instance;
    }

    @Override
    public final String toString() {
        // Only tag 8 has a name of its own; all other tags use Object's default text.
        switch (this.tag) {
            case 8:
                return "NoDeclaredBrand";
            default:
                return super.toString();
        }
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked or not, is thrown without
     * being declared or wrapped. The method never returns normally; the RuntimeException return
     * type lets callers write throw rethrowUnchecked(th) so the compiler knows the path ends
     * there.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
