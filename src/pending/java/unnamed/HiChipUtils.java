package unnamed;

import kotlin.text.StringsKt;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.dalralix.dvr.core.CameraSettings;
import com.google.android.gms.ads.internal.client.zzc;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.common.Feature;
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

    public static final ByteHolder defaultCodec = new ByteHolder((byte) 6);

    public static final Feature additionalVideoCsiFeature = new Feature(1L, -1, "additional_video_csi", true);
    public static final Feature[] features = new Feature[]{additionalVideoCsiFeature};

    public static final Object logLock = new Object();
    public static boolean initialized;
    public static Method cachedMethod;

    public static final DefaultSettings createDefaultSettings() {
        DefaultSettings settings = new DefaultSettings();
        settings.first = DefaultSettings.DEFAULT_FIRST;
        settings.second = DefaultSettings.DEFAULT_SECOND;
        settings.third = DefaultSettings.DEFAULT_THIRD;
        return settings;
    }

    /**
     * Codes -1 to -22 and -1000 to -1014 have messages. Everything else, including 0, gives
     * "Unknown error".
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

    public static DiscoveryListener findUid(String address) {
        int[] ints = new int[4];
        // Three lookups are tried in order. The first is HiFindUid_2M, accepted only when ints[2]
        // is not -1. The second is HiFindUidP2P. The third repeats HiFindUidP2P after
        // HiGetUidList.
        String uid = HiUID.HiFindUid_2M(address, ints, 1);
        int uidType;
        boolean honorDHCP;
        // ints[0] of 0 gives uid type 0 and any other value gives 1. ints[1] of 1 enables
        // honorDHCP.
        if (uid != null && ints[2] != -1) {
            uidType = ints[0] == 0 ? 0 : 1;
            honorDHCP = ints[1] == 1;
            return new DiscoveryListener(uid, uidType, honorDHCP);
        } else {
            uid = HiUID.HiFindUidP2P(address, ints);
            if (uid != null) {
                uidType = ints[0] == 0 ? 0 : 1;
                honorDHCP = ints[1] == 1;
                return new DiscoveryListener(uid, uidType, honorDHCP);
            } else {
                HiUID.HiGetUidList(address, "com.hichip");
                uid = HiUID.HiFindUidP2P(address, ints);
                if (uid != null) {
                    uidType = ints[0] == 0 ? 0 : 1;

                    honorDHCP = ints[1] == 1;
                } else {
                    // Fallback when no UID could be resolved
                    uid = "LPLXSXSULKPELOEHHUARENEESTPHEPIHPDHYHZAOLRICSQLNEKEJPAHXIBEMERELEILKIEHUHWEEEHEOEG-$$";
                    honorDHCP = true;
                    uidType = 1;
                }

                return new DiscoveryListener(uid, uidType, honorDHCP);
            }
        }
    }

    public static ArrayList listRecordings(Context context, ArrayList objData, int recordingType, long maxDurationMs, int limit) {
        ArrayList recList = new ArrayList();
        // recordingType 2 keeps only pinned files.
        boolean pinnedOnly = recordingType == 2;

        for (Object obj : objData) {
            CameraSettings settings = (CameraSettings) obj;
            String cameraName = settings.name;
            cameraName.getClass();
            File basePath = new File(BitReader2.getRecordingsDir(context, cameraName));

            String[] fileNames = basePath.list(new RecordingFileFilter((byte) 0));
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    File fullPath = new File(basePath, fileName);
                    CameraSnapshotRecord rec = new CameraSnapshotRecord();
                    rec.timestamp = -1L;
                    rec.durationMs = -1L;
                    rec.cameraSettings = settings;
                    rec.file = fullPath;
                    // sizeBytes receives the file's modification time in ms since epoch. The same
                    // value is the fallback for durationMs.
                    rec.sizeBytes = fullPath.lastModified();
                    rec.thumbnail = null;
                    long duration = 0L;
                    // Names are expected as "yyyy-MM-dd HH.mm.ss <n>sec <type>[_pin].mp4". The
                    // first two tokens give the date, stored in durationMs as epoch ms. An
                    // unparseable date leaves 0 and triggers the fallback.
                    String[] tokens = TextUtils.split(fullPath.getName(), " ");
                    if (tokens.length > 1) {
                        String dateStr = Util.concat3(tokens[0], " ", tokens[1]);

                        try {
                            Locale locale = Locale.US;
                            Date date = (new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", locale)).parse(dateStr);
                            duration = date != null ? date.getTime() : 0L;
                        } catch (ParseException ignored) {
                        }
                    }

                    rec.durationMs = duration;
                    if (duration < 1L) {
                        rec.durationMs = rec.sizeBytes;
                    }

                    String clean = fullPath.getName();
                    clean.getClass();
                    String token = StringsKt.replace(clean, ".mp4", "", false);

                    int ms = 0;
                    tokens = TextUtils.split(token, " ");
                    // The third token without "sec" becomes seconds. For example, "30sec" gives
                    // timestamp 30000.
                    if (tokens.length > 2) {
                        token = tokens[2];
                        token.getClass();
                        ms = Base64Util.parseIntOr(0, StringsKt.replace(token, "sec", "", false));
                    }

                    rec.timestamp = ms * 1000L;
                    MotionType type;
                    clean = fullPath.getName();
                    clean.getClass();
                    clean = StringsKt.replace(clean, ".mp4", "", false);
                    // "_pin" is removed so a pinned file still yields its detection type. An
                    // unknown or missing type gives null.
                    clean = StringsKt.replace(clean, "_pin", "", false);
                    tokens = TextUtils.split(clean, " ");
                    if (tokens.length > 3) {
                        token = tokens[3];
                        if (token != null) {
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
                    // A maxDurationMs of -1 disables the upper bound on durationMs.
                    if ((!pinnedOnly || BitReader2.isPinned(rec.file)) && (maxDurationMs == -1L || rec.durationMs < maxDurationMs)) {
                        recList.add(rec);
                    }
                }
            }
        }

        if (recordingType == 1) {
            ListSorter.sortWith(RecordingComparators.FOR_TYPE_ONE, recList);
        } else {
            ListSorter.sortWith(RecordingComparators.FOR_OTHER_TYPES, recList);
        }

        // A limit of 0 or below means no limit. Otherwise only the first limit entries after
        // sorting are kept.
        if (recList.size() > limit && limit > 0) {
            recList = new ArrayList(recList.subList(0, limit));
        }

        return recList;
    }

    public static int p2pInit(int mode) {
        byte[] value;
        // Mode 1 selects one fixed init string; every other mode selects the second.
        if (mode == 1) {
            value = "LPLXSXSULKPELOEHHUARENEESTPHEPIHPDHYHZAOLRICSQLNEKEJPAHXIBEMERELEILKIEHUHWEEEHEOEG-$$".getBytes(Charsets.UTF_8);
            value.getClass();
        } else {
            value = "EFGNFJBOKAIEGHJOEKHAFPEDGLNMHMNHHHFKBADPAGJDLLKPDMANCCPKGFLBIBLCAMMLKHDOOKNKBPCIJEMA".getBytes(Charsets.UTF_8);
            value.getClass();
        }
        return HiChipP2P.e(mode, value);
    }

    public static void sendIoControl(int channel, int requestId, P2pContext p2pContext, int dataType, byte[] data) {
        // A null payload is sent with length 0.
        int length = data != null ? data.length : 0;
        long handle = p2pContext.handle;
        // Data passes through the AES context only after one has been created. With a zero handle
        // it is sent as given.
        if (handle != 0L) {
            DoAes.P2PEDncrypt(handle, 1, data, length);
        }

        int result = HiChipP2P.b(channel, requestId, dataType, data, length);
        // A send failure is only logged with its code, so callers cannot detect it.
        if (result != 0) {
            AppLogger logger = AppLogger.INSTANCE;
            logger.tag("d36");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String message = MessageBuilder2.concatInt(result, "Failed sending IO control command w/ code: ");
                AppLogger.sink.log(level, message, null, trace);
            }
        }
    }

    public static boolean sendEncryptedCommand(int channel, int commandId, int dataType, String uid, String password, String description, P2pContext p2pContext) {
        byte[] uidBuffer = new byte[320];
        byte[] passwordBuffer = new byte[320];
        // A description shorter than 10 characters is rejected before any AES setup.
        if (description.length() < 10) {
            AppLogger logger = AppLogger.INSTANCE;
            logger.tag("d36");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                AppLogger.sink.log(level, "Failed UID", null, trace);
            }
            return false;
        }

        // The AES handle is created lazily and stored in p2pContext, so later commands on the same
        // context reuse it.
        if (p2pContext.handle == 0L) {
            p2pContext.handle = DoAes.P2PInitEDncrypt();
            int init = DoAes.InitMutex(p2pContext.handle);
            AppLogger logger = AppLogger.INSTANCE;
            logger.tag("d36");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.INFO;
            if (logger.isLoggable(level)) {
                String message = "[HiChip] AES handle initialized [" + init + "], handle: " + p2pContext.handle;
                AppLogger.sink.log(level, message, null, trace);
            }
        }

        long handle = p2pContext.handle;
        if (handle != 0L) {
            DoAes.P2PInitEDncryptpwd(handle, description, password);
            DoAes.P2PEDncrypt2Ext(p2pContext.handle, 0, description, uid, uid.length(), 0, uidBuffer);
            DoAes.P2PEDncrypt2Ext(p2pContext.handle, 0, description, password, password.length(), 1, passwordBuffer);
        }

        // Layout: the encrypted UID occupies bytes 4 to 323, and the encrypted password occupies
        // bytes 346 to 665.
        byte[] payload = new byte[688];
        System.arraycopy(new byte[]{0, 0, 0, 0}, 0, payload, 4, 4);
        System.arraycopy(uidBuffer, 0, payload, 4, 320);
        System.arraycopy(passwordBuffer, 0, payload, 346, 320);
        // dataType 1 sends with type 18459; every other value uses 4096. Once this point is
        // reached the result is always true.
        if (dataType != 1) {
            sendIoControl(channel, commandId, p2pContext, 4096, payload);
            return true;
        }
        sendIoControl(channel, commandId, p2pContext, 18459, payload);
        return true;
    }

    public static void sendCredentials(int channel, int commandType, String username, String password, P2pContext p2pContext) {
        username.getClass();
        password.getClass();
        byte[] payload = new byte[132];
        byte[] credentials = StringConcat.concat3(username, ":", password).getBytes(Charsets.UTF_8);
        credentials.getClass();
        // Flag 2 is Base64.NO_WRAP, so no line breaks are added. The encoded text must fit the 128
        // bytes after the 4-byte prefix, which means at most 96 UTF-8 bytes of "user:password".
        // Longer input makes arraycopy throw.
        byte[] encodedCredentials = Base64.encode(credentials, 2);
        System.arraycopy(new byte[]{0, 0, 0, 0}, 0, payload, 0, 4);
        System.arraycopy(encodedCredentials, 0, payload, 4, encodedCredentials.length);
        sendIoControl(channel, commandType, p2pContext, 4096, payload);
    }

    public static ResponseHead readResponseHead(ResponseSource source) {
        // Reads the layout written by writeResponseHead: status code, two millisecond values and a
        // header count, one per line, then that many "name:value" lines.
        int responseCode = Integer.parseInt(source.readUtf8Line(Long.MAX_VALUE));
        long timestamp1 = Long.parseLong(source.readUtf8Line(Long.MAX_VALUE));
        long timestamp2 = Long.parseLong(source.readUtf8Line(Long.MAX_VALUE));
        LinkedHashMap headers = new LinkedHashMap();
        int headerCount = Integer.parseInt(source.readUtf8Line(Long.MAX_VALUE));

        for (int i = 0; i < headerCount; ++i) {
            String headerLine = source.readUtf8Line(Long.MAX_VALUE);
            int colonIndex = TextScan.indexOf(headerLine, ':', 0, 6);
            // A line without a colon aborts the whole read with null. No partial headers are
            // returned.
            if (colonIndex == -1) {
                Failures.reportError("Unexpected header: ".concat(headerLine));
                return null;
            }
            String headerName = TextScan.trim(headerLine.substring(0, colonIndex)).toString();
            String headerValue = headerLine.substring(colonIndex + 1);
            // Names are trimmed and lowercased with Locale.ROOT, so lookups ignore case and do not
            // depend on the device language. A repeated name appends its value in arrival order.
            // Values keep any whitespace after the colon.
            String headerNameKey = headerName.toLowerCase(Locale.ROOT);
            headerNameKey.getClass();
            Object headerValues = headers.get(headerNameKey);
            if (headerValues == null) {
                headerValues = new ArrayList();
                headers.put(headerNameKey, headerValues);
            }

            List headerValuesList = (List) headerValues;
            headerValuesList.add(headerValue);
        }

        return new ResponseHead(responseCode, timestamp1, timestamp2, new HeaderSource(CollectionUtilsKt.toReadOnlyMap(headers)), null, null);
    }

    public static void logInfo(String tag, String message) {
        // All logging here shares logLock, so messages from different threads do not interleave.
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

    public static String buildLogMessage(String message, Throwable throwable) {
        String logMessage;
        String errorString = null;
        // Callers already hold logLock; Java monitors are reentrant, so taking it again cannot
        // deadlock.
        if (throwable != null) {
            Object lock = HiChipUtils.logLock;
            synchronized (lock) {
                Throwable cause = throwable;

                // An UnknownHostException anywhere in the cause chain replaces the full stack
                // trace with a one-line note.
                while (cause != null) {
                    if (cause instanceof UnknownHostException) {
                        errorString = "UnknownHostException (no network)";
                        break;
                    }

                    cause = cause.getCause();
                }

                if (errorString == null) {
                    errorString = Log.getStackTraceString(throwable).trim().replace("\t", "    ");
                }
            }
        }

        if (!TextUtils.isEmpty(errorString)) {
            // The error text goes on the next lines, indented two spaces, with tabs turned into
            // four spaces.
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

    public static void postEventIfEnabled(AdEventReporter reporter, String eventName, Pair... params) {
        ConfigFlag flag = ConfigFlags.REPORT_EVENTS;
        // Events are dropped unless REPORT_EVENTS is on. When it is on, they are posted on a
        // background executor and the caller does not wait.
        if (!((Boolean) ClientConfig.instance.flagReader.get(flag)).booleanValue()) {
            return;
        }
        AdExecutors.background.execute(new AdEventTask(reporter, eventName, params, (byte) 13));
    }

    public static int getQueryInfoTypeCode(Bundle extras) {
        // The AdMob adapter bundle, when present, takes precedence over the top-level extras.
        Bundle adapterExtras = extras.getBundle("com.google.ads.mediation.admob.AdMobAdapter");
        String typeString = (adapterExtras != null ? adapterExtras : extras).getString("query_info_type");
        int type;
        // Empty or unknown types give 2. requester_type_0 gives 1, and requester_type_n for n from
        // 1 to 8 gives n + 2.
        if (TextUtils.isEmpty(typeString)) {
            type = 2;
        } else {
            int proxyType;
            switch (typeString) {
                case "requester_type_0":
                    proxyType = 1;
                    break;
                case "requester_type_1":
                    proxyType = 3;
                    break;
                case "requester_type_2":
                    proxyType = 4;
                    break;
                case "requester_type_3":
                    proxyType = 5;
                    break;
                case "requester_type_4":
                    proxyType = 6;
                    break;
                case "requester_type_5":
                    proxyType = 7;
                    break;
                case "requester_type_6":
                    proxyType = 8;
                    break;
                case "requester_type_7":
                    proxyType = 9;
                    break;
                case "requester_type_8":
                    proxyType = 10;
                    break;
                default:
                    proxyType = 2;
            }

            type = proxyType;
        }

        return type;
    }

    /**
     * "unspecified" is used only when objData or its bundle is null. A bundle without the key
     * yields null.
     */
    public static String getQueryInfoType(zzm objData) {
        String infoType;
        if (objData != null && objData.Z != null) {
            BaseBundle bundle = objData.Z;
            infoType = bundle.getString("query_info_type");
        } else {
            infoType = "unspecified";
        }

        return infoType;
    }

    /**
     * Strips the "requester_type_" prefix for known values. Unknown values come back unchanged,
     * and empty or null gives "unspecified".
     */
    public static String requesterTypeToString(String withRequesterTypeBundle) {
        String value;
        if (TextUtils.isEmpty(withRequesterTypeBundle)) {
            value = "unspecified";
        } else {
            switch (withRequesterTypeBundle) {
                case "requester_type_0":
                    value = "0";
                    break;
                case "requester_type_1":
                    value = "1";
                    break;
                case "requester_type_2":
                    value = "2";
                    break;
                case "requester_type_3":
                    value = "3";
                    break;
                case "requester_type_4":
                    value = "4";
                    break;
                case "requester_type_5":
                    value = "5";
                    break;
                case "requester_type_6":
                    value = "6";
                    break;
                case "requester_type_7":
                    value = "7";
                    break;
                case "requester_type_8":
                    value = "8";
                    break;
                default:
                    value = withRequesterTypeBundle;
            }
        }

        return value;
    }

    public static int classifyAdRequest(AdRequestContext context) {
        // Codes: 2 for mediation. Without ad info: 1, or 4 when a URL is set. With ad info: 3, or
        // 5 when a URL is set.
        if (context.mediation) {
            return 2;
        } else {
            zzm objData = context.request;
            zzc adInfo = objData.U0;
            String url = objData.Z0;
            if (adInfo == null) {
                return url == null ? 1 : 4;
            } else {
                return url != null ? 5 : 3;
            }
        }
    }

    public static final MutableMultiMap mergeInto(Object target, Object other) {
        MutableMultiMap result = (MutableMultiMap) target;
        AbstractMap otherMap = (MutableMultiMap) other;

        // An empty other returns target itself. A non-mutable target is copied first, so the
        // shared original is never modified.
        if (!otherMap.isEmpty()) {
            if (!result.isMutable) {
                result = result.copy();
            }

            result.ensureMutable();
            if (!otherMap.isEmpty()) {
                result.putAll(otherMap);
            }
        }

        return result;
    }

    /**
     * This always throws; it never returns normally.
     */
    public static final void throwNestingTooDeep(int maxDepth) {
        String message = IntMessages.concatIntPair(maxDepth, "Current nesting limit is ", ". To adjust it, use 'maxNestingDepth' in 'Json {}' builder.");
        message = CameraHelpers.buildJsonErrorMessage(-1, "Json input is too nested and may be impossible to parse without stack overflow.", null, message, null);
        throw new JsonInputException(message, null);
    }

    public static String lenientFormat(String template, Object... templateArgs) {
        int index = 0;
        int totalArgs = templateArgs.length;
        int templateLength = template.length();
        // The builder is presized with the template length plus 16 chars per argument.
        StringBuilder builder = new StringBuilder(templateLength + (totalArgs << 4));

        int argIndex;
        int placeholderIndex;
        // Each "%s" is replaced by the next argument in order. Placeholders beyond the argument
        // count stay in the output as literal text.
        for (argIndex = 0; argIndex < templateArgs.length; index = placeholderIndex + "%s".length()) {
            placeholderIndex = template.indexOf("%s", index);
            if (placeholderIndex == -1) {
                break;
            }

            builder.append(template, index, placeholderIndex);
            builder.append(lenientToString(templateArgs[argIndex]));
            ++argIndex;
        }

        builder.append(template, index, template.length());
        // Arguments left without a placeholder are appended in brackets. For example, ("a %s", 1,
        // 2) gives "a 1 [2]".
        if (argIndex < templateArgs.length) {
            String separator = " [";

            while (argIndex < templateArgs.length) {
                builder.append(separator);
                builder.append(lenientToString(templateArgs[argIndex]));
                separator = ", ";
                ++argIndex;
            }

            builder.append(']');
        }

        return builder.toString();
    }

    public static String lenientToString(Object obj) {
        if (obj == null) {
            return "null";
        } else {
            try {
                return obj.toString();
            } catch (Exception err) {
                String objectToString = StringConcat.concat3(obj.getClass().getName(), "@", Integer.toHexString(System.identityHashCode(obj)));
                Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectToString), err);
                return MessageBuilder2.join("<", objectToString, " threw ", err.getClass().getName(), ">");
            }
        }
    }

    public static BitGrid sampleGrid(BitGrid image, int dimensionX, int dimensionY, PerspectiveMatrix transform) throws GridSamplingException {
        // Both dimensions must be positive, otherwise the grid could not be allocated.
        if (dimensionX <= 0 || dimensionY <= 0) {
            throw GridSamplingException.getInstance();
        }
        BitGrid bits = new BitGrid(dimensionX, dimensionY);
        int pointCount = dimensionX << 1;
        float[] points = new float[pointCount];
        for (int y = 0; y < dimensionY; y++) {
            // Each module is sampled at its centre, so column x maps to x + 0.5. For example, the
            // flat index 4 holds column 2 and gets 2.5.
            float rowCenter = y + 0.5F;
            for (int x = 0; x < pointCount; x += 2) {
                points[x] = x / 2 + 0.5F;
                points[x + 1] = rowCenter;
            }
            float a11 = transform.a11;
            float a12 = transform.a12;
            float a13 = transform.a13;
            float a21 = transform.a21;
            float a22 = transform.a22;
            float a23 = transform.a23;
            float a31 = transform.a31;
            float a32 = transform.a32;
            float a33 = transform.a33;
            int lastIndex = pointCount - 1;
            // Apply the perspective transform to every sample point of the row
            for (int offset = 0; offset < lastIndex; offset += 2) {
                float px = points[offset];
                int yOffset = offset + 1;
                float py = points[yOffset];
                float denominator = a23 * py + a13 * px + a33;
                points[offset] = (a21 * py + a11 * px + a31) / denominator;
                points[yOffset] = (py * a22 + px * a12 + a32) / denominator;
            }
            int width = image.width;
            int height = image.height;
            // Nudge points lying just outside the image back onto its border, from the start
            int nudged = 1;
            for (int offset = 0; offset < lastIndex && nudged != 0; offset += 2) {
                int px = (int) points[offset];
                int yOffset = offset + 1;
                int py = (int) points[yOffset];
                if (px < -1 || px > width || py < -1 || py > height) {
                    throw GridSamplingException.getInstance();
                }
                if (px == -1) {
                    points[offset] = 0.0F;
                    nudged = 1;
                } else if (px != width) {
                    nudged = 0;
                } else {
                    points[offset] = width - 1;
                    nudged = 1;
                }
                if (py == -1) {
                    points[yOffset] = 0.0F;
                } else {
                    if (py != height) {
                        continue;
                    }
                    points[yOffset] = height - 1;
                }
                nudged = 1;
            }
            // Same nudging, from the end
            int nudgedFromEnd = 1;
            for (int offset = pointCount - 2; offset >= 0 && nudgedFromEnd != 0; offset -= 2) {
                int px = (int) points[offset];
                int yOffset = offset + 1;
                int py = (int) points[yOffset];
                if (px < -1 || px > width || py < -1 || py > height) {
                    throw GridSamplingException.getInstance();
                }
                if (px == -1) {
                    points[offset] = 0.0F;
                    nudgedFromEnd = 1;
                } else if (px != width) {
                    nudgedFromEnd = 0;
                } else {
                    points[offset] = width - 1;
                    nudgedFromEnd = 1;
                }
                if (py == -1) {
                    points[yOffset] = 0.0F;
                } else {
                    if (py != height) {
                        continue;
                    }
                    points[yOffset] = height - 1;
                }
                nudgedFromEnd = 1;
            }
            for (int offset = 0; offset < pointCount; offset += 2) {
                try {
                    if (image.get((int) points[offset], (int) points[offset + 1])) {
                        bits.set(offset / 2, y);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw GridSamplingException.getInstance();
                }
            }
        }
        return bits;
    }

    public static boolean startsWith(byte[] full, byte[] prefix) {
        // A null prefix gives false, and an empty prefix gives true.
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

    public static ArrayList parseFrames(ByteBuffer rawData) {
        ByteBuffer buffer = rawData.asReadOnlyBuffer();
        ArrayList frames = new ArrayList<>();
        while (buffer.hasRemaining()) {
            ByteBuffer current = buffer.duplicate();
            int frameType;
            int length;
            try {
                final byte flags = buffer.get();
                // The flags byte carries the frame type in bits 3 to 6. Bit 2 means one extra byte
                // follows, which is skipped. Bit 1 means a varint length follows; without it the
                // frame runs to the end of the buffer.
                frameType = (flags >> 3) & 0xf;
                if (((flags >> 2) & 1) != 0) {
                    buffer.get();
                }
                if (((flags >> 1) & 1) != 0) {
                    length = readVarInt(buffer);
                } else {
                    length = buffer.remaining();
                }
            } catch (BufferUnderflowException e) {
                return frames;
            }
            // A frame whose length goes past the data stops parsing. Earlier complete frames are
            // kept.
            if (buffer.position() + length > buffer.limit()) {
                break;
            }
            ((Buffer) current).limit(buffer.position());
            // The payload is a view that shares the input's bytes. It is limited to this frame's
            // length.
            ByteBuffer payload = buffer.duplicate();
            ((Buffer) payload).limit(buffer.position() + length);
            frames.add(new FrameChunk(frameType, payload));
            ((Buffer) buffer).position(buffer.position() + length);
        }
        return frames;
    }

    public static int readVarInt(ByteBuffer buffer) {
        // This reads up to 8 bytes, taking the low 7 bits of each byte, least significant group
        // first. A clear top bit ends the value. For example, 0xAC 0x02 gives 0x2C | (2 << 7) =
        // 300.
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

    public static int readUnsignedShort(int index, byte[] buffer) {
        // Big-endian unsigned read of two bytes. For example, {0x01, 0x02} at the index gives 258.
        return (0xFF & buffer[index + 1]) | ((0xFF & buffer[index]) << 8);
    }

    public static byte toByteChecked(long value) {
        // The arithmetic shift rejects both values above 255 and all negatives, because a negative
        // value shifted gives -1, not 0. So 255 passes, while 256 and -1 fail.
        Preconditions2.checkArgument(value, "out of range: %s", (value >> 8) == 0);
        return (byte) value;
    }

    public static byte[] shortToBytes(int value) {
        // Inverse of readUnsignedShort. For example, 258 gives {0x01, 0x02}. Bits above the low 16
        // are dropped.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static String interleave(String str1, String str2) {
        // str1 must be the same length as str2 or exactly one longer. For example, "ace" and "bd"
        // give "abcde". Any other length difference fails.
        int diff = str1.length() - str2.length();
        if (diff < 0 || diff > 1) {
            Failures.fail("Invalid input received");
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

    public static void writeResponseHead(ResponseHead networkResponse, ResponseSink source) {
        int headerCount;
        source.writeDecimal(networkResponse.statusCode);
        source.writeByte(10);
        source.writeDecimal(networkResponse.requestMillis);
        source.writeByte(10);
        source.writeDecimal(networkResponse.responseMillis);
        source.writeByte(10);
        Set set = networkResponse.headers.values.entrySet();
        Iterator countIterator = set.iterator();
        // The count written here is the number of values, not distinct names, because each value
        // gets its own line. readResponseHead relies on this when it reads the count back.
        for (headerCount = 0; countIterator.hasNext(); headerCount += ((List) ((Map.Entry) countIterator.next()).getValue()).size()) {
        }
        source.writeDecimal(headerCount);
        source.writeByte(10);
        Iterator entryIterator = set.iterator();
        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            Iterator valueIterator = ((List) entry.getValue()).iterator();
            do {
                if (!valueIterator.hasNext()) {
                    break;
                }
                String value = (String) valueIterator.next();
                // Keys are written as stored, so names read through readResponseHead come back
                // lowercased.
                source.writeUtf8((String) entry.getKey());
                source.writeUtf8(":");
                source.writeUtf8(value);
                source.writeByte(10);
            } while (true);
        }
    }

    public static NodeTree buildTree(List list) {
        ArrayList list2 = new ArrayList<>();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (!((ResultContext) next).handlers.isEmpty()) {
                list2.add(next);
            }
        }
        // Selects the node for this level. If no node has handlers, the first node is used (null
        // for an empty list). If exactly one has handlers, that one is used. If several have
        // handlers, the result is ambiguous and no tree is built.
        ResultContext lookupNode = list2.size() == 0 ? (ResultContext) CollectionUtils.firstOrNull(list) : list2.size() == 1 ? (ResultContext) CollectionUtils.firstOrNull(list2) : null;
        if (lookupNode == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList<>();
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            ResultContext childNode = (ResultContext) it2.next();
            for (ResultContext grandchildNode : (ArrayList<ResultContext>) childNode.children) {
                PathSegment grandchildPattern = grandchildNode.segment;
                arrayList.add(grandchildNode);
            }
        }

        // Sort the children into groups by the kind of their path segment
        MultiRoleHolder multiHolder = new MultiRoleHolder((byte) 19);
        ArrayList tertiary = (ArrayList) multiHolder.tertiary;
        ArrayList quaternary = (ArrayList) multiHolder.quaternary;
        ArrayList secondary = (ArrayList) multiHolder.secondary;
        Iterator it6 = arrayList.iterator();
        while (true) {
            if (it6.hasNext()) {
                ResultContext childNode = (ResultContext) it6.next();
                PathSegment grandchildPattern = childNode.segment;

                if (grandchildPattern instanceof ConstantSegment) {
                    String uppercased = PathNormalizer.normalize(((ConstantSegment) grandchildPattern).value);
                    LinkedHashMap stringMap = (LinkedHashMap) multiHolder.primary;
                    Object nodeList = stringMap.get(uppercased);
                    if (nodeList == null) {
                        nodeList = new ArrayList<>();
                        stringMap.put(uppercased, nodeList);
                    }
                    ((List) nodeList).add(childNode);
                    continue;
                } else if (grandchildPattern instanceof ParameterSegment) {
                    ParameterSegment patternPattern = (ParameterSegment) grandchildPattern;
                    if (patternPattern.prefix == null && patternPattern.suffix == null) {
                        tertiary.add(childNode);
                        continue;
                    }
                } else if (grandchildPattern instanceof OptionalSegment) {
                    // not supported in a tree
                } else if (grandchildPattern instanceof MethodSegment) {
                    if (childNode.children.isEmpty()) {
                        if (!childNode.handlers.isEmpty()) {
                            LinkedHashMap mediaMap = (LinkedHashMap) multiHolder.quinary;
                            MethodKey mediaPathKey = ((MethodSegment) grandchildPattern).method;
                            Object mediaNodeList = mediaMap.get(mediaPathKey);
                            if (mediaNodeList == null) {
                                mediaNodeList = new ArrayList<>();
                                mediaMap.put(mediaPathKey, mediaNodeList);
                            }
                            ((List) mediaNodeList).add(childNode);
                        }
                        continue;
                    }
                } else if (grandchildPattern instanceof WildcardSegment) {
                    secondary.add(childNode);
                    continue;
                } else if (grandchildPattern instanceof PrefixPathMatcher && ((PrefixPathMatcher) grandchildPattern).prefix.length() <= 0) {
                    quaternary.add(childNode);
                    continue;
                }
            } else if (tertiary.size() <= 1 && secondary.size() <= 1 && quaternary.size() <= 1) {
                break;
            }
            // Any other segment ends grouping with a null tree. This covers OptionalSegment, a
            // ParameterSegment with a prefix or suffix, a MethodSegment with children, and unknown
            // kinds. The same happens when tertiary, secondary or quaternary holds more than one
            // node.
            multiHolder = null;
            break;
        }

        if (multiHolder == null) {
            return null;
        }

        LinkedHashMap primaryMap = (LinkedHashMap) multiHolder.primary;
        LinkedHashMap newPrimaryMap = new LinkedHashMap<>();
        for (Map.Entry entry2 : (Set<Map.Entry>) primaryMap.entrySet()) {
            String key2 = (String) entry2.getKey();
            // Subtrees are built recursively. A null at any depth makes the whole tree null.
            NodeTree node = buildTree((List) entry2.getValue());
            if (node == null) {
                newPrimaryMap = null;
                break;
            }
            newPrimaryMap.put(key2, node);
        }
        if (newPrimaryMap == null) {
            return null;
        }

        LinkedHashMap mediaMap = (LinkedHashMap) multiHolder.quinary;
        LinkedHashMap newMediaMap = new LinkedHashMap<>();
        for (Map.Entry entry2 : (Set<Map.Entry>) mediaMap.entrySet()) {
            MethodKey key2 = (MethodKey) entry2.getKey();
            // Each method key must map to exactly one node. Two handlers for the same method make
            // the tree null.
            ResultContext mediaNode = (ResultContext) CollectionUtils.singleOrNull((List) entry2.getValue());
            if (mediaNode == null) {
                newMediaMap = null;
                break;
            }
            QualityCompanion.INSTANCE.getClass();
            Quality empty = Qualities.DEFAULT;
            newMediaMap.put(key2, new HandlerNode(mediaNode, empty, 1.0));
        }

        if (newMediaMap == null) {
            return null;
        }

        ResultContext trailingChildNode = (ResultContext) CollectionUtils.singleOrNull((ArrayList) multiHolder.tertiary);
        ObjectPair trailingObjectPair;
        if (trailingChildNode != null) {
            NodeTree trailingNode = buildTree(ProtocolHelpers.singletonListOf(trailingChildNode));
            if (trailingNode == null) {
                return null;
            }
            String pathSegment = ((ParameterSegment) trailingChildNode.segment).name;
            trailingObjectPair = new ObjectPair(pathSegment, trailingNode);
        } else {
            trailingObjectPair = null;
        }

        ResultContext optionalChildNode = (ResultContext) CollectionUtils.singleOrNull((ArrayList) multiHolder.secondary);
        NodeTree optionalNode;
        if (optionalChildNode != null) {
            optionalNode = buildTree(ProtocolHelpers.singletonListOf(optionalChildNode));
            if (optionalNode == null) {
                return null;
            }
        } else {
            optionalNode = null;
        }

        ResultContext wildcardChildNode = (ResultContext) CollectionUtils.singleOrNull((ArrayList) multiHolder.quaternary);
        ObjectPair wildcardObjectPair;
        if (wildcardChildNode != null) {
            NodeTree wildcardNode = buildTree(ProtocolHelpers.singletonListOf(wildcardChildNode));
            if (wildcardNode == null) {
                return null;
            }
            String wildcardValue = ((PrefixPathMatcher) wildcardChildNode.segment).name;
            wildcardObjectPair = new ObjectPair(wildcardValue, wildcardNode);
        } else {
            wildcardObjectPair = null;
        }

        ResultContext finalLookupNode;
        if (!lookupNode.handlers.isEmpty()) {
            finalLookupNode = lookupNode;
        } else {
            finalLookupNode = null;
        }

        HandlerNode lookupWrapper = null;
        if (finalLookupNode != null) {
            QualityCompanion.INSTANCE.getClass();
            Quality empty = Qualities.DEFAULT;
            lookupWrapper = new HandlerNode(finalLookupNode, empty, 1.0);
        }

        // When several special children exist, the returned type follows this priority: a tertiary
        // parameter first, then the secondary node, then the quaternary prefix matcher.
        if (trailingObjectPair != null) {
            return new ExtendedMapHolder(newPrimaryMap, lookupNode, lookupWrapper, newMediaMap, trailingObjectPair);
        } else if (optionalNode != null) {
            return new OptionalChildTree(newPrimaryMap, lookupNode, lookupWrapper, newMediaMap, optionalNode);
        } else if (wildcardObjectPair != null) {
            return new CachedSettings(newPrimaryMap, lookupNode, lookupWrapper, newMediaMap, wildcardObjectPair);
        } else {
            return new NodeTree(newPrimaryMap, lookupNode, lookupWrapper, newMediaMap);
        }
    }

    public static final ConstructorSubstitution computeDiff(AbstractMemberDescriptor bd1, AbstractMemberDescriptor bd2) {
        bd1.getClass();
        bd2.getClass();
        bd1.getEmptyList().size();
        bd2.getEmptyList().size();
        Iterable iterable = bd1.getEmptyList();
        iterable.getClass();
        // Pairs bd1's type parameter constructors with bd2's default types by position.
        ArrayList list = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(iterable, 10));
        for (TypeParameter parameter : (Iterable<TypeParameter>) iterable) {
            list.add(parameter.getTypeConstructor());
        }
        Iterable iterable2 = bd2.getEmptyList();
        iterable2.getClass();
        ArrayList arrayList = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(iterable2, 10));
        for (TypeParameter parameter : (Iterable<TypeParameter>) iterable2) {
            DefaultType type = parameter.getDefaultType();
            type.getClass();
            arrayList.add(new TypeArgument(type));
        }
        Map map = CollectionUtilsKt.toMap(CollectionUtils.zip(list, arrayList));
        return new ConstructorSubstitution(map, (byte) 1);
    }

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
            // A long[] is returned as the same instance, so changes to the result affect the
            // input. An int[] is widened into a new array, and any other type gives null.
            result = (long[]) serializable;
        } else {
            result = null;
        }

        return result;
    }

    public static String sha256Hex(String input) {
        String hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA256");
            byte[] digestInput = input.getBytes("UTF-8");
            byte[] digestResult = digest.digest(digestInput);
            StringBuilder hexResult = new StringBuilder();
            for (byte b : digestResult) {
                // OR-ing in 0x100 forces three hex digits, so substring(1, 3) always yields two.
                // For example, 0x0A gives "10a", which becomes "0a".
                hexResult.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            hash = hexResult.toString();
        } catch (Exception er) {
            // Any failure, including an unknown digest name, gives null rather than throwing.
            hash = null;
        }
        return hash;
    }

}
