/*
 * Drives one camera session. The video, audio and talk flags live on the shared state object, and
 * each start or stop call flips a flag and then posts a RaltaraSessionTask to the main-thread
 * handler. Connecting runs on a separate worker thread numbered by connectionId, and registerUser
 * obtains an access id and token over HTTP. Pan, fill-light and siren requests go to whichever
 * stream is currently active. Talk follows a fixed order: setDataSource starts the recorder,
 * onAudioSamples frames and encodes microphone samples, and onRecordingStopped ends the talk
 * stream and frees the encoder.
 */
package unnamed;

import okhttp3.OkHttpClient;

import okhttp3.RequestBody;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MediaType;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class RaltaraSession
extends ActionQueueBase
implements ControllerView {
    public final String accessToken;
    public final String cameraUid;
    public final Context context;
    public final BitrateMeter angleProvider;
    public final ReconnectTimer retryScheduler;
    public AudioCodecCallbacks streamer;
    /**
     * Checked by onReset: the streamer is told the codec opened only when this is already
     * non-null.
     */
    public volatile AudioCodecContext audioCodec;
    public final VideoCodecContext codecContext;
    public VideoDecoderListener callback;
    /**
     * Stream the session currently uses. It is read by the audio callback and by every command
     * method, and commands are dropped while it is null.
     */
    public volatile ProbeSender activeStream;
    /**
     * Incremented by startConnect on every attempt and handed to the worker task, so each attempt
     * carries its own number.
     */
    public int connectionId;
    /**
     * Stream on which talk was last started. It is compared with activeStream so that a different
     * stream gets startTalk before audio is sent, and it is guarded by talkLock.
     */
    public ProbeSender talkStream;
    public AmrEncoder amrEncoder;
    public final Handler mainHandler;
    /**
     * Guards talkStream, amrEncoder, pcmBuffer and pcmBufferPos, which both the audio callback and
     * onRecordingStopped change.
     */
    public final Object talkLock;
    /**
     * One encoder frame of 160 samples; pcmBufferPos counts the filled ones and stays between 0
     * and 159 across calls.
     */
    public final short[] pcmBuffer;
    public int pcmBufferPos;
    public DelegateHolder talkRecorder;
    public AudioLevelListener audioSink;
    public int talkFrameCount;
    public Thread workerThread;
    public final CameraSettings settings;
    public final String model;

    public RaltaraSession(Context context, CameraSettings settings, String accessToken, String model, String cameraUid) {
        super((byte) 3);
        this.context = context;
        this.settings = settings;
        this.accessToken = accessToken;
        this.model = model;
        this.cameraUid = cameraUid;
        this.codecContext = new VideoCodecContext((short)1);
        this.angleProvider = new BitrateMeter();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.talkLock = new Object();
        this.pcmBuffer = new short[160];
        // Timeouts run through the main handler, and reportError cancels the pending one.
        this.retryScheduler = new ReconnectTimer(new DispatchCallable(this, (byte)20), this.mainHandler);
    }

    @Override
    public final void addListener(VideoDecoderListener videoDecoderListener) {
        // Stores the listener before posting the task; notifyProgress, reportError and
        // startConnect all report through it.
        this.callback = videoDecoderListener;
        ((CameraState2) this.state).startVideo();
        RaltaraSessionTask task = new RaltaraSessionTask(this, (byte)3);
        this.mainHandler.post(task);
    }

    @Override
    public final boolean isActive() {
        // Only flag 2 counts here, whereas isActive2 also accepts flags 1 and 4.
        return ((CameraState2) this.state).has(2);
    }

    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks audioCodecCallbacks, ArloErrorHandler arloErrorHandler) {
        this.streamer = audioCodecCallbacks;
    }

    @Override
    public final void onReset() {
        ((CameraState2) this.state).startAudio();
        // The streamer is told the codec is open only when both the codec and the streamer exist;
        // otherwise only the task is posted.
        if (this.audioCodec != null) {
            AudioCodecCallbacks audioCodecCallbacks = this.streamer;
            if (audioCodecCallbacks != null) {
                audioCodecCallbacks.onOpened();
            }
        }
        this.mainHandler.post(new RaltaraSessionTask(this, (byte)3));
    }

    @Override
    public final boolean isReleased() {
        return ((CameraState2) this.state).isIdle();
    }

    @Override
    public final void release() {
        ((CameraState2) this.state).stopVideo();
        RaltaraSessionTask task = new RaltaraSessionTask(this, (byte)0);
        this.mainHandler.post(task);
    }

    @Override
    public final void onRecordingStopped() {
        // Returns without posting anything when talk is not running, so a second stop does
        // nothing.
        if (!((CameraState2) this.state).has(4)) {
            return;
        }
        ((CameraState2) this.state).stopTalk();
        DelegateHolder delegateHolder = this.talkRecorder;
        if (delegateHolder != null) {
            delegateHolder.stop();
        }
        this.talkRecorder = null;
        // Holding talkLock means no frame is being encoded while the stream is cleared and the
        // encoder released.
        synchronized (this.talkLock) {
            ProbeSender stream = this.talkStream;
            // The end-of-talk packet goes only to a stream that is still streaming and not closed;
            // a dead stream is just dropped.
            if (stream != null && stream.streaming && !stream.closed.get()) {
                stream.sendData(AmplifyHelper.buildPacket(false));
                Log.i("RaltaraSession", "[Raltara] Talk stopped");
            }
            this.talkStream = null;
            AmrEncoder encoder = this.amrEncoder;
            if (encoder != null) {
                MediaCodec codec = encoder.codec;
                try {
                    codec.stop();
                }
                catch (IllegalStateException illegalStateException) {
                    // codec was not running; releasing it is still required
                }
                codec.release();
            }
            this.amrEncoder = null;
            // Discards any partial frame so the next talk session starts filling at sample 0.
            this.pcmBufferPos = 0;
        }
        AudioLevelListener sink = this.audioSink;
        if (sink != null) {
            ((AudioPanel) sink).resetSendState();
        }
        this.mainHandler.post(new RaltaraSessionTask(this, (byte)0));
    }

    @Override
    public final void setDataSource(AudioLevelListener audioLevelListener, Uri uri) {
        CameraState2 sessionState = (CameraState2) this.state;
        // Ignored while talk is already running, so a second call neither replaces the sink nor
        // starts a second recorder.
        if (sessionState.has(4)) {
            return;
        }
        this.audioSink = audioLevelListener;
        sessionState.startTalk();
        ((AudioPanel) audioLevelListener).postGraphUpdate();
        DelegateHolder delegateHolder = new DelegateHolder(this.context, 16000, 320, uri);
        ((StreamListener) delegateHolder.delegate).setListener(this);
        delegateHolder.start();
        this.talkRecorder = delegateHolder;
        RaltaraSessionTask task = new RaltaraSessionTask(this, (byte)3);
        this.mainHandler.post(task);
    }

    @Override
    public final void onAudioSamples(short[] samples, int n) {
        if (!((CameraState2) this.state).has(4)) {
            return;
        }
        synchronized (this.talkLock) {
            ProbeSender stream = this.activeStream;
            talk: {
                // Flag 4 is checked again inside the lock, because onRecordingStopped clears it
                // before it takes talkLock.
                if (stream != null && stream.streaming && ((CameraState2) this.state).has(4)) {
                    // A different activeStream needs startTalk first. If that fails, this batch is
                    // skipped and the next callback tries again.
                    if (this.talkStream != stream) {
                        if (!stream.startTalk()) {
                            break talk;
                        }
                        this.talkStream = stream;
                        this.pcmBufferPos = 0;
                        this.talkFrameCount = 0;
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("k76");
                        LogLevel logLevel = LogLevel.INFO;
                        Throwable throwable = new Throwable();
                        if (logger.isLoggable(logLevel)) {
                            Logger2.INSTANCE.log(logLevel, "[Wyze] Raltara talk started", null, throwable);
                        }
                    }
                    // The encoder is created on the first samples and reused until talk stops. If
                    // creation fails, task code 2 is posted and the batch is dropped.
                    AmrEncoder encoder = this.amrEncoder;
                    if (encoder == null) {
                        try {
                            encoder = new AmrEncoder();
                            this.amrEncoder = encoder;
                        }
                        catch (Exception exception) {
                            Logger2 logger = Logger2.INSTANCE;
                            logger.setTag("k76");
                            LogLevel logLevel = LogLevel.ERROR;
                            if (logger.isLoggable(logLevel)) {
                                Logger2.INSTANCE.log(logLevel, "[Wyze] Failed to create AMR encoder", exception, exception);
                            }
                            this.mainHandler.post(new RaltaraSessionTask(this, (byte)2));
                            break talk;
                        }
                    }
                    // Collect samples into fixed-size frames and encode each full frame
                    int end;
                    for (int offset = 0; offset < n; offset = end) {
                        // Example: with 100 samples already buffered and n = 100, the first chunk
                        // is min(60, 100) = 60, which fills the frame, so it is encoded and the
                        // position resets. The second chunk is min(160, 40) = 40, leaving the
                        // position at 40 for the next call.
                        int chunk = Math.min(this.pcmBuffer.length - this.pcmBufferPos, n - offset);
                        short[] buffer = this.pcmBuffer;
                        int position = this.pcmBufferPos;
                        end = offset + chunk;
                        System.arraycopy(samples, offset, buffer, position, end - offset);
                        int filled = this.pcmBufferPos += chunk;
                        short[] frame = this.pcmBuffer;
                        if (filled == frame.length) {
                            this.pcmBufferPos = 0;
                            // Each full frame is encoded with a callback bound to the stream
                            // captured above, not to whatever becomes active later.
                            encoder.encode(frame, new TalkFrameCallback(stream, this, (byte)1));
                        }
                    }
                }
            }
        }
        // Runs outside the lock and even when nothing was encoded, so the send level still updates
        // while no stream is ready.
        AudioLevelListener sink = this.audioSink;
        if (sink != null) {
            short level = AppUtils2.computeAudioLevel(samples, 0, n);
            ((AudioPanel) sink).setSendVolume(level);
        }
    }

    @Override
    public final float getValue() {
        return this.angleProvider.averageSamples();
    }

    @Override
    public final String describe() {
        HashMap registry = StreamUrlBuilder.cache;
        return StreamUrlBuilder.describe(this.settings);
    }

    @Override
    public final void setState(ControlCommand command) {
        Float angle;
        // Maps the command ordinal to a heading in degrees. Ordinal 9 means stop, and any other
        // ordinal returns without sending anything.
        switch (command.ordinal()) {
            case 1: {
                angle = 270.0f;
                break;
            }
            case 2: {
                angle = 90.0f;
                break;
            }
            case 3: {
                angle = 180.0f;
                break;
            }
            case 4: {
                angle = 0.0f;
                break;
            }
            case 5: {
                angle = 225.0f;
                break;
            }
            case 6: {
                angle = 315.0f;
                break;
            }
            case 7: {
                angle = 135.0f;
                break;
            }
            case 8: {
                angle = 45.0f;
                break;
            }
            case 9: {
                angle = null;
                break;
            }
            default: {
                return;
            }
        }
        // For example, ordinal 3 gives angle 180.0, sent as {"cmd":8,"angle":180.0,"stop":0},
        // while stop sends {"cmd":8,"stop":1}.
        String json = angle == null ? "{\"cmd\":8,\"stop\":1}" : "{\"cmd\":8,\"angle\":" + angle + ",\"stop\":0}";
        ProbeSender raltaraSession2 = this.activeStream;
        if (raltaraSession2 != null) {
            byte[] bytes = json.getBytes(kotlin.text.Charsets.UTF_8);
            raltaraSession2.sendUserData(bytes);
        }
    }

    @Override
    public final void setPosition(int n) {
        if (n == 0) {
            throw null;
        }
        // Any value other than 1 writes "0", which switches the fill light off.
        String value = n == 1 ? "1" : "0";
        ProbeSender raltaraSession2 = this.activeStream;
        if (raltaraSession2 != null) {
            raltaraSession2.writeProperty("Action.fillLight.stVal", value);
        }
    }

    @Override
    public final void setVisible(boolean bl) {
        ProbeSender raltaraSession2 = this.activeStream;
        if (raltaraSession2 != null) {
            // Switching the siren on writes the current time in whole seconds since the epoch, and
            // switching it off writes "0".
            raltaraSession2.writeProperty("Action.siren.stVal", bl ? String.valueOf(System.currentTimeMillis() / 1000L) : "0");
        }
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final void onDisconnect() {
        ((CameraState2) this.state).stopAudio();
        RaltaraSessionTask task = new RaltaraSessionTask(this, (byte)0);
        this.mainHandler.post(task);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
        // Posts a task only when a talk recorder exists.
        if (this.talkRecorder != null) {
            RaltaraSessionTask task = new RaltaraSessionTask(this, (byte)1);
            this.mainHandler.post(task);
        }
    }

    public final void reportError(String string) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("k76");
        Throwable throwable = new Throwable();
        LogLevel logLevel = LogLevel.ERROR;
        if (logger.isLoggable(logLevel)) {
            String message = "[Wyze] ".concat(string);
            Logger2.INSTANCE.log(logLevel, message, null, throwable);
        }
        // Cancels the pending timeout, then reports ERROR_FATAL with the same message if a
        // listener is set.
        this.retryScheduler.cancelTimeout();
        VideoDecoderListener listener = this.callback;
        if (listener != null) {
            listener.onDecoderError(ErrorCode2.ERROR_FATAL, string);
        }
    }

    public final boolean isActive2() {
        CameraState2 sessionState = (CameraState2) this.state;
        // True when any of flags 1, 2 or 4 is set; startConnect does nothing otherwise.
        return sessionState.has(1) || sessionState.has(2) || sessionState.has(4);
    }

    public final Map loadSavedDevices() {
        // Keeps only entries stored as Long and skips every other value type, so the map holds
        // just the Long entries.
        Map<String, ?> all = this.context.getSharedPreferences("raltara_p2p_devices", Context.MODE_PRIVATE).getAll();
        ArrayList arrayList = new ArrayList<>();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            kotlin.Pair pair = null;
            Long number = value instanceof Long ? (Long) value : null;
            if (number != null) {
                Long l = number.longValue();
                pair = new kotlin.Pair(key, l);
            }
            if (pair != null) {
                arrayList.add(pair);
            }
        }
        return kotlin.collections.MapsKt.toMap(arrayList);
    }

    public final void notifyProgress(int n) {
        // Progress is forwarded only while flag 1 is set.
        if (((CameraState2) this.state).has(1)) {
            VideoDecoderListener listener = this.callback;
            if (listener != null) {
                listener.onProgress(n);
            }
        }
    }

    public final CameraInfo2 registerUser() throws IOException, JSONException {
        HashMap keyPairs = ApiKeyRegistry.keyPairsByName;
        String modelName = this.model;
        // Each model needs an app key pair, and an unknown model fails with FlaggedIOException2
        // before any network call.
        AppKeyPair keyPair = (AppKeyPair) ApiKeyRegistry.keyPairsByName.get(modelName);
        if (keyPair == null) {
            throw new FlaggedIOException2("Unsupported Raltara model ".concat(modelName), true);
        }
        String appId = keyPair.appId;
        // A nonce from the current time in milliseconds plus a random unique_id makes every body
        // different; ttl_minutes 10080 is seven days.
        String payload = "{\"nonce\":\"" + System.currentTimeMillis() + "\",\"ttl_minutes\":10080,\"unique_id\":\"" + UUID.randomUUID() + "\"}";
        Request.Builder multiRoleHolder = new Request.Builder();
        // The endpoint path ends with the configured serverUrl.
        multiRoleHolder.url("https://wyze-mars-service.wyzecam.com/plugin/mars/v2/regist_gw_user/" + this.settings.serverUrl);
        String token = this.accessToken;
        multiRoleHolder.addHeader("access_token", token);
        multiRoleHolder.addHeader("appid", appId);
        // The signature is derived from the app id, the access token and this exact payload
        // string, so the body must not change after this line.
        multiRoleHolder.addHeader("signature2", CipherStrings.deriveToken(appId, token, payload));
        multiRoleHolder.method("POST", RequestBody.create(payload, MediaType.parse("application/json")));
        Request httpRequest2 = multiRoleHolder.build();
        OkHttpClient.Builder policyBuilder = new OkHttpClient.Builder();
        DefaultPolicy defaultPolicy = DefaultPolicy.INSTANCE;
        policyBuilder.interceptors().add(defaultPolicy);
        // A synchronous call on the calling thread, made with a new client that has DefaultPolicy
        // as its interceptor.
        Response httpResponse = (policyBuilder.build()).newCall(httpRequest2).execute();
        CameraInfo2 credentials;
        try {
            String responseText = httpResponse.body().string();
            JSONObject jSONObject;
            try {
                jSONObject = new JSONObject(responseText);
            }
            catch (Exception exception) {
                // A body that is not JSON becomes an IOException naming the HTTP status.
                throw new IOException("Invalid Mars response (HTTP " + httpResponse.code() + ")");
            }
            String code = jSONObject.optString("code");
            JSONObject data = jSONObject.optJSONObject("data");
            // Success needs code "1" and a data object. Otherwise the error text uses "message",
            // falling back to "msg".
            if (!kotlin.jvm.internal.Intrinsics.areEqual(code, "1") || data == null) {
                throw new IOException("Mars error " + code + ": " + jSONObject.optString("message", jSONObject.optString("msg")));
            }
            // getString throws JSONException if either field is missing.
            String accessId = data.getString("accessId");
            String marsToken = data.getString("accessToken");
            credentials = new CameraInfo2(accessId, marsToken);
        }
        catch (Throwable throwable) {
            try {
                throw throwable;
            }
            finally {
                // On any failure the response is closed before the error propagates; on success it
                // is closed just below.
                kotlin.io.CloseableKt.closeFinally(httpResponse, throwable);
            }
        }
        httpResponse.close();
        return credentials;
    }

    public final void startConnect() {
        if (!this.isActive2()) {
            return;
        }
        String string = this.settings.serverUrl;
        // An empty serverUrl reports an error and starts no thread.
        if (string == null || string.length() == 0) {
            this.reportError("Camera UID is empty. Go to Camera Settings and select Camera UID.");
            return;
        }
        // Each attempt gets a new, higher id that is passed to the worker task.
        int n = ++this.connectionId;
        VideoDecoderListener listener = this.callback;
        if (listener != null) {
            listener.onDecoderStatus(30000);
        }
        Thread thread = new Thread(new DispatchTask4(this, n, (byte)8), "RaltaraP2P");
        thread.start();
        this.workerThread = thread;
    }
}
