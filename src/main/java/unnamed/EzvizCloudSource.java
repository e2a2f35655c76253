/*
 * Connects one camera channel of a cloud account to the player. It lists the account's cameras,
 * reads PTZ capability flags and turns the cloud's recorded-video list into playable events. Video
 * and audio requests set flags in the shared state object. The first of addListener or onReset
 * starts a single EzvizSessionThread, which is released only once release or onDisconnect leaves
 * that state idle. The camera is addressed by settings.serverUrl as serial or serial:channel, and
 * settings.backupUrl carries a one-shot verification code that login and getRecordings consume. A
 * static per-serial timestamp map, shared by every instance, limits how often a new code is
 * requested.
 */
package unnamed;

import com.dalralix.dvr.camera.CommandCloudStorage;

import okhttp3.Response;
import okhttp3.FormBody;

import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.protocols.ezviz.EzvizCloudMediaSourceHandler;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EzvizCloudSource extends ActionQueueBase implements
        PlayerController2, CameraStreamListener, FloatSupplier, Progressive, StatusDescriber, OptionalState {

    public final Context context;
    public final CameraSettings settings;
    public final byte channelIndex;
    public final BitrateMeter progressGauge = new BitrateMeter();

    public volatile AudioCodecCallbacks session;
    public volatile ArloErrorHandler streamSource;
    public volatile VideoDecoderListener listener;
    /**
     * describe appends this only when it is non-null.
     */
    public volatile String connectionType;
    /**
     * When null, describe returns null and getPtzCapabilityFlags looks the device up through a
     * fresh login instead.
     */
    public volatile CloudDeviceInfo deviceInfo;
    public volatile int lastStatus = -1;

    /**
     * Created by whichever of addListener or onReset runs first and cleared only once the state
     * reports idle, so one worker serves both paths.
     */
    public EzvizSessionThread worker;
    /** The account client the session thread logged in with. */
    public volatile EzvizCloud cloud;
    /** The battery camera's background wake-up (EzvizSessionThread launches it). */
    public kotlinx.coroutines.Job scheduledTask;
    public volatile int wakeUpValue;

    public static final int[] SAMPLE_RATES = new int[]{
            96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350
    };

    /**
     * Maps a camera serial to the System.currentTimeMillis() at which a verification code was last
     * requested for it. Being static, it is shared by every instance, and each access synchronizes
     * on the map itself. An entry is removed once an encryption key is obtained for that serial.
     */
    public static final HashMap lastCodeSentTimes = new HashMap();
    /**
     * JSON keys searched in each cloud video's raw object for tag strings; getRecordings passes a
     * copy of all twelve and classifies the event from the tags found.
     */
    public static final String[] ALARM_TAG_KEYS = new String[]{
            "alarmType", "eventType", "recType", "detectType",
            "detectionType", "aiTag", "aiTags", "videoTag", "tag", "tags", "label", "labels"
    };

    public EzvizCloudSource(
            Context context,
            CameraSettings settings,
            int channelIndex
    ) {
        super((byte) 3);
        this.context = context;
        this.settings = settings;
        // The narrowing cast keeps only the low 8 bits, so a channel index above 127 wraps to a
        // negative value.
        this.channelIndex = (byte) channelIndex;
    }

    @Override
    public final int getPosition() {
        throw null;
    }

    @Override
    public final float getValue() {
        return progressGauge.averageSamples();
    }

    public final void notifyProgress(int progress) {
        // Progress is forwarded only while state flag 1 is set, the same flag isActive reports,
        // and only if a listener is attached.
        if (((CameraState2) this.state).has(1)) {
            VideoDecoderListener videoDecoderListener = this.listener;
            if (videoDecoderListener != null) {
                videoDecoderListener.onProgress(progress);
            }
        }
    }

    @Override
    public final boolean isReleased() {
        // Follows the shared state's idle check, so calling release alone does not make this true
        // while a flag set by onReset is still held.
        return ((CameraState2) this.state).isIdle();
    }

    @Override
    public final boolean isActive() {
        CameraState2 cameraState2 = (CameraState2) this.state;
        return cameraState2.has(1);
    }

    @Override
    public final void onPlaybackRequested(
            AudioCodecCallbacks info,
            ArloErrorHandler client
    ) {
        // getClass() serves as a null check: a null argument throws NullPointerException before
        // either field is assigned.
        info.getClass();
        client.getClass();
        this.session = info;
        this.streamSource = client;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final synchronized void addListener(VideoDecoderListener listener) {
        listener.getClass();
        this.listener = listener;
        CameraState2 cameraState2 = (CameraState2) this.state;
        cameraState2.startVideo();
        // The worker is created only if neither this path nor onReset has started one; the
        // method's lock keeps two concurrent callers from each starting a thread.
        EzvizSessionThread existingWorker = this.worker;
        if (existingWorker == null) {
            EzvizSessionThread ezvizSessionThread = new EzvizSessionThread(this);
            ezvizSessionThread.start();
            this.worker = ezvizSessionThread;
        }
    }

    @Override
    public final synchronized void onReset() {
        // onDisconnect sets this back to false on every call, even when it stops nothing else.
        this.settings.useHttps = true;
        CameraState2 cameraState2 = (CameraState2) this.state;
        cameraState2.startAudio();
        EzvizSessionThread existingWorker = this.worker;
        if (existingWorker == null) {
            EzvizSessionThread ezvizSessionThread = new EzvizSessionThread(this);
            ezvizSessionThread.start();
            this.worker = ezvizSessionThread;
        }
        // The session callback is told the source is open on every call, whether or not a worker
        // was just started; nothing happens if onPlaybackRequested has not supplied one yet.
        AudioCodecCallbacks audioCodecCallbacks = this.session;
        if (audioCodecCallbacks != null) {
            audioCodecCallbacks.onOpened();
        }
    }

    @Override
    public final synchronized void onDisconnect() {
        // The audio flag is cleared only when flag 2 is set. The worker is released only if that
        // leaves the state idle, so a flag set by addListener keeps it running.
        if (isRecording()) {
            CameraState2 cameraState2 = (CameraState2) this.state;
            cameraState2.stopAudio();
            CameraState2 cameraState22 = (CameraState2) this.state;
            if (cameraState22.isIdle()) {
                EzvizSessionThread ezvizSessionThread = this.worker;
                if (ezvizSessionThread != null) {
                    ezvizSessionThread.release();
                }
                this.worker = null;
            }
        }
        this.settings.useHttps = false;
    }

    @Override
    public final void release() {
        CameraState2 cameraState2 = (CameraState2) this.state;
        // Clears the video flag and listener first, then applies the same idle rule as
        // onDisconnect before tearing down the worker.
        cameraState2.stopVideo();
        this.listener = null;
        CameraState2 cameraState22 = (CameraState2) this.state;
        if (cameraState22.isIdle()) {
            EzvizSessionThread ezvizSessionThread = this.worker;
            if (ezvizSessionThread != null) {
                ezvizSessionThread.release();
            }
            this.worker = null;
        }
    }

    public final boolean isRecording() {
        CameraState2 cameraState2 = (CameraState2) this.state;
        return cameraState2.has(2);
    }

    /**
     * Returns 6 when device property "154", "31" or "30" equals the string "1", checked in that
     * order. It returns 0 otherwise, when no device matches, or on any exception, which is logged
     * as a warning. The cached deviceInfo device is used when present; otherwise it logs in
     * afresh, and that login consumes any pending code in settings.backupUrl.
     */
    public final int getPtzCapabilityFlags() {
        try {
            CloudDeviceInfo deviceInfo = this.deviceInfo;
            CloudDevice device;
            if (deviceInfo == null || (device = deviceInfo.device) == null) {
                ObjectPair key = getCameraKey();
                String uid = (String) key.first;
                EzvizCloud cloud = new EzvizCloud(context, CameraAccountStore.getUsername(context, settings), CameraAccountStore.getPassword(context, settings));
                loginToCloud(cloud);
                Iterator iterator = cloud.listDevices().iterator();
                Object found = null;
                while (iterator.hasNext()) {
                    Object candidate = iterator.next();
                    // Only the serial part of the camera key is compared, so a :channel suffix
                    // plays no part in finding the device.
                    if (((CloudDevice) candidate).serial.equals(uid)) {
                        found = candidate;
                        break;
                    }
                }
                device = (CloudDevice) found;
            }
            if (device != null) {
                Object match = device.props.get("154");
                // The double negation means the property equals "1", which falls through to return
                // 6; for example props {"154":"0","31":"1"} give 6, and all three absent give 0.
                if (!(!Intrinsics.areEqual(match, "1"))) {
                } else {
                    match = device.props.get("31");
                    if (!(!Intrinsics.areEqual(match, "1"))) {
                    } else {
                        match = device.props.get("30");
                        if (!(!Intrinsics.areEqual(match, "1"))) {
                            return 6;
                        }
                        return 0;
                    }
                }
                return 6;
            }
        } catch (Exception e) {
            Logger2.INSTANCE.setTag("r06");
            LogLevel level = LogLevel.WARN;
            Throwable origin = new Throwable();
            Logger2 logger = Logger2.INSTANCE;
            if (logger.isLoggable(level)) {
                String message = MessageTypes.format("[EZVIZ] [uid ", settings.serverUrl, "] PTZ capabilities failed: ", e.getMessage());
                Logger2.INSTANCE.log(level, message, null, origin);
            }
        }
        return 0;
    }

    /**
     * Logs in with the stored credentials and returns one CloudCameraEntry per device channel.
     * Authentication failures become RetryableIOException with true and other login failures
     * become it with false.
     */
    public final List listCameras() {
        try {
            EzvizCloud cloud1 = new EzvizCloud(context, CameraAccountStore.getUsername(context, settings), CameraAccountStore.getPassword(context, settings));
            try {
                // loginToCloud does not declare CloudAuthException
                if (false) {
                    throw (CloudAuthException) null;
                }
                loginToCloud(cloud1);
            } catch (CloudAuthException e) {
                throw new RetryableIOException(true, e.getMessage());
            } catch (CloudLoginException e2) {
                throw new RetryableIOException(false, e2.getMessage());
            }
            ArrayList cameras = new ArrayList();
            ArrayList devices = cloud1.listDevices();
            Logger2 logger = Logger2.INSTANCE;
            Throwable origin = ProtocolUtils.newThrowableWithMessage(logger, "r06");
            LogLevel infoLevel = LogLevel.INFO;
            if (logger.isLoggable(infoLevel)) {
                String arr = ProtocolUtils.concatIntPair(devices.size(), "[EZVIZ] Cloud returned ", " device(s)");
                Logger2.INSTANCE.log(infoLevel, arr, null, origin);
            }
            Iterator iterator = devices.iterator();
            while (iterator.hasNext()) {
                CloudDevice device = (CloudDevice) iterator.next();
                List channels1 = device.channels;
                // A device with no channels is only logged here; the channel loop below then adds
                // nothing for it.
                if (channels1.isEmpty()) {
                    Logger2 warnLogger = Logger2.INSTANCE;
                    warnLogger.setTag("r06");
                    Throwable warnOrigin = new Throwable();
                    LogLevel warnLevel = LogLevel.WARN;
                    if (warnLogger.isLoggable(warnLevel)) {
                        String message = MessageBuilder2.concat("[EZVIZ] Device '", device.name, "' (", device.serial, ") has no channels, skipped");
                        Logger2.INSTANCE.log(warnLevel, message, null, warnOrigin);
                    }
                }
                int size = channels1.size();
                boolean isMultiChannel;
                isMultiChannel = size > 1;
                Iterator channels = channels1.iterator();
                while (true) {
                    if (!channels.hasNext()) {
                        break;
                    }
                    ErrorInfo channel = (ErrorInfo) channels.next();
                    CloudCameraEntry deviceInfo2 = new CloudCameraEntry();
                    if (isMultiChannel) {
                        String str = channel.message;
                        // An empty channel message falls back to the device name: device "Hall"
                        // with channels 1 and 2 and blank messages gives "Hall (ch 1)" and "Hall
                        // (ch 2)".
                        if (str.length() == 0) {
                            str = null;
                        }
                        if (str == null) {
                            str = device.name;
                        }
                        int code = channel.code;
                        deviceInfo2.name = str + " (ch " + code + ")";
                    } else {
                        deviceInfo2.name = device.name;
                    }
                    // Only a single-channel device on channel 1 keeps the bare serial. Every other
                    // case becomes serial:code, e.g. S1:2, which getCameraKey splits back into
                    // serial and channel. A lone channel numbered 3 yields S1:3 while its name
                    // stays the plain device name.
                    String serial = !isMultiChannel && channel.code == 1 ? device.serial :
                            new StringBuilder(device.serial)
                                    .append(":")
                                    .append(channel.code)
                                    .toString();
                    deviceInfo2.id = serial;
                    Logger2 paramLogger = Logger2.INSTANCE;
                    Throwable newThrowableWithMessage = ProtocolUtils.newThrowableWithMessage(paramLogger, "r06");
                    if (paramLogger.isLoggable(infoLevel)) {
                        String message = MessageTypes.format("[EZVIZ] Camera '", deviceInfo2.name, "' uid ", deviceInfo2.id);
                        Logger2.INSTANCE.log(infoLevel, message, null, newThrowableWithMessage);
                    }
                    cameras.add(deviceInfo2);
                }
            }
            return cameras;
        } catch (Throwable undeclared) {
            // Any throwable, including the RetryableIOException thrown above, propagates unchanged
            // without a throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Fails before any network call when the username or password is empty. The code in
     * settings.backupUrl is read and cleared before login, so it is offered to one login attempt
     * only, whether that attempt succeeds or throws; null is passed when none is stored.
     */
    public final void loginToCloud(EzvizCloud cloud) throws CloudLoginException {
        if (CameraAccountStore.getPassword(context, settings).length() == 0 || CameraAccountStore.getUsername(context, settings).length() == 0) {
            throw new CloudLoginException("EZVIZ username or password not specified");
        }
        String verificationCode = settings.backupUrl;
        settings.backupUrl = null;
        cloud.login(verificationCode);
    }

    /**
     * Returns events for cloud videos whose start lies in [toTimeMs, fromTimeMs], so the first
     * argument is the lower bound. It returns null when the list request or a code-send request
     * gets a non-200 result and an empty list when nothing matches. It throws RetryableIOException
     * when encrypted videos need a verification code.
     */
    public final ArrayList getRecordings(long toTimeMs, long fromTimeMs) {
        try {
            ObjectPair cameraKey = getCameraKey();
            String serial = (String) cameraKey.first;
            int channelNo = ((Number) cameraKey.second).intValue();
            String currentVerificationCode;
            // A code is taken from settings.backupUrl here only if one was requested for this
            // serial within the last ten minutes. The field is then cleared, so loginToCloud below
            // receives null; otherwise the field is left for loginToCloud to consume.
            if (isCodeRecentlySent(serial)) {
                String enteredCode = settings.backupUrl;
                if (enteredCode == null || (currentVerificationCode = StringsKt.trim((CharSequence) enteredCode).toString()) == null
                        || currentVerificationCode.length() == 0) {
                    currentVerificationCode = null;
                }
                settings.backupUrl = null;
            } else {
                currentVerificationCode = null;
            }
            EzvizCloud cloud = new EzvizCloud(context, CameraAccountStore.getUsername(context, settings), CameraAccountStore.getPassword(context, settings));
            loginToCloud(cloud);
            // Clamping 50 into 1..50 leaves 50, the number of videos this request asks for.
            int limit = CoreUtils2.coerceInInt(50, 1, 50);
            String encodedSerial = URLEncoder.encode(serial, "UTF-8");
            JSONObject videoListResponse = cloud.requestWithRetry(HttpMethod.GET, Util.appendIntTriple(new StringBuilder("/v3/clouds/videos/list?deviceSerial=")
                    .append(encodedSerial)
                    .append("&channelNo=")
                    .append(channelNo), "&limit=", limit, "&videoType=2&supportMultiChannelSharedService=0"), null, null);
            // Only result code 200 is handled; any other code is logged in the else branch and the
            // method returns null.
            int res = EzvizJson.getResultCode(videoListResponse);
            if (res == 200) {
                JSONArray videos = videoListResponse.optJSONArray("videos");
                if (videos == null) {
                    videos = new JSONArray();
                }
                int videoCount = videos.length();
                String keysInfo;
                // When the list is empty, the response's top-level keys are logged to show what
                // came back instead.
                if (videos.length() == 0) {
                    Iterator it = videoListResponse.keys();
                    keysInfo = ", response keys " + SequencesKt.toList(SequencesKt.asSequence(it));
                } else {
                    keysInfo = "";
                }
                Log.i("EzvizCloud", MessageBuilder2.startChannel("[EZVIZ] Cloud video list for ", serial, " channel ", channelNo, ": ").append(videoCount).append(" video(s)").append(keysInfo).toString());
                List result;
                if (videos.length() == 0) {
                    result = CollectionsKt.emptyList();
                } else {
                    // The first entry is logged field by field, before sorting, for diagnostics
                    // only.
                    JSONObject first = videos.optJSONObject(0);
                    if (first != null) {
                        String seqId = EzvizJson.getString("seqId", first);
                        String startTime = EzvizJson.getString("startTime", first);
                        String stopTime = EzvizJson.getString("stopTime", first);
                        String videoLong = EzvizJson.getString("videoLong", first);
                        String videoType = EzvizJson.getString("videoType", first);
                        String crypt = EzvizJson.getString("crypt", first);
                        String streamUrl = EzvizJson.getString("streamUrl", first);
                        String coverPic = EzvizJson.getString("coverPic", first);
                        Long startTime2 = EzvizJson.optLongField("startTime", first);
                        StringBuilder sb2 = Strings.buildMessage("[EZVIZ] Latest cloud video: seqId '", seqId, "', startTime '", startTime, "', stopTime '");
                        ProtocolUtils.appendFour(sb2, stopTime, "', videoLong '", videoLong, "', videoType '");
                        ProtocolUtils.appendFour(sb2, videoType, "', crypt '", crypt, "', streamUrl '");
                        Log.i("EzvizCloud", sb2.append(streamUrl).append("', cover ").append(coverPic.length() > 0).append(", cover startTime ").append(startTime2).toString());
                    }
                    boolean needDetails = false;
                    int count = videos.length();
                    // One entry without a streamUrl, or one that is not a JSON object, triggers a
                    // details request for the whole list.
                    for (int index = 0; index < count; index++) {
                        JSONObject jsonObject = videos.optJSONObject(index);
                        String itemStreamUrl = jsonObject != null ? EzvizJson.getString("streamUrl", jsonObject) : null;
                        if (itemStreamUrl == null || itemStreamUrl.length() == 0) {
                            needDetails = true;
                        }
                    }
                    if (needDetails) {
                        // Details replace the list only when non-null. A failed request is logged
                        // and the original entries are kept, so entries without a streamUrl still
                        // become events but get no playable URL.
                        try {
                            JSONArray details = cloud.fetchVideoDetails(serial, channelNo, videos);
                            if (details != null) {
                                videos = details;
                            }
                        } catch (IOException e) {
                            MessageTypes.logConcat("[EZVIZ] Cloud video details failed: ", e.getMessage(), "EzvizCloud");
                        }
                    }
                    ArrayList list = new ArrayList();
                    result = list;
                    int total = videos.length();
                    for (int index = 0; index < total; index++) {
                        JSONObject item = videos.optJSONObject(index);
                        if (item != null) {
                            String seqId = EzvizJson.getString("seqId", item);
                            Long parsedStartTime = EzvizJson.optLongField("startTime", item);
                            CloudVideo video;
                            // An entry needs both a parseable startTime and a non-empty seqId;
                            // otherwise it is logged as skipped.
                            if (parsedStartTime != null) {
                                long startTimeValue = parsedStartTime;
                                if (seqId.length() != 0) {
                                    // A positive videoLong is used as is. Otherwise stopTime minus
                                    // startTime is used when stopTime is later, else 0. E.g.
                                    // videoLong 0, startTime 1000 and stopTime 31000 give 30000,
                                    // clamped into 0..Integer.MAX_VALUE before the int cast.
                                    long duration = item.optLong("videoLong", 0L);
                                    if (duration <= 0L) {
                                        Long parsedStopTime = EzvizJson.optLongField("stopTime", item);
                                        if (parsedStopTime != null && parsedStopTime > startTimeValue) {
                                            duration = parsedStopTime - startTimeValue;
                                        }
                                    }
                                    int durationValue = (int) CoreUtils2.coerceInLong(duration, 0L, Integer.MAX_VALUE);
                                    String coverPic = EzvizJson.getString("coverPic", item);
                                    String streamUrl = EzvizJson.getString("streamUrl", item);
                                    // storageVersion and videoType default to 2 when absent.
                                    // fileSize and crypt are read as base-10 strings and fall back
                                    // to 0 if missing or unparseable.
                                    int storageVersion = item.optInt("storageVersion", 2);
                                    int videoType = item.optInt("videoType", 2);
                                    Long fileSize = StringsKt.toLongOrNull(EzvizJson.getString("fileSize", item), 10);
                                    long fileSizeValue = fileSize != null ? fileSize.longValue() : 0L;
                                    Integer crypt = StringsKt.toIntOrNull(EzvizJson.getString("crypt", item), 10);
                                    int cryptValue = crypt != null ? crypt.intValue() : 0;
                                    video = new CloudVideo(seqId, startTimeValue, durationValue, coverPic, streamUrl, storageVersion, videoType, fileSizeValue, cryptValue, item);
                                } else {
                                    video = null;
                                }
                            } else {
                                video = null;
                            }
                            if (video != null) {
                                list.add(video);
                            } else {
                                Strings.logMessage("[EZVIZ] Skipped cloud video '", EzvizJson.getString("seqId", item), "'", "EzvizCloud");
                            }
                        }
                    }
                    if (list.size() > 1) {
                        // Sorting by startTime ascending makes the events come out oldest first.
                        CollectionsKt.sortWith(list, (a, b) -> Long.compare(((CloudVideo) a).startTime, ((CloudVideo) b).startTime));
                    }
                }
                Iterable cloudEvents = result;
                ArrayList matching = new ArrayList();
                for (Object candidate : cloudEvents) {
                    long videoStart = ((CloudVideo) candidate).startTime;
                    // Both bounds are inclusive: with toTimeMs 1000 and fromTimeMs 2000, starts of
                    // 1000 and 2000 match and 2001 does not.
                    if (toTimeMs <= videoStart && videoStart <= fromTimeMs) {
                        matching.add(candidate);
                    }
                }
                Logger2.INSTANCE.setTag("r06");
                Logger2.INSTANCE.logLazy(new LogMessageSupplier(this, matching, cloudEvents, toTimeMs, fromTimeMs, (byte) 1));
                ArrayList events = new ArrayList();
                // With no match, no ticket or key is requested and the empty events list is
                // returned.
                if (!matching.isEmpty()) {
                    String cameraTicket;
                    try {
                        // A ticket failure is only logged, and the empty string is still put into
                        // each EzvizVideoRef.
                        cameraTicket = cloud.getCameraTicket(channelNo, serial);
                    } catch (IOException e2) {
                        Logger2.INSTANCE.setTag("r06");
                        LogLevel level = LogLevel.WARN;
                        Throwable origin2 = new Throwable();
                        Logger2 logger2 = Logger2.INSTANCE;
                        if (logger2.isLoggable(level)) {
                            String message = MessageTypes.format("[EZVIZ] [uid ", settings.serverUrl, "] ", e2.getMessage());
                            Logger2.INSTANCE.log(level, message, null, origin2);
                        }
                        cameraTicket = "";
                    }
                    // Key and code handling runs only when at least one matching video has a
                    // non-zero crypt value.
                    boolean hasEncryptedVideo = false;
                    Iterator iterator = matching.iterator();
                    while (iterator.hasNext()) {
                        if (((CloudVideo) iterator.next()).crypt != 0) {
                            hasEncryptedVideo = true;
                            break;
                        }
                    }
                    String encryptKey = null;
                    if (hasEncryptedVideo) {
                        // Separates a failed key request, after which events are built with a null
                        // key, from a request that returned no key, which leads to the
                        // verification-code path.
                        boolean keyRequestFailed = false;
                        try {
                            // getEncryptKey does not declare IOException
                            if (false) {
                                throw (IOException) null;
                            }
                            encryptKey = cloud.getEncryptKey(serial, currentVerificationCode);
                        } catch (IOException e2) {
                            Logger2.INSTANCE.setTag("r06");
                            LogLevel level2 = LogLevel.WARN;
                            Throwable origin3 = new Throwable();
                            Logger2 logger3 = Logger2.INSTANCE;
                            if (logger3.isLoggable(level2)) {
                                String message3 = MessageTypes.format("[EZVIZ] [uid ", settings.serverUrl, "] ", e2.getMessage());
                                Logger2.INSTANCE.log(level2, message3, null, origin3);
                            }
                            keyRequestFailed = true;
                        }
                        if (encryptKey != null) {
                            // A key means the code worked or was not needed, so this serial's
                            // ten-minute marker is dropped.
                            synchronized (lastCodeSentTimes) {
                                lastCodeSentTimes.remove(serial);
                            }
                        } else if (!keyRequestFailed) {
                            // A code was supplied and still no key came back, so it is reported as
                            // wrong without a new one being sent.
                            if (currentVerificationCode != null) {
                                throw new RetryableIOException(true, "Wrong EZVIZ verification code. Try again.");
                            }
                            // A new code is requested at most once per ten-minute window per
                            // serial; repeated calls inside that window only throw the prompt
                            // below.
                            if (!isCodeRecentlySent(serial)) {
                                FormBody.Builder formBuilder = new FormBody.Builder();
                                formBuilder.add("bizType", "DEVICE_AUTH_CODE");
                                formBuilder.add("from", cloud.account);
                                FormBody form = formBuilder.build();
                                JSONObject codeResponse = cloud.requestWithRetry(HttpMethod.POST, "/v3/users/checkcode/mt", form, null);
                                int code = EzvizJson.getResultCode(codeResponse);
                                if (code != 200) {
                                    ErrorLog.log(Strings.formatError(code, "EZVIZ failed to send verification code: ", EzvizJson.getResultDesc(codeResponse), " (code ", ")"));
                                    // A failed send is logged and null is returned, without the
                                    // code prompt being thrown.
                                    return null;
                                }
                                JSONObject contact = codeResponse.optJSONObject("contact");
                                Log.i("EzvizCloud", "[EZVIZ] Verification code for camera encryption key sent by " + (contact != null ? EzvizJson.getString("type", contact) : null));
                                // The send time is recorded only after a 200 result. That opens
                                // the window in which the next call reads the entered code from
                                // settings.backupUrl.
                                synchronized (lastCodeSentTimes) {
                                    lastCodeSentTimes.put(serial, System.currentTimeMillis());
                                }
                            }
                            // Thrown whether a code was just sent or one is still pending, so the
                            // caller can prompt for it and call again.
                            throw new RetryableIOException(true, "CloudPlay recordings are encrypted. Enter EZVIZ verification code sent by email/SMS or camera verification code from camera sticker.");
                        }
                    }

                    HashSet hashSet = new HashSet();
                    Iterator it2 = matching.iterator();
                    while (it2.hasNext()) {
                        CloudVideo video = (CloudVideo) it2.next();
                        // Tags from every matching video are also gathered in hashSet for the
                        // summary log after the loop.
                        ArrayList videoTags = AppHelper.collectStrings(video.raw, Arrays.copyOf(ALARM_TAG_KEYS, 12));
                        hashSet.addAll(videoTags);
                        CloudMediaRequest cloudMediaRequest = new CloudMediaRequest(CommandCloudStorage.StreamFormat.MP4, video.startTime);
                                                cloudMediaRequest.duration = video.duration;
                        // Videos whose tags match no event type are reported as EventType.Video.
                        EventType detect2 = AppHelper.detectEventType(videoTags);
                        if (detect2 == null) {
                            detect2 = EventType.Video;
                        }
                        cloudMediaRequest.type = detect2;
                        if (video.streamUrl.length() > 0) {
                            String videoUrl = video.streamUrl;
                            String seqId = video.seqId;
                            EzvizVideoRef videoRef = new EzvizVideoRef(serial, cameraTicket, videoUrl, channelNo, seqId, video.startTime, video.duration, video.storageVersion, video.videoType, video.fileSize);
                            StringBuilder urlBuilder = new StringBuilder()
                                    .append("ezviz://")
                                    .append(videoUrl)
                                    .append("/")
                                    .append(serial)
                                    .append("/");
                            cloudMediaRequest.url = urlBuilder
                                    .append(channelNo)
                                    .append("/")
                                    .append(seqId)
                                    .toString();
                            // Only an encrypted video receives the key; an unencrypted one gets
                            // null even when a key was fetched.
                            cloudMediaRequest.mediaSourceHandler = new EzvizCloudMediaSourceHandler(videoRef, video.crypt != 0 ? encryptKey : null);
                        }
                        // The prefix check is case-sensitive and matches both http and https
                        // covers. The cover interceptor gets the key, possibly null, whatever the
                        // video's crypt value.
                        boolean httpCover = StringsKt.startsWith(video.coverPic, "http", false);
                        if (httpCover) {
                            cloudMediaRequest.imageUrl = video.coverPic;
                            cloudMediaRequest.imageInterceptor = new PictureKey(encryptKey, (byte) 2);
                        }
                        events.add(new CloudEvent(cloudMediaRequest));
                    }
                    Logger2.INSTANCE.setTag("r06");
                    Logger2.INSTANCE.logLazy(new CameraLogMessage(this, matching, hashSet, (byte) 11));
                }

                return events;
            } else {
                ErrorLog.log(Strings.formatError(res, "EZVIZ cloud video list failed: ", EzvizJson.getResultDesc(videoListResponse), " (code ", ")"));
                return null;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Parses settings.serverUrl after trimming: "S1:2" gives (S1, 2) and "S1" gives (S1, 1).
     * "S1:x" also gives channel 1, because a non-numeric channel falls back to 1. A null or blank
     * value throws CameraKeyException.
     */
    public final ObjectPair getCameraKey() throws CameraKeyException {
        String str = settings.serverUrl;
        String trim = str != null ? StringsKt.trim((CharSequence) str).toString() : null;
        if (trim == null || (trim.length() == 0)) {
            throw new CameraKeyException("Select EZVIZ camera from Camera UID list");
        } else {
            Integer channel;
            return new ObjectPair(StringsKt.substringBefore(trim, ':', trim),
                    (channel = StringsKt.toIntOrNull(StringsKt.substringAfter(trim, ':', ""), 10)) != null ? channel.intValue() : 1);
        }
    }

    public final synchronized void cancelPendingTask() {
        kotlinx.coroutines.Job job = this.scheduledTask;
        if (job != null) {
            job.cancel(null);
        }
        // A second call finds the reference null and does nothing.
        scheduledTask = null;
    }

    /**
     * Returns null until deviceInfo is set. Device lines are written only when a device is
     * present, and IP and connection lines only when non-empty or non-null. The result can
     * therefore be an empty string or begin with a newline.
     */
    @Override
    public final String describe() {
        final CloudDeviceInfo deviceInfo2 = this.deviceInfo;
        if (deviceInfo2 == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        final CloudDevice device = deviceInfo2.device;
        boolean hasDevice = device != null;
        if (hasDevice) {
            sb.append("Name - ").append(device.name);
            sb.append("\nModel - ").append(device.model);
            sb.append("\nSerial - ").append(device.serial);
            if (!device.category.isEmpty()) {
                sb.append("\nCategory - ").append(device.category);
            }
        }
        final String localIp = deviceInfo2.localIp;
        if (localIp.length() > 0) {
            sb.append("\nLocal IP - ").append(localIp);
        }
        final String wanIp = deviceInfo2.wanIp;
        if (wanIp.length() > 0) {
            sb.append("\nWAN IP - ").append(wanIp);
        }
        final String connectionType2 = connectionType;
        if (connectionType2 != null) {
            sb.append("\nConnection - ").append(connectionType2);
        }
        return sb.toString();
    }

    public static boolean isCodeRecentlySent(String str) {
        synchronized (lastCodeSentTimes) {
            Long l = (Long) lastCodeSentTimes.get(str);
            // True only if a code was sent for this serial less than 600000 ms (10 * 60 * 1000,
            // ten minutes) ago; an unknown serial gives false.
            return l != null && System.currentTimeMillis() - l < 10 * 60 * 1000L;
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. Callers infer T
        // as RuntimeException and need no throws clause, and they write throw sneakyThrow(...)
        // only for flow analysis since this never returns.
        throw (T) thrown;
    }
}
