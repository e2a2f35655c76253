/*
 * Gathers the static helpers for code that talks to HiChip P2P cameras. They turn SDK error codes
 * into text, resolve a device UID, list recorded .mp4 clips, send IO control commands, write logs,
 * and do small byte and string conversions. The send path has two builders. sendEncryptedCommand
 * creates an AES handle on first use, stores it in the shared P2pContext and then builds a
 * payload, while sendCredentials builds a Base64 payload. Both hand their payload to
 * sendIoControl, which encrypts with that handle when it is nonzero before calling HiChipP2P.b.
 * The log helpers serialize on logLock and format their text through buildLogMessage.
 */
package unnamed;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.dalralix.dvr.core.CameraSettings;
import com.hichip.AesCode.DoAes;
import com.hichip.getuid.HiUID;
import com.hichip.sdk.HiChipP2P;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class HiChipUtils {



    /**
     * Monitor shared by every log helper below, so that building and writing a log line happen on
     * one thread at a time.
     */
    public static final Object logLock = new Object();
    public static boolean initialized;


    /**
     * Two separate code ranges are mapped: -1 to -22 in the outer switch and -1000 to -1014 in the
     * inner one. Any other value, including 0 and positive codes, gives "Unknown error".
     */
    public static String describeHiChipError(int errorCode) {
        switch (errorCode) {
            case -22:
                return "Failed to create thread";
            case -21:
                return "Invalid API license";
            case -20:
                return "Session closed due to not enough memory";
            case -19:
                return "Connection broken by user";
            case -18:
                return "UDP port bind failed";
            case -17:
                return "Max session";
            case -16:
                return "Listen broken by user";
            case -15:
                return "Remote site buffer full";
            case -14:
                return "Session closed";
            case -13:
                return "Session closed on timeout";
            case -12:
                return "Session closed remotely";
            case -11:
                return "Invalid session handle";
            case -10:
                return "Relay server unavailable";
            case -9:
                return "UID outdated";
            case -8:
                return "Invalid UID prefix";
            case -7:
                return "Failed to resolve name";
            case -6:
                return "Camera offline";
            case -5:
                return "Invalid param";
            case -4:
                return "Invalid UID";
            case -3:
                return "Time out";
            case -2:
                return "Already initialized";
            case -1:
                return "Not initialized";
            default:
                switch (errorCode) {
                    case -1000:
                        return "Init error";
                    case -1001:
                        return "Param error";
                    case -1002:
                        return "Uninit error";
                    case -1003:
                        return "Max sessions reached";
                    case -1004:
                        return "Buffer full";
                    case -1005:
                        return "Timeout";
                    case -1006:
                        return "Session error";
                    case -1007:
                        return "Read error";
                    case -1008:
                        return "Device error";
                    case -1009:
                        return "Buffer null";
                    case -1010:
                        return "Length limit reached";
                    case -1011:
                        return "Channel error";
                    case -1012:
                        return "Write error";
                    case -1013:
                        return "Connect error";
                    case -1014:
                        return "Channel off";
                    default:
                        return "Unknown error";
                }
        }
    }

    /** The text of a fixed-size, NUL-padded C string field of a device reply. */
    public static String bytesToCString(byte[] bytes) {
        // The scan stops at the first zero byte or at the array end. For example, {'A','B',0,'C'}
        // gives length 2 and the text "AB", and an array with no zero byte is decoded whole.
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return new String(bytes, 0, length, Charsets.UTF_8);
    }

    /**
     * Tries three lookups in order and takes the first that yields a UID: HiFindUid_2M, then
     * HiFindUidP2P, then HiFindUidP2P again after HiGetUidList. It always returns a non-null
     * HiChipUidInfo.
     */
    public static HiChipUidInfo findUid(String address) {
        int[] ints = new int[4];
        // The same ints array receives the lookup's outputs. Index 0 gives the type (0 stays 0,
        // anything else becomes 1), index 1 equal to 1 turns honorDHCP on, and index 2 equal to -1
        // rejects the first lookup even when a UID string came back.
        String uid = HiUID.HiFindUid_2M(address, ints, 1);
        int uidType;
        boolean honorDHCP;
        if (uid != null && ints[2] != -1) {
            uidType = ints[0] == 0 ? 0 : 1;
            honorDHCP = ints[1] == 1;
            return new HiChipUidInfo(uid, uidType, honorDHCP);
        } else {
            uid = HiUID.HiFindUidP2P(address, ints);
            if (uid != null) {
                uidType = ints[0] == 0 ? 0 : 1;
                honorDHCP = ints[1] == 1;
                return new HiChipUidInfo(uid, uidType, honorDHCP);
            } else {
                // The list is requested for the address before the P2P lookup is retried once.
                HiUID.HiGetUidList(address, "com.hichip");
                uid = HiUID.HiFindUidP2P(address, ints);
                if (uid != null) {
                    uidType = ints[0] == 0 ? 0 : 1;

                    honorDHCP = ints[1] == 1;
                } else {
                    // Fallback when no UID could be resolved
                    uid = "LPLXSXSULKPELOEHHUARENEESTPHEPIHPDHYHZAOLRICSQLNEKEJPAHXIBEMERELEILKIEHUHWEEEHEOEG-$$";
                    // The fixed UID is always paired with type 1 and honorDHCP true.
                    honorDHCP = true;
                    uidType = 1;
                }

                return new HiChipUidInfo(uid, uidType, honorDHCP);
            }
        }
    }

    /**
     * Builds one CameraSnapshotRecord per .mp4 file in each camera's recordings directory. It
     * filters them, sorts them by timestamp and optionally trims the list. objData must hold
     * CameraSettings, because each element is cast without a check.
     */
    public static ArrayList listRecordings(Context context, ArrayList objData, int recordingType, long maxDurationMs, int limit) {
        ArrayList recList = new ArrayList();
        // recordingType 2 keeps only files that BitReader2.isPinned accepts.
        boolean pinnedOnly = recordingType == 2;

        for (Object obj : objData) {
            CameraSettings settings = (CameraSettings) obj;
            String cameraName = settings.name;
            // getClass() is used as a null check here: a camera with a null name throws
            // NullPointerException before any directory is read.
            cameraName.getClass();
            File basePath = new File(BitReader2.getRecordingsDir(context, cameraName));

            String[] fileNames = basePath.list((dir, name) -> name.endsWith(".mp4"));
            // A directory that does not exist or cannot be read makes list return null, so that
            // camera adds nothing.
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    File fullPath = new File(basePath, fileName);
                    CameraSnapshotRecord rec = new CameraSnapshotRecord();
                    rec.timestamp = -1L;
                    rec.durationMs = -1L;
                    rec.cameraSettings = settings;
                    rec.file = fullPath;
                    // sizeBytes receives the file's modification time in ms since epoch. The same
                    // value is the fallback for timestamp.
                    rec.sizeBytes = fullPath.lastModified();
                    rec.thumbnail = null;
                    long duration = 0L;
                    // Names are expected as "yyyy-MM-dd HH.mm.ss <n>sec <type>[_pin].mp4". The
                    // first two tokens give the date, stored in timestamp as epoch ms. An
                    // unparseable date leaves 0 and triggers the fallback.
                    String[] tokens = TextUtils.split(fullPath.getName(), " ");
                    if (tokens.length > 1) {
                        String dateStr = Util.concat3(tokens[0], " ", tokens[1]);

                        try {
                            Locale locale = Locale.US;
                            Date date = (new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", locale)).parse(dateStr);
                            // Despite its name, duration holds the parsed date in epoch ms and not
                            // a length of time.
                            duration = date != null ? date.getTime() : 0L;
                        } catch (ParseException ignored) {
                        }
                    }

                    rec.timestamp = duration;
                    // Any value below 1 makes the record fall back to the file's modification
                    // time. That includes the 0 left after a parse failure or a name with fewer
                    // than two tokens.
                    if (duration < 1L) {
                        rec.timestamp = rec.sizeBytes;
                    }

                    String clean = fullPath.getName();
                    clean.getClass();
                    // The extension is stripped first so that the third token of a name with no
                    // type, such as "30sec.mp4", still parses.
                    String token = StringsKt.replace(clean, ".mp4", "", false);

                    int ms = 0;
                    tokens = TextUtils.split(token, " ");
                    // The third token without "sec" becomes seconds. For example, "30sec" gives
                    // durationMs 30000.
                    if (tokens.length > 2) {
                        token = tokens[2];
                        token.getClass();
                        ms = Base64Util.parseIntOr(0, StringsKt.replace(token, "sec", "", false));
                    }

                    // Multiplying by a long avoids int overflow for large second counts.
                    rec.durationMs = ms * 1000L;
                    MotionType type;
                    clean = fullPath.getName();
                    clean.getClass();
                    clean = StringsKt.replace(clean, ".mp4", "", false);
                    // "_pin" is removed so that a pinned clip's type token, for example
                    // "motion_pin", still matches "motion".
                    clean = StringsKt.replace(clean, "_pin", "", false);
                    tokens = TextUtils.split(clean, " ");
                    if (tokens.length > 3) {
                        token = tokens[3];
                        if (token != null) {
                            // An unknown or missing type token leaves detection null. The record
                            // is still listed.
                            switch (token) {
                                case "audio":
                                    type = MotionType.Audio;
                                    break;
                                case "motion":
                                    type = MotionType.Motion;
                                    break;
                                case "person":
                                    type = MotionType.Person;
                                    break;
                                case "vehicle":
                                    type = MotionType.Vehicle;
                                    break;
                                case "pet":
                                    type = MotionType.Pet;
                                    break;
                                case "face":
                                    type = MotionType.Face;
                                    break;
                                default:
                                    type = null;
                            }
                        } else {
                            type = null;
                        }
                    } else {
                        type = null;
                    }

                    rec.detection = type;
                    // A maxDurationMs of -1 disables the upper bound on timestamp.
                    if ((!pinnedOnly || BitReader2.isPinned(rec.file)) && (maxDurationMs == -1L || rec.timestamp < maxDurationMs)) {
                        recList.add(rec);
                    }
                }
            }
        }

        if (recordingType == 1) {
            // Type 1 (the archive list) shows the newest recording first; the other types list oldest first.
            recList.sort((a, b) -> Long.compare(((CameraSnapshotRecord) b).timestamp, ((CameraSnapshotRecord) a).timestamp));
        } else {
            recList.sort((a, b) -> Long.compare(((CameraSnapshotRecord) a).timestamp, ((CameraSnapshotRecord) b).timestamp));
        }

        // A limit of 0 or less means no limit. For example, with limit 50 and 120 matching
        // records, only the first 50 in sorted order are kept.
        if (recList.size() > limit && limit > 0) {
            // The copy detaches the result from the backing list that subList returns.
            recList = new ArrayList(recList.subList(0, limit));
        }

        return recList;
    }

    /**
     * mode 1 selects the first fixed byte string, and any other mode selects the second. The
     * result of HiChipP2P.e is returned unchanged.
     */
    public static int p2pInit(int mode) {
        byte[] value;
        if (mode == 1) {
            value = "LPLXSXSULKPELOEHHUARENEESTPHEPIHPDHYHZAOLRICSQLNEKEJPAHXIBEMERELEILKIEHUHWEEEHEOEG-$$".getBytes(Charsets.UTF_8);
            value.getClass();
        } else {
            value = "EFGNFJBOKAIEGHJOEKHAFPEDGLNMHMNHHHFKBADPAGJDLLKPDMANCCPKGFLBIBLCAMMLKHDOOKNKBPCIJEMA".getBytes(Charsets.UTF_8);
            value.getClass();
        }
        return HiChipP2P.e(mode, value);
    }

    /**
     * Failures are only logged: nothing is thrown or returned, so callers cannot tell whether the
     * send worked.
     */
    public static void sendIoControl(int channel, int requestId, P2pContext p2pContext, int dataType, byte[] data) {
        // Null data is sent with length 0.
        int length = data != null ? data.length : 0;
        long handle = p2pContext.handle;
        // A handle of 0 means no AES context exists yet. In that case the data is sent as given,
        // without the P2PEDncrypt step.
        if (handle != 0L) {
            DoAes.P2PEDncrypt(handle, 1, data, length);
        }

        int result = HiChipP2P.b(channel, requestId, dataType, data, length);
        // Any nonzero result is logged at ERROR under tag "d36", with a new Throwable attached as
        // the call-site trace.
        if (result != 0) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("d36");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String message = MessageBuilder2.concatInt(result, "Failed sending IO control command w/ code: ");
                Logger2.INSTANCE.log(level, message, null, trace);
            }
        }
    }

    /**
     * Returns false only when description is shorter than 10 characters. After that check it
     * always returns true, even if the send later fails.
     */
    public static boolean sendEncryptedCommand(int channel, int commandId, int dataType, String uid, String password, String description, P2pContext p2pContext) {
        byte[] uidBuffer = new byte[320];
        byte[] passwordBuffer = new byte[320];
        if (description.length() < 10) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("d36");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "Failed UID", null, trace);
            }
            return false;
        }

        // The AES handle is created once per P2pContext and kept there. Later sendIoControl calls
        // on the same context then encrypt their data with it.
        if (p2pContext.handle == 0L) {
            p2pContext.handle = DoAes.P2PInitEDncrypt();
            int init = DoAes.InitMutex(p2pContext.handle);
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("d36");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.INFO;
            if (logger.isLoggable(level)) {
                String message = "[HiChip] AES handle initialized [" + init + "], handle: " + p2pContext.handle;
                Logger2.INSTANCE.log(level, message, null, trace);
            }
        }

        long handle = p2pContext.handle;
        // If handle creation returned 0, both 320-byte buffers stay all zero and are sent that
        // way.
        if (handle != 0L) {
            DoAes.P2PInitEDncryptpwd(handle, description, password);
            DoAes.P2PEDncrypt2Ext(p2pContext.handle, 0, description, uid, uid.length(), 0, uidBuffer);
            DoAes.P2PEDncrypt2Ext(p2pContext.handle, 0, description, password, password.length(), 1, passwordBuffer);
        }

        // Payload layout of 688 bytes: bytes 0 to 3 are zero, the encrypted UID fills 4 to 323,
        // bytes 324 to 345 stay zero, the encrypted password fills 346 to 665, and the rest is
        // zero.
        byte[] payload = new byte[688];
        System.arraycopy(new byte[]{0, 0, 0, 0}, 0, payload, 4, 4);
        System.arraycopy(uidBuffer, 0, payload, 4, 320);
        System.arraycopy(passwordBuffer, 0, payload, 346, 320);
        // dataType 1 sends the payload with type 18459, and every other dataType uses 4096.
        if (dataType != 1) {
            sendIoControl(channel, commandId, p2pContext, 4096, payload);
            return true;
        }
        sendIoControl(channel, commandId, p2pContext, 18459, payload);
        return true;
    }

    public static void sendCredentials(int channel, int commandType, String username, String password, P2pContext p2pContext) {
        // Null username or password throws NullPointerException here, before any bytes are built.
        username.getClass();
        password.getClass();
        byte[] payload = new byte[132];
        byte[] credentials = (username + ":" + password).getBytes(Charsets.UTF_8);
        credentials.getClass();
        // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks.
        byte[] encodedCredentials = Base64.encode(credentials, 2);
        System.arraycopy(new byte[]{0, 0, 0, 0}, 0, payload, 0, 4);
        // The encoded text starts at offset 4 and may fill at most 128 bytes. Base64 turns n bytes
        // into 4*ceil(n/3) characters, so up to 96 bytes of "username:password" fit. Longer input
        // makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(encodedCredentials, 0, payload, 4, encodedCredentials.length);
        sendIoControl(channel, commandType, p2pContext, 4096, payload);
    }


    public static void logInfo(String tag, String message) {
        synchronized (HiChipUtils.logLock) {
            Log.i(tag, HiChipUtils.buildLogMessage(message, null));
        }
    }

    public static void logWarn(String tag, String message) {
        synchronized (HiChipUtils.logLock) {
            Log.w(tag, HiChipUtils.buildLogMessage(message, null));
        }
    }

    public static void logWarnWithThrowable(String tag, String message, Throwable throwable) {
        synchronized (HiChipUtils.logLock) {
            Log.w(tag, HiChipUtils.buildLogMessage(message, throwable));
        }
    }

    /**
     * Returns message unchanged when throwable is null. Otherwise it appends a description of the
     * error, indented two spaces per line, and ends the text with a newline.
     */
    public static String buildLogMessage(String message, Throwable throwable) {
        String logMessage;
        String errorString = null;
        if (throwable != null) {
            Object lock = HiChipUtils.logLock;
            // This re-entry is fine when called from the log helpers, because Java monitors are
            // reentrant for the thread that already holds logLock.
            synchronized (lock) {
                Throwable cause = throwable;

                // The whole cause chain is walked. An UnknownHostException at any depth replaces
                // the full stack trace with one short line.
                while (cause != null) {
                    if (cause instanceof UnknownHostException) {
                        errorString = "UnknownHostException (no network)";
                        break;
                    }

                    cause = cause.getCause();
                }

                if (errorString == null) {
                    // Tabs in the stack trace become four spaces, so they line up with the
                    // two-space indent added below.
                    errorString = Log.getStackTraceString(throwable).trim().replace("\t", "    ");
                }
            }
        }

        if (!TextUtils.isEmpty(errorString)) {
            logMessage = Util.newBuilderWith(message, "\n  ").append(errorString.replace("\n", "\n  ")).append('\n').toString();
        } else {
            logMessage = message;
        }

        return logMessage;
    }

    public static void logError(String tag, String message) {
        synchronized (HiChipUtils.logLock) {
            Log.e(tag, HiChipUtils.buildLogMessage(message, null));
        }
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        synchronized (HiChipUtils.logLock) {
            Log.e(tag, HiChipUtils.buildLogMessage(message, throwable));
        }
    }

    public static void logDebug(String tag, String message) {
        synchronized (HiChipUtils.logLock) {
            Log.d(tag, HiChipUtils.buildLogMessage(message, null));
        }
    }











    /**
     * A null prefix gives false and an empty prefix gives true. full must not be null when prefix
     * is non-null, because its length is read.
     */
    public static boolean startsWith(byte[] full, byte[] prefix) {
        if (prefix != null && full.length >= prefix.length) {
            for (int i = 0; i < prefix.length; i++) {
                if (full[i] != prefix[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Reads 7-bit groups, least significant first, and stops after a byte with the high bit clear
     * or after 8 bytes. For example, bytes 0xAC 0x02 give 0x2C | (0x02 << 7) = 300. Running out of
     * bytes throws BufferUnderflowException.
     */
    public static int readVarInt(ByteBuffer buffer) {
        int result = 0;
        for (int i = 0; i < 8; i++) {
            byte b = buffer.get();
            result |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Reads two bytes big-endian as an unsigned value. For example, {0x12, 0x34} gives 0x1234 =
     * 4660. index+1 must be inside the array.
     */
    public static int readUnsignedShort(int index, byte[] buffer) {
        return (0xFF & buffer[index + 1]) | ((0xFF & buffer[index]) << 8);
    }


    /**
     * Keeps only the low 16 bits, high byte first. For example, 0x1234 gives {0x12, 0x34}, and
     * 0x12345 gives {0x23, 0x45}.
     */
    public static byte[] shortToBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * Alternates characters, starting with str1. str1 must be as long as str2 or exactly one
     * longer. For example, "ace" and "bd" give "abcde".
     */
    public static String interleave(String str1, String str2) {
        int diff = str1.length() - str2.length();
        if (diff < 0 || diff > 1) {
            // On invalid lengths this calls Preconditions.illegalArgument, and returns null if
            // that call comes back.
            Preconditions.illegalArgument("Invalid input received");
            return null;
        }
        StringBuilder sb = new StringBuilder(str1.length() + str2.length());
        for (int i = 0; i < str1.length(); i++) {
            sb.append(str1.charAt(i));
            if (str2.length() > i) {
                sb.append(str2.charAt(i));
            }
        }
        return sb.toString();
    }




    /**
     * An int[] is widened into a new long[] of the same length, while a long[] is returned as the
     * same instance. Any other input, including null, gives null.
     */
    public static long[] toLongArray(Serializable serializable) {
        long[] result;
        if (serializable instanceof int[]) {
            int[] ints = (int[]) serializable;
            result = new long[ints.length];
            int index = 0;

            while (true) {
                if (index >= ints.length) {
                    break;
                }

                result[index] = (long) ints[index];
                ++index;
            }
        } else if (serializable instanceof long[]) {
            result = (long[]) serializable;
        } else {
            result = null;
        }

        return result;
    }

    public static String sha256Hex(String input) {
        String hash;
        try {
            // Any exception on the way, such as an unsupported algorithm name or encoding, makes
            // the method return null rather than throw.
            MessageDigest digest = MessageDigest.getInstance("SHA256");
            byte[] digestInput = input.getBytes("UTF-8");
            byte[] digestResult = digest.digest(digestInput);
            StringBuilder hexResult = new StringBuilder();
            for (byte b : digestResult) {
                // OR-ing 0x100 forces three hex digits, and the last two are kept. For example,
                // 0x0A becomes "10a" and then "0a", so every byte gives exactly two lowercase
                // digits.
                hexResult.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            hash = hexResult.toString();
        } catch (Exception er) {
            hash = null;
        }
        return hash;
    }

}
