/*
 * Static helpers for a camera client. They pack and unpack fixed-width integers in either byte
 * order. A CRC-32 and a seeded XOR transform frame and verify LAN discovery datagrams: buildPacket
 * writes the 20-byte little-endian header that parsePacket checks before it unwraps nested tags
 * from the payload. Other helpers turn a LAN search result into CameraSettings for a
 * DiscoveryListener, and reference-count PPPP API setup and teardown under YiCameraStream.LOCK.
 * The TLS helpers share class-locked state: setTlsCompatMode clears the cached cipher-suite and
 * protocol lists, and applySocketCompatibility rebuilds them from the next socket it configures.
 */
package unnamed;

import kotlin.text.Charsets;

import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.p2p.pppp_api.PPPP_APIs;
import com.tutk.IOTC.st_LanSearchInfo2;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.DatagramChannel;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public abstract class ByteUtils2 {
    /**
     * Protocol list built by applySocketCompatibility from the first socket it sees after a mode
     * change; null means it must be rebuilt.
     */
    public static String[] cachedProtocols;
    public static final int ZERO;
    /**
     * Set by installLenientSsl, which falls back to the platform default factory when the lenient
     * one cannot be built.
     */
    public static SSLSocketFactory sslSocketFactory;
    /**
     * Cipher suites built once by applySocketCompatibility and reused for every later socket until
     * setTlsCompatMode clears them.
     */
    public static String[] cachedCipherSuites;
    /**
     * Holds 21 entries, and applySocketCompatibility loops exactly 21 times over it, so the array
     * and that loop bound must change together.
     */
    public static final String[] LEGACY_CIPHER_SUITES;
    /**
     * Any value below 2 puts the supported legacy suites ahead of the enabled ones; 1 also drops
     * TLSv1.1 through TLSv1.3 and adds SSLv3; 2 and above leave suites and protocols as the socket
     * enabled them.
     */
    public static int tlsCompatMode;
    /**
     * Lowercase hex characters indexed by nibble value, so index 10 gives 'a'.
     */
    public static final char[] HEX_DIGITS;
    /**
     * xorWithKey adds the seed to one of these words for each four-byte block, so each word
     * controls the key bytes of its own block.
     */
    public static final long[] XOR_KEYS;

    static {
        ZERO = 0;
        LEGACY_CIPHER_SUITES = new String[]{"SSL_RSA_WITH_RC4_128_MD5", "TLS_ECDH_ECDSA_WITH_RC4_128_SHA",
                "TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA", "TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA",
                "TLS_ECDH_RSA_WITH_RC4_128_SHA", "TLS_ECDH_RSA_WITH_AES_128_CBC_SHA",
                "TLS_ECDH_RSA_WITH_AES_256_CBC_SHA", "SSL_RSA_WITH_3DES_EDE_CBC_SHA",
                "TLS_ECDH_ECDSA_WITH_3DES_EDE_CBC_SHA", "TLS_ECDH_RSA_WITH_3DES_EDE_CBC_SHA",
                "TLS_ECDHE_ECDSA_WITH_3DES_EDE_CBC_SHA", "TLS_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA",
                "SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA", "SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA", "SSL_RSA_WITH_DES_CBC_SHA",
                "SSL_DHE_RSA_WITH_DES_CBC_SHA", "SSL_DHE_DSS_WITH_DES_CBC_SHA", "SSL_RSA_EXPORT_WITH_RC4_40_MD5",
                "SSL_RSA_EXPORT_WITH_DES40_CBC_SHA", "SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA",
                "SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA"};
        tlsCompatMode = 0;
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // Placeholder key words for the discovery packet obfuscation; eight entries are expected
        XOR_KEYS = new long[]{0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L};
    }

    /**
     * Big-endian puts the most significant byte first: 0x01020304 gives {1, 2, 3, 4}, while the
     * little-endian path gives {4, 3, 2, 1}.
     */
    public static byte[] intToBytes(int value, boolean bigEndian) {
        if (bigEndian) {
            return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
        }
        return intToLittleEndianBytes(value);
    }

    public static final byte[] intToLittleEndianBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }

    /**
     * Needs a length of at least 7, a first byte of 0xFF, and a second byte whose bits other than
     * 0 and 3 match 0xF0; both 0xF1 and 0xF9 pass. The array must hold offset + 1 whatever length
     * says.
     */
    public static boolean isValidHeader(int offset, int length, byte[] data) {
        return length >= 7 && (data[offset] & 0xff) == 255 && (data[offset + 1] & 0xf6) == 240;
    }

    /**
     * Tests bit 15 only: 0x8001 gives true and 0x7FFF gives false.
     */
    public static boolean isHighBitSet(int value) {
        return (value & 0x8000) != 0;
    }

    /**
     * 0, 15, 255 and 33023 pass on any SDK; 32783 passes only when SDK_INT is above Q, and 32768
     * only from R on, so both need API level R or later. Any other value fails.
     */
    public static boolean isValidSdkFlag(int flag) {
        return flag == 15 || flag == 255 || (flag != 32768 ? flag != 32783 ? flag == 33023 || flag == 0
                : Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.R);
    }

    /**
     * Decodes the UID, IP and name bytes as US-ASCII, with a null array giving a null string. Only
     * a UID of exactly 20 characters goes on; any other result is dropped without a log.
     */
    public static void handleLanSearchResult(Context context, TutkDeviceDiscovery tutkDeviceDiscovery, st_LanSearchInfo2 searchInfo, DiscoveryListener networkScanner) {
        String namePrefix;
        String name;
        String deviceName = null;
        byte[] bytes = searchInfo.UID;
        String uid = bytes == null ? null : new String(bytes, Charsets.US_ASCII);
        byte[] bytes2 = searchInfo.IP;
        String ip = bytes2 != null ? new String(bytes2, Charsets.US_ASCII) : null;
        byte[] bytes3 = searchInfo.DeviceName;
        if (bytes3 != null) {
            deviceName = new String(bytes3, Charsets.US_ASCII);
        }
        if (uid != null && uid.length() == 20) {
            // The probe result picks the default name prefix, the vendor and profile strings, and
            // the stream format for the new camera.
            boolean isWyzeDevice = SocketUtils.canConnect(22306, 100, ip);
            CameraSettings cameraSettings = new CameraSettings();
            context.getClass();
            // Double-checked lazy creation of the shared database: the second read inside the lock
            // stops two threads from both loading it. The database must be loaded before
            // generateUniqueId is called.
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
            cameraSettings.cameraId = database.generateUniqueId();
            cameraSettings.serverUrl = uid;
            cameraSettings.enabled = false;
            // A missing or empty device name falls back to a prefix plus the UID, for example "P2P
            // " followed by the 20-character UID.
            if (deviceName == null || deviceName.length() == 0) {
                StringBuilder sb = new StringBuilder();
                if (isWyzeDevice) {
                    namePrefix = "Wyze ";
                } else {
                    namePrefix = "P2P ";
                }
                sb.append(namePrefix);
                sb.append(uid);
                name = sb.toString();
            } else {
                name = deviceName;
            }
            cameraSettings.name = name;
            cameraSettings.host = ip;
            // Only the non-probe branch sets a default username; the probe branch leaves it as
            // CameraSettings sets it.
            if (isWyzeDevice) {
                cameraSettings.manufacturer = "Wyze Labs";
                cameraSettings.profile = "Wyze Cam";
                cameraSettings.streamFormat = 8;
            } else {
                cameraSettings.username = "admin";
                cameraSettings.manufacturer = "(P2P)";
                cameraSettings.profile = "TUTK";
                cameraSettings.streamFormat = 7;
            }
            // The listener is called only when the vendor registry knows both the manufacturer and
            // the profile; otherwise the camera is dropped without a log.
            VendorModelRegistry vendorModelRegistryFindVendor = VendorsDatabase.get(context).findVendor(cameraSettings.manufacturer);
            if (vendorModelRegistryFindVendor != null) {
                ModelSettings vendorSettings$ModelSettingsFindModel = vendorModelRegistryFindVendor.findModel(cameraSettings.profile);
                if (vendorSettings$ModelSettingsFindModel != null) {
                    networkScanner.onCameraFound(tutkDeviceDiscovery, cameraSettings, vendorSettings$ModelSettingsFindModel);
                }
            }
        }
    }

    /**
     * The check outside the lock skips locking when the mode is unchanged. A change clears both
     * caches, so the next applySocketCompatibility call rebuilds them; sockets set up earlier keep
     * their old lists.
     */
    public static void setTlsCompatMode(int mode) {
        if (tlsCompatMode != mode) {
            synchronized (ByteUtils2.class) {
                tlsCompatMode = mode;
                cachedCipherSuites = null;
                cachedProtocols = null;
            }
        }
    }

    /**
     * For example, 0x1234 gives {0x12, 0x34} in big-endian order and {0x34, 0x12} otherwise.
     */
    public static byte[] shortToBytes(short value, boolean bigEndian) {
        if (bigEndian) {
            return new byte[]{(byte) (value >>> 8), (byte) value};
        }
        return new byte[]{(byte) value, (byte) (value >>> 8)};
    }

    /**
     * Returns the text between the first "<tag>" and the first matching close tag after it,
     * matching case exactly, or null if either is missing. Nesting is not counted:
     * "<a><a>x</a></a>" with tag "a" gives "<a>x". The getClass calls throw on null arguments.
     */
    public static String extractXmlTag(String text, String tag) {
        text.getClass();
        tag.getClass();
        String openTag = "<" + tag + ">";
        int openIndex = StringsKt.indexOf(text, openTag, 0, false);
        if (openIndex >= 0) {
            int closeIndex = StringsKt.indexOf(text, "</" + tag + ">", openTag.length() + openIndex, false);
            if (closeIndex >= 0) {
                return text.substring(openTag.length() + openIndex, closeIndex);
            }
        }
        return null;
    }

    /**
     * Big-endian example: bytes {0, 0, 1, 2} give 258. Four bytes from the offset must exist, or
     * the array access throws.
     */
    public static int readInt(int offset, boolean bigEndian, byte[] data) {
        if (bigEndian) {
            return (data[offset + 3] & 255) | ((data[offset] & 255) << 24) | ((data[offset + 1] & 255) << 16) | ((data[offset + 2] & 255) << 8);
        }
        return readIntLittleEndian(offset, data);
    }

    /** An ADTS frame starts here: at least two bytes and the 12-bit sync word 0xFFF (YiAudioPacketHandler). */
    public static boolean isAdtsSync(int offset, int length, byte[] data) {
        return length >= 2 && (data[offset] & 255) == 255 && (data[offset + 1] & 240) == 240;
    }

    /**
     * Example: bytes {2, 1, 0, 0} give 258.
     */
    public static final int readIntLittleEndian(int offset, byte[] data) {
        return (data[offset] & 255) | ((data[offset + 1] & 255) << 8) | ((data[offset + 2] & 255) << 16) | ((data[offset + 3] & 255) << 24);
    }

    /**
     * The result is narrowed to a short, so {0xFF, 0xFF} gives -1 in either order.
     */
    public static short readShort(int offset, boolean bigEndian, byte[] data) {
        if (bigEndian) {
            return (short) ((data[offset + 1] & 255) | ((data[offset] & 255) << 8));
        }
        return (short) ((data[offset] & 255) | ((data[offset + 1] & 255) << 8));
    }

    /**
     * Must be paired with initPppp. Each call lowers the shared count, and only the call that
     * takes it to zero or below tears down the API and logs the outcome, with a named error on
     * failure.
     */
    public static void releasePppp() {
        synchronized (YiCameraStream.LOCK) {
            if (--YiCameraStream.instanceCount <= 0) {
                int result = PPPP_APIs.PPPP_DeInitialize();
                if (result != 0) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("g96");
                    LogLevel level = LogLevel.ERROR;
                    Throwable origin = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[Yi] Failed to deinitialize PPPP_API (" + errorCodeName(result) + ")";
                        Logger2.INSTANCE.log(level, message, null, origin);
                    }
                } else {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("g96");
                    LogLevel level = LogLevel.INFO;
                    Throwable origin = new Throwable();
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "[Yi] PPPP_API deinitialized", null, origin);
                    }
                }
                // Resetting to zero even after a failed teardown keeps extra release calls from
                // driving the count negative, and lets the next initPppp set the API up again.
                YiCameraStream.instanceCount = 0;
            }
        }
    }

    /**
     * A fresh buffer is wrapped for each send because send uses up the buffer's remaining bytes; a
     * reused buffer would be empty for the second and third sends.
     */
    public static final void sendDatagramRepeated(DatagramChannel channel, byte[] data, InetSocketAddress address) throws IOException {
        for (int i = ZERO; i < 3; i++) {
            channel.send(ByteBuffer.wrap(data), address);
        }
    }

    /**
     * Reflected CRC-32 with a register that starts at zero and is never inverted at the end, so
     * its values can differ from java.util.zip.CRC32. Empty input gives 0.
     */
    public static long crc32(byte[] data) {
        int i = ZERO;
        for (byte b : data) {
            i ^= b & 255;
            for (int i2 = ZERO; i2 < 8; i2++) {
                // -306674912 is the reflected polynomial 0xEDB88320
                i = (i >>> 1) ^ ((i & 1) != 0 ? -306674912 : ZERO);
            }
        }
        // The mask turns the 32-bit register into a non-negative long, to match the header value
        // that parsePacket masks the same way.
        return i & 4294967295L;
    }

    /**
     * Byte i uses the key word at (i / 4) % 8 plus the unsigned seed, taken modulo 2^32, and XORs
     * in byte i % 4 of that sum, lowest byte first. Byte 5, for example, uses the second-lowest
     * byte of the word-1 sum. The words repeat every 32 bytes, and applying the transform twice
     * with the same seed gives back the input.
     */
    public static byte[] xorWithKey(int seed, byte[] data) {
        int length = data.length;
        byte[] result = new byte[length];
        for (int i = ZERO; i < length; i++) {
            int keyIndex = i / 4 % 8;
            long key = XOR_KEYS[keyIndex] + (seed & 4294967295L) & 4294967295L;
            result[i] = (byte) (data[i] ^ (int) (key >>> ((i % 4) << 3) & 255L));
        }
        return result;
    }

    /**
     * Expects a little-endian header of magic at 0, payload length at 4, version 1 at 8, seed at
     * 12 and CRC at 16, with the payload from byte 20. Any mismatch returns null.
     */
    public static Discovery parsePacket(byte[] packetData, InetSocketAddress inetSocketAddress) {
        int iH;
        if (packetData.length >= 4) {
            iH = readIntFromBuffer(ZERO, packetData);
        } else {
            iH = ZERO;
        }
        if (iH == 713543482 && packetData.length >= 20) {
            int iReadIntFromBuffer = readIntFromBuffer(4, packetData);
            // The length must lie between 0 and the bytes after the header; bytes past the stated
            // length are ignored.
            if (iReadIntFromBuffer >= 0 && iReadIntFromBuffer <= packetData.length - 20) {
                if (readIntFromBuffer(8, packetData) != 1) {
                    return null;
                }
                byte[] bArrCopyOfRange = java.util.Arrays.copyOfRange(packetData, 20, iReadIntFromBuffer + 20);
                // The CRC covers the payload before the XOR is undone, just as buildPacket
                // computes it over the XORed bytes.
                if (crc32(bArrCopyOfRange) != (readIntFromBuffer(16, packetData) & 4294967295L)) {
                    return null;
                }
                int iReadIntFromBuffer2 = readIntFromBuffer(12, packetData);
                String strTrim = StringsKt.trim((CharSequence) new String(xorWithKey(iReadIntFromBuffer2, bArrCopyOfRange), Charsets.UTF_8)).toString();
                String strExtractXmlTag = extractXmlTag(strTrim, "P2P");
                if (strExtractXmlTag == null) {
                    return null;
                }
                String strTrim3 = StringsKt.trim((CharSequence) strExtractXmlTag).toString();
                if (strTrim3 == null || !StringsKt.startsWith(strTrim3, "<", false)) {
                    return null;
                }
                // The inner element name runs from after '<' to the first '>'. A position of 1 or
                // less rejects both "<>" and a missing '>' (-1). For example,
                // "<P2P><Scan>data</Scan></P2P>" gives the name "Scan" and the content "data". A
                // tag with attributes makes the close-tag search fail, so the packet is dropped.
                int iIndexOfChar = StringsKt.indexOf(strTrim3, '>', ZERO, false);
                if (iIndexOfChar <= 1) {
                    return null;
                }
                String strTrim4 = StringsKt.trim((CharSequence) strTrim3.substring(1, iIndexOfChar)).toString();
                String strExtractXmlTag2 = extractXmlTag(strTrim3, strTrim4);
                if (strExtractXmlTag2 == null) {
                    return null;
                }
                return new Discovery(iReadIntFromBuffer2, strTrim4, strExtractXmlTag2, inetSocketAddress);
            }
            return null;
        }
        return null;
    }

    /**
     * Mirrors parsePacket: it XORs the payload with the seed, then adds the 20-byte header. The
     * int cast keeps the low 32 bits of the unsigned CRC. A 5-byte payload gives a 25-byte packet
     * with 5 in its length field.
     */
    public static byte[] buildPacket(int seed, String payload) {
        byte[] bytes = payload.getBytes(Charsets.UTF_8);
        bytes.getClass();
        byte[] bArrXorWithKey = xorWithKey(seed, bytes);
        return ByteBuffer.allocate(bArrXorWithKey.length + 20).order(ByteOrder.LITTLE_ENDIAN).putInt(713543482).putInt(bArrXorWithKey.length).putInt(1).putInt(seed).putInt((int) crc32(bArrXorWithKey)).put(bArrXorWithKey).array();
    }

    /**
     * Codes not listed come back as their decimal string, so -3035 gives "-3035".
     */
    public static String errorCodeName(int i) {
        switch (i) {
            case -3050:
                return "ERROR_PPPP_INIT_WINSOCKET_ERROR";
            case -3041:
                return "ERROR_PPPP_SEND_DATA_ERROR";
            case -3040:
                return "ERROR_PPPP_READ_DATA_ERROR";
            case -3038:
                return "ERROR_PPPP_INVALID_TOKEN_TIME";
            case -3037:
                return "ERROR_PPPP_INVALID_TOKEN";
            case -3036:
                return "ERROR_PPPP_INVALID_PROXY";
            case -3034:
                return "ERROR_PPPP_INVALID_SIGNATURE";
            case -3033:
                return "ERROR_PPPP_INVALID_TIMESTAMP";
            case -3032:
                return "ERROR_PPPP_INVALID_TICKET";
            case -3031:
                return "ERROR_PPPP_INVALID_NONCE";
            case -3029:
                return "ERROR_PPPP_DEVICE_MAX_SESSION";
            case -3028:
                return "ERROR_PPPP_TCP_SOCKET_ERROR";
            case -3027:
                return "ERROR_PPPP_TCP_CONNECT_ERROR";
            case -3026:
                return "ERROR_PPPP_NO_AVAILABLE_P2P_SERVER";
            case -3025:
                return "ERROR_PPPP_SESSION_DATA_ERROR";
            case -3024:
                return "ERROR_PPPP_SESSION_SOCKET_ERROR";
            case -3023:
                return "ERROR_PPPP_INVALID_SERVER_STRING";
            case -3022:
                return "ERROR_PPPP_FAIL_TO_CREATE_THREAD";
            case -3021:
                return "ERROR_PPPP_INVALID_APILICENSE";
            case -3020:
                return "ERROR_PPPP_SESSION_CLOSED_INSUFFICIENT_MEMORY";
            case -3019:
                return "ERROR_PPPP_USER_CONNECT_BREAK";
            case -3018:
                return "ERROR_PPPP_UDP_PORT_BIND_FAILED";
            case -3017:
                return "ERROR_PPPP_MAX_SESSION";
            case -3016:
                return "ERROR_PPPP_USER_LISTEN_BREAK";
            case -3015:
                return "ERROR_PPPP_REMOTE_SITE_BUFFER_FULL";
            case -3014:
                return "ERROR_PPPP_SESSION_CLOSED_CALLED";
            case -3013:
                return "ERROR_PPPP_SESSION_CLOSED_TIMEOUT";
            case -3012:
                return "ERROR_PPPP_SESSION_CLOSED_REMOTE";
            case -3011:
                return "ERROR_PPPP_INVALID_SESSION_HANDLE";
            case -3010:
                return "ERROR_PPPP_NO_RELAY_SERVER_AVAILABLE";
            case -3009:
                return "ERROR_PPPP_ID_OUT_OF_DATE";
            case -3008:
                return "ERROR_PPPP_INVALID_PREFIX";
            case -3007:
                return "ERROR_PPPP_FAIL_TO_RESOLVE_NAME";
            case -3006:
                return "ERROR_PPPP_DEVICE_NOT_ONLINE";
            case -3005:
                return "ERROR_PPPP_INVALID_PARAMETER";
            case -3004:
                return "ERROR_PPPP_INVALID_ID";
            case -3003:
                return "ERROR_PPPP_TIME_OUT";
            case -3002:
                return "ERROR_PPPP_ALREADY_INITIALIZED";
            case -3001:
                return "ERROR_PPPP_NOT_INITIALIZED";
            case -5000:
                return "ER_ANDROID_NULL";
            default:
                return String.valueOf(i);
        }
    }

    /**
     * Always reads little-endian. Wrapping throws IndexOutOfBoundsException if fewer than four
     * bytes follow the offset; parsePacket's length checks keep its offsets 0 to 16 in range.
     */
    public static int readIntFromBuffer(int offset, byte[] data) {
        return ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    /**
     * If the lenient factory throws either of the two caught exceptions, the error is logged and
     * the platform default is used, so the field is set whenever the method returns normally.
     */
    public static void installLenientSsl() {
        if (sslSocketFactory == null) {
            synchronized (ByteUtils2.class) {
                try {
                    sslSocketFactory = new LenientSslSocketFactory();
                } catch (NoSuchAlgorithmException | KeyManagementException e) {
                    Log.e("uf7", "Could not disable certificate chain validation", e);
                }
                if (sslSocketFactory == null) {
                    sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                }
            }
        }
    }

    /**
     * The first caller, with the count at 0, logs the API version and sets up the API. A failed
     * setup throws before the count rises, so the count stays 0 and the next call tries again.
     */
    public static void initPppp() throws Exception {
        synchronized (YiCameraStream.LOCK) {
            if (YiCameraStream.instanceCount == 0) {
                byte[] bArr = new byte[4];
                // The version is split little-endian, so bArr[0] holds the least significant byte.
                // The bytes are signed, so a value above 127 prints as negative.
                BitReader2.writeIntLittleEndian(PPPP_APIs.PPPP_GetAPIVersion(), ZERO, bArr);
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("g96");
                LogLevel level = LogLevel.INFO;
                Throwable origin = new Throwable();
                if (logger.isLoggable(level)) {
                    String message = String.format(Locale.US, "[Yi] PPPP_API %d.%d.%d.%d initialized",
                            Arrays.copyOf(new Object[]{Integer.valueOf(bArr[0]), Integer.valueOf(bArr[1]),
                            Integer.valueOf(bArr[2]), Integer.valueOf(bArr[3])}, 4));
                    Logger2.INSTANCE.log(level, message, null, origin);
                }
                int iPPPP_Initialize = PPPP_APIs.PPPP_Initialize(new byte[]{0}, 12);
                if (iPPPP_Initialize != 0) {
                    String message = "Yi failed to init PPPP_API (" + iPPPP_Initialize + ")";
                    logger.setTag("g96");
                    LogLevel errorLevel = LogLevel.ERROR;
                    Throwable errorOrigin = new Throwable();
                    if (logger.isLoggable(errorLevel)) {
                        String logMessage = "[Yi] ".concat(message);
                        Logger2.INSTANCE.log(errorLevel, logMessage, null, errorOrigin);
                    }
                    throw new Exception(message);
                }
            }
            // Every call that succeeds raises the count, including calls after the first, and
            // releasePppp lowers it once per call.
            YiCameraStream.instanceCount++;
        }
    }

    /**
     * The first socket after a cache reset fixes the lists. Suites are the supported legacy suites
     * first (modes below 2), then the socket's enabled suites not already present, in their order.
     * Later sockets get the cached arrays as they are.
     */
    public static void applySocketCompatibility(SSLSocket socket) {
        String[] cipherSuites = cachedCipherSuites;
        if (cipherSuites == null) {
            synchronized (ByteUtils2.class) {
                List supported = Arrays.asList(socket.getSupportedCipherSuites());
                String[] enabledCipherSuites = socket.getEnabledCipherSuites();
                ArrayList suites = new ArrayList<>();
                if (tlsCompatMode < 2) {
                    String[] legacy = LEGACY_CIPHER_SUITES;
                    for (int i = 0; i < 21; i++) {
                        String suite = legacy[i];
                        if (supported.contains(suite)) {
                            suites.add(suite);
                        }
                    }
                }
                for (String suite : enabledCipherSuites) {
                    if (!suites.contains(suite)) {
                        suites.add(suite);
                    }
                }
                cipherSuites = (String[]) suites.toArray(new String[0]);
                cachedCipherSuites = cipherSuites;
            }
        }
        socket.setEnabledCipherSuites(cipherSuites);
        String[] protocols = cachedProtocols;
        if (protocols == null) {
            synchronized (ByteUtils2.class) {
                String[] enabledProtocols = socket.getEnabledProtocols();
                ArrayList protocolList = new ArrayList<>();
                boolean hasSslV3 = false;
                for (String protocol : enabledProtocols) {
                    // In mode 1, for example, enabled {TLSv1, TLSv1.2, TLSv1.3} become {TLSv1,
                    // SSLv3}.
                    if (tlsCompatMode != 1 || !protocol.equals("TLSv1.1") && !protocol.equals("TLSv1.2") && !protocol.equals("TLSv1.3")) {
                        protocolList.add(protocol);
                        if (protocol.equals("SSLv3")) {
                            hasSslV3 = true;
                        }
                    }
                }
                if (!hasSslV3 && tlsCompatMode == 1) {
                    protocolList.add("SSLv3");
                }
                protocols = (String[]) protocolList.toArray(new String[0]);
                cachedProtocols = protocols;
            }
        }
        // An empty protocol list is never applied, so in that case the socket keeps its own
        // enabled protocols.
        if (protocols.length > 0) {
            socket.setEnabledProtocols(protocols);
        }
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked ones included, leaves
     * without being declared. It never returns, and the RuntimeException return type lets a caller
     * write "throw rethrowUnchecked(e)".
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
