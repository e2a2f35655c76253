/*
 * Defers one of many small jobs until invoke() runs, using a single class that implements
 * Supplier2 for all of them. The mode byte picks the branch, and three untyped slots carry that
 * branch's inputs. Most branches only build a log or status string from the slots. Others act:
 * they handle push-to-talk touch events, build, seal and send a probe packet, register a layout
 * listener, decode a received audio frame, or set up a talk encoder and start recording. The
 * creator must put objects of the exact types the chosen branch casts to, in the right slots, or
 * invoke throws ClassCastException.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.dalralix.dvr.view.AdvancedSurfaceView;
import com.otaliastudios.zoom.ZoomLayout;
import com.selsavo.ui.widget.ImageLayout;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Deferred action or log message builder; {@link #mode} selects what {@link #invoke} does with the three arguments.
 */
public final class CameraLogMessage implements Supplier2 {
    /**
     * Selects the branch in invoke(). It is fixed at construction and never changes, so one
     * instance always does the same job.
     */
    public final byte mode;
    public final Object secondArg;
    public final Object firstArg;
    public final Object thirdArg;

    /**
     * The argument order differs from the field order: obj, obj2 and obj3 fill firstArg, secondArg
     * and thirdArg, and the mode byte comes last.
     */
    public CameraLogMessage(Object obj, Object obj2, Object obj3, byte b) {
        this.mode = b;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
    }

    /**
     * Typed shortcut for mode 4. It fixes the mode, so callers only supply the view, the zoom
     * layout and the image layout.
     */
    public CameraLogMessage(AdvancedSurfaceView advancedSurfaceView, ZoomLayout zoomLayout, ImageLayout imageLayout) {
        this.mode = (byte) 4;
        this.secondArg = zoomLayout;
        this.firstArg = advancedSurfaceView;
        this.thirdArg = imageLayout;
    }

    /**
     * Casts the three slots to the types the current mode expects and runs that branch.
     * String-building branches return the text, action branches return Unit.INSTANCE, and the talk
     * branch can return null.
     */
    @Override
    public final Object invoke() {
        // Only the encoder creation in mode 26 can raise the checked IOException here. The catch
        // turns it into an unchecked throw, so invoke() keeps the Supplier2 signature.
        try {
            // Any mode value without its own case, such as 2, 5 or 22, runs the default branch and
            // casts its slots as that branch does.
            switch (this.mode) {
                case 0:
                    AdvancedSurfaceView advancedSurfaceView = (AdvancedSurfaceView) this.firstArg;
                    VideoCodecContext videoCodecContext = (VideoCodecContext) this.secondArg;
                    List<byte[]> list = (List) this.thirdArg;
                    int i = advancedSurfaceView.lastWidth;
                    int i2 = advancedSurfaceView.lastHeight;
                    int i3 = videoCodecContext.width;
                    int i4 = videoCodecContext.height;
                    // Collects the indices of the view's current codec headers that differ from
                    // the new header list, comparing index by index.
                    IntRange indices = ArrayUtils.indices(advancedSurfaceView.codecHeaders);
                    ArrayList arrayList = new ArrayList();
                    Iterator<Integer> it = indices.iterator();
                    while (((IntRangeIterator) it).hasMore) {
                        Object next = ((IntRangeIterator) it).next();
                        int index = ((Number) next).intValue();
                        // getOrNull returns null past the end of the new list, and Arrays.equals
                        // of a non-null array with null is false. With two old headers and a
                        // one-entry new list whose entry matches, only index 1 is reported, giving
                        // [1].
                        if (!Arrays.equals(advancedSurfaceView.codecHeaders.get(index), (byte[]) CollectionUtils.getOrNull(index, list))) {
                            arrayList.add(next);
                        }
                    }
                    // The message puts the view's last size first and the codec context's size
                    // after the arrow, then the list of changed indices.
                    StringBuilder sbPair = MessageBuilder2.startPair(i, i2, "Decoder reset: ", "x", " -> ");
                    MessageBuilder2.appendPair(i3, i4, "x", ", headers changed=", sbPair);
                    sbPair.append(arrayList);
                    return sbPair.toString();
                case 1:
                    AudioState audioState = AudioState.AUDIO_STATE_ON_READY;
                    AudioPanel audioPanel = (AudioPanel) this.firstArg;
                    View view = (View) this.secondArg;
                    MotionEvent motionEvent = (MotionEvent) this.thirdArg;
                    // These getClass() calls act as null checks: a null view or event throws
                    // NullPointerException before any state is touched.
                    view.getClass();
                    motionEvent.getClass();
                    Context context = audioPanel.context;
                    // Every touch event clears the shared static music flag, whatever the action.
                    AudioPanel.musicMode = false;
                    int action = motionEvent.getAction();
                    // Action 0 is the press. It starts sending; release (1) and cancel (3) stop
                    // it, and any other action, such as a move, changes nothing.
                    if (action != 0) {
                        // Only a real release calls performClick, so click handling runs once per
                        // completed press. A cancel stops streaming without a click.
                        if (action == 1) {
                            audioPanel.setSendState(audioState);
                            AudioStreamer audioStreamer = audioPanel.mediaProcessor;
                            audioStreamer.getClass();
                            audioStreamer.onStop();
                            view.performClick();
                        } else if (action == 3) {
                            audioPanel.setSendState(audioState);
                            AudioStreamer audioStreamer2 = audioPanel.mediaProcessor;
                            audioStreamer2.getClass();
                            audioStreamer2.onStop();
                        }
                    } else {
                        PayloadHolder.logEvent(PayloadHolder.getInstance(context), "AudioSendVoice", "Clicked", null);
                        audioPanel.setSendState(AudioState.AUDIO_STATE_CONNECTING);
                        AudioStreamer audioStreamer3 = audioPanel.mediaProcessor;
                        audioStreamer3.getClass();
                        audioStreamer3.setDataSource(audioPanel, null);
                        ToastMessage toast2 = audioPanel.tracker;
                        // The tracker is a late-initialised property. Pressing before it is set
                        // throws the uninitialised-property exception rather than a
                        // NullPointerException.
                        if (toast2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("toast");
                            throw null;
                        }
                        toast2.text = context.getString(R.string.pref_app_push_to_talk);
                        ToastMessage toast22 = audioPanel.tracker;
                        if (toast22 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("toast");
                            throw null;
                        }
                        // Short duration, and the toast replaces any toast already showing instead
                        // of queueing behind it.
                        toast22.isLong = false;
                        toast22.replaceCurrent = true;
                        toast22.show();
                    }
                    return Unit.INSTANCE;
                case 3:
                    ProbeSender raltaraSession2 = (ProbeSender) this.firstArg;
                    InetAddress inetAddress = (InetAddress) this.secondArg;
                    byte[] bArr = (byte[]) this.thirdArg;
                    SecureRandom secureRandom = PacketUtil.secureRandom;
                    RaltaraClient raltaraClient = raltaraSession2.sharedSession;
                    CameraInfo2 cameraInfo2 = raltaraClient.config;
                    long j = raltaraClient.routingSessionId;
                    // Each invoke takes a fresh sequence number, even if sending later fails.
                    int sequence = raltaraSession2.nextSequence();
                    int i5 = raltaraSession2.sessionId;
                    long j2 = raltaraSession2.targetUid;
                    MtpKey sessionKey = raltaraClient.getSessionKey();
                    // A null InetAddress leaves address null, so the address and port fields below
                    // are skipped.
                    byte[] address = inetAddress != null ? inetAddress.getAddress() : null;
                    int localPort = raltaraClient.socket.getLocalPort();
                    byte b2 = raltaraSession2.definition;
                    // The packet is created with its header already filled from the client config,
                    // routing session id and sequence. The writes below then place the remaining
                    // fields at fixed offsets.
                    byte[] packet = PacketUtil.newPacketFor(129, 164, cameraInfo2, j, sequence, 393216);
                    ByteIo.writeShort(24, 1025, packet);
                    // Writing index 128 requires the returned packet to be at least 129 bytes
                    // long.
                    packet[128] = b2;
                    ByteIo.writeInt(28, i5, packet);
                    ByteIo.writeLong(32, cameraInfo2.deviceId, packet);
                    ByteIo.writeLong(40, j2, packet);
                    packet[50] = 1;
                    // The local IPv4 address and port are only filled in for IPv4
                    if (address != null && address.length == 4) {
                        kotlin.collections.ArraysKt.copyInto(address, packet, 64, 0, address.length);
                        ByteIo.writeShort(54, localPort, packet);
                    }
                    // Copies exactly the first 8 bytes of thirdArg, which must therefore hold at
                    // least 8 bytes, or copyInto throws an index exception.
                    kotlin.collections.ArraysKt.copyInto(bArr, packet, 120, 0, 8);
                    // Sealing must come after every field write: bytes changed after sealing would
                    // not be covered by the session key.
                    PacketUtil.sealWith(packet, sessionKey);
                    raltaraSession2.sendToServer(packet);
                    return Unit.INSTANCE;
                case 4:
                    ZoomLayout zoomLayout = (ZoomLayout) this.secondArg;
                    AdvancedSurfaceView advancedSurfaceView2 = (AdvancedSurfaceView) this.firstArg;
                    ImageLayout imageLayout = (ImageLayout) this.thirdArg;
                    int i6 = ImageLayout.DEFAULT_ZERO;
                    // Each invoke adds another listener. Running the same instance twice registers
                    // two listeners on the same view tree.
                    zoomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ZoomGlobalLayoutListener(advancedSurfaceView2, zoomLayout, imageLayout));
                    return Unit.INSTANCE;
                case 6:
                    String str = (String) this.firstArg;
                    AnalyticsType analyticsType = (AnalyticsType) this.secondArg;
                    FloatRange floatRange = (FloatRange) this.thirdArg;
                    // Produces text like "<prefix>NAME range: [0.5, 2.0]": the caller's prefix,
                    // then the enum constant name, then min and max in that order.
                    String name = analyticsType.name();
                    float f = floatRange.min;
                    float f2 = floatRange.max;
                    StringBuilder sb = new StringBuilder(str);
                    sb.append(name);
                    sb.append(" range: [");
                    sb.append(f);
                    sb.append(", ");
                    sb.append(f2);
                    sb.append("]");
                    return sb.toString();
                case 7:
                    ArloCamera arloCamera = (ArloCamera) this.firstArg;
                    ApiResponse apiResponse = (ApiResponse) this.secondArg;
                    ApiResponse apiResponse2 = (ApiResponse) this.thirdArg;
                    String str2 = arloCamera.settings.serverUrl;
                    Object obj = apiResponse.value;
                    Object obj2 = apiResponse2.value;
                    StringBuilder sb2 = new StringBuilder("[Arlo] [uid ");
                    sb2.append(str2);
                    sb2.append("] Arlo camera service failed with error ");
                    sb2.append(obj);
                    sb2.append(" (");
                    sb2.append(obj2);
                    sb2.append(")");
                    return sb2.toString();
                case 8:
                    BlinkCloudCamera blinkCloudCamera = (BlinkCloudCamera) this.firstArg;
                    JSONArray jSONArray = (JSONArray) this.secondArg;
                    HashSet hashSet = (HashSet) this.thirdArg;
                    String str3 = blinkCloudCamera.settings.serverUrl;
                    // optJSONObject returns null for an empty array or a non-object first element.
                    // In that case eventKeys stays null and the message prints "null".
                    JSONObject firstEvent = jSONArray.optJSONObject(0);
                    Object eventKeys = null;
                    if (firstEvent != null) {
                        Iterator<String> eventKeyIterator = firstEvent.keys();
                        if (eventKeyIterator != null) {
                            eventKeys = kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.asSequence(eventKeyIterator));
                        }
                    }
                    // Only the first event's key names are listed; the type set is printed with
                    // its own toString.
                    return "[Blink] [uid " + str3 + "] Event keys " + eventKeys + ", types " + hashSet;
                case 9:
                    EufyCameraSource eufyCameraSource = (EufyCameraSource) this.firstArg;
                    String str4 = (String) this.secondArg;
                    IOException iOException = (IOException) this.thirdArg;
                    return ProtocolUtils.appendStrings(Strings.startConcat("[Eufy] [uid ", eufyCameraSource.settings.serverUrl, "] MEGA ", str4, " failed: "), iOException.getMessage(), ". Trying legacy session.");
                case 10:
                    EufyCameraSource eufyCameraSource2 = (EufyCameraSource) this.firstArg;
                    String str5 = (String) this.secondArg;
                    String str6 = (String) this.thirdArg;
                    // Only the length of the returned key string goes into the message, never its
                    // content, for example "(15 chars)".
                    return MessageBuilder2.finishInt(str6.length(), " chars)", Strings.startConcat("[Eufy] [uid ", eufyCameraSource2.settings.serverUrl, "] ", str5, " returned invalid AES key ("));
                case 11:
                    EzvizCloudSource ezvizCloudSource = (EzvizCloudSource) this.firstArg;
                    ArrayList arrayList2 = (ArrayList) this.secondArg;
                    HashSet hashSet2 = (HashSet) this.thirdArg;
                    String str7 = ezvizCloudSource.settings.serverUrl;
                    // Reads the keys of the first recording only, so the list must not be empty or
                    // get(0) throws IndexOutOfBoundsException.
                    Iterator<String> itKeys = ((CloudVideo) arrayList2.get(0)).raw.keys();
                    itKeys.getClass();
                    return "[EZVIZ] [uid " + str7 + "] Cloud recording keys " + kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.asSequence(itKeys)) + ", types " + hashSet2;
                case 12:
                    String str8 = (String) this.firstArg;
                    CloudDeviceInfo cloudDeviceInfo = (CloudDeviceInfo) this.secondArg;
                    RelayServer deviceVendor = (RelayServer) this.thirdArg;
                    CloudDevice cloudDevice = cloudDeviceInfo.device;
                    // A missing device object makes the quoted name print as 'null' rather than
                    // failing.
                    String str9 = cloudDevice != null ? cloudDevice.name : null;
                    String str10 = deviceVendor.host;
                    int i7 = deviceVendor.port;
                    StringBuilder sbConcat3 = Strings.startConcat("[EZVIZ] [uid ", str8, "] Connecting to '", str9, "' via cloud relay ");
                    sbConcat3.append(str10);
                    sbConcat3.append(":");
                    sbConcat3.append(i7);
                    sbConcat3.append("...");
                    return sbConcat3.toString();
                case 13:
                    ShortRef shortRef = (ShortRef) this.firstArg;
                    ShortRef shortRef2 = (ShortRef) this.secondArg;
                    ShortRef codecRef = (ShortRef) this.thirdArg;
                    int i8 = shortRef.value;
                    int i9 = shortRef2.value;
                    StringBuilder sbPair2 = MessageBuilder2.startPair(i8, i9, "[INSTAR] Stream ", "x", " ");
                    // A codec value of 7 is labelled H265; every other value is labelled H264.
                    sbPair2.append(codecRef.value == 7 ? "H265" : "H264");
                    return sbPair2.toString();
                case 19:
                    HiChipStreamInfo streamInfo = (HiChipStreamInfo) this.firstArg;
                    ShortRef codecRef2 = (ShortRef) this.secondArg;
                    ShortRef shortRef3 = (ShortRef) this.thirdArg;
                    int i12 = streamInfo.width;
                    int i13 = streamInfo.height;
                    String str20 = codecRef2.value == 7 ? "H.265" : "H.264";
                    int i14 = streamInfo.videoCodecId;
                    int i15 = shortRef3.value;
                    // An audio value of 0 prints G.711 and any other value prints G.726. The raw
                    // value is appended in parentheses, so the real number stays visible.
                    String str21 = i15 == 0 ? "G.711" : "G.726";
                    StringBuilder sbPair3 = MessageBuilder2.startPair(i12, i13, "[HiChip] Live: ", "x", ", video: ");
                    sbPair3.append(str20);
                    sbPair3.append(" (");
                    sbPair3.append(i14);
                    sbPair3.append("), audio: ");
                    sbPair3.append(str21);
                    sbPair3.append(" (");
                    sbPair3.append(i15);
                    sbPair3.append(")");
                    return sbPair3.toString();
                case 20:
                    String str22 = (String) this.firstArg;
                    StreamSession streamSession = (BaseStreamProvider) this.secondArg;
                    Ref.BooleanRef requestMode2 = (Ref.BooleanRef) this.thirdArg;
                    // The stream URL is passed through credential masking before it reaches the
                    // log text.
                    String strMaskCredentials = CameraUtils3.maskCredentials(streamSession.url);
                    boolean z3 = requestMode2.element;
                    // A set requestMode.element means an audio-only connection.
                    String str23 = z3 ? "audio only" : "video+audio";
                    StringBuilder sbConcat6 = Strings.startConcat(str22, "Connecting to '", strMaskCredentials, "' with ", str23);
                    sbConcat6.append(" (RtspClient)");
                    return sbConcat6.toString();
                case 21:
                    String strLogPrefix = ((TapoCloudClient) this.firstArg).logPrefix();
                    return strLogPrefix + " Camera matching failed: " + ((ArrayList) this.secondArg).size() + " cloud camera(s), " + ((List) this.thirdArg).size() + " match(es)";
                case 23:
                    TapoCloudClient tapoCloudClient2 = (TapoCloudClient) this.firstArg;
                    JSONArray jSONArray2 = (JSONArray) this.secondArg;
                    JSONObject jSONObject = (JSONObject) this.thirdArg;
                    // optInt falls back to -1 when the response has no "total" field, giving text
                    // like "5 of -1 recording(s)".
                    return tapoCloudClient2.logPrefix() + " Tapo cloud video list: " + jSONArray2.length() + " of " + jSONObject.optInt("total", -1) + " recording(s)";
                case 24:
                    Exception exc = (Exception) this.firstArg;
                    ShortRef shortRef4 = (ShortRef) this.secondArg;
                    ShortRef shortRef5 = (ShortRef) this.thirdArg;
                    String simpleName = exc.getClass().getSimpleName();
                    String message2 = exc.getMessage();
                    // The stored attempt counter starts at zero, so adding one prints a one-based
                    // count: a stored 0 appears as attempt=1.
                    int i16 = shortRef4.value + 1;
                    int i17 = shortRef5.value;
                    StringBuilder sbConcat8 = Strings.startConcat("[Tuya] Session attempt failed: ", simpleName, ": ", message2, "; attempt=");
                    sbConcat8.append(i16);
                    sbConcat8.append(" busyResponses=");
                    sbConcat8.append(i17);
                    return sbConcat8.toString();
                case 25:
                    TuyaSession tuyaSession = (TuyaSession) this.firstArg;
                    TalkSession talkSession = (TalkSession) this.secondArg;
                    TuyaAudioFrame audioPacket = (TuyaAudioFrame) this.thirdArg;
                    ArloErrorHandler arloErrorHandler = tuyaSession.audioHandler;
                    // Frames are dropped silently when playback is off or no audio handler is
                    // attached, and no decoder call is made.
                    if (tuyaSession.audioPlaying && arloErrorHandler != null) {
                        try {
                            Number number = (Number) talkSession.decoder.decodeTuyaAudio(audioPacket, arloErrorHandler);
                            if (number != null) {
                                // The decoder's numeric result is narrowed to a short before it is
                                // passed on as a volume level.
                                short sShortValue = number.shortValue();
                                AudioCodecCallbacks audioCodecCallbacks = tuyaSession.callbacks;
                                if (audioCodecCallbacks != null) {
                                    audioCodecCallbacks.onVolume(sShortValue);
                                }
                            }
                        } catch (Exception e2) {
                            // Any exception while decoding shuts audio down. The decoder is
                            // released, playback, settings.audioEnabled and the audio request are
                            // cleared, the callbacks are told, and stopAudio runs last.
                            talkSession.decoder.releaseAudio();
                            tuyaSession.audioPlaying = false;
                            tuyaSession.settings.audioEnabled = false;
                            ((CameraState2) tuyaSession.state).stopAudio();
                            AudioCodecCallbacks audioCodecCallbacks2 = tuyaSession.callbacks;
                            if (audioCodecCallbacks2 != null) {
                                String message3 = e2.getMessage();
                                audioCodecCallbacks2.onStatus(message3 == null ? "Tuya audio playback failed" : message3);
                            }
                            tuyaSession.stopAudio();
                        }
                    }
                    return Unit.INSTANCE;
                case 26:
                    TuyaSession tuyaSession2 = (TuyaSession) this.firstArg;
                    TalkState talkState = (TalkState) this.secondArg;
                    TuyaOpusTalkSender tuyaOpusTalkSender = (TuyaOpusTalkSender) this.thirdArg;
                    // A stale request does nothing: the encoder is only set up if the talk state
                    // captured in this instance is still the session's active one.
                    if (tuyaSession2.activeTalk == talkState) {
                        DelegateHolder delegateHolder = tuyaOpusTalkSender.fileRecorder;
                        TuyaTalkFormat tuyaTalkFormat = tuyaOpusTalkSender.config;
                        short codecId = tuyaTalkFormat.codec;
                        // Codec id 138 uses the platform Opus encoder; the other accepted ids go
                        // through AudioCodecFactory.
                        if (codecId == 138) {
                            MediaCodec mediaCodecCreateEncoderByType = MediaCodec.createEncoderByType("audio/opus");
                            mediaCodecCreateEncoderByType.getClass();
                            tuyaOpusTalkSender.opusCodec = mediaCodecCreateEncoderByType;
                            // The channel count is channelIndex + 1, so index 0 means mono and
                            // index 1 means stereo.
                            MediaFormat mediaFormatCreateAudioFormat = MediaFormat.createAudioFormat("audio/opus", tuyaTalkFormat.getSampleRate(), tuyaTalkFormat.channelIndex + 1);
                            mediaFormatCreateAudioFormat.getClass();
                            // Bitrate is 16000 for sample rates of 8000 Hz or lower and 32000
                            // above. For 16000 Hz mono, max-input-size is 1 * (16000/50) * 2 = 640
                            // bytes.
                            mediaFormatCreateAudioFormat.setInteger("bitrate", tuyaTalkFormat.getSampleRate() <= 8000 ? 16000 : 32000);
                            // 20 ms of 16-bit samples per input buffer
                            mediaFormatCreateAudioFormat.setInteger("max-input-size", (tuyaTalkFormat.channelIndex + 1) * (tuyaTalkFormat.getSampleRate() / 50) * 2);
                            // Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE, which configures the
                            // codec as an encoder; start() must follow configure().
                            mediaCodecCreateEncoderByType.configure(mediaFormatCreateAudioFormat, null, null, 1);
                            mediaCodecCreateEncoderByType.start();
                        } else {
                            short s3 = tuyaTalkFormat.codec;
                            int i18;
                            // Maps codec ids to factory types: 129 to 0, 134 to 1 and 133 to 2.
                            if (s3 == 129) {
                                i18 = 0;
                            } else if (s3 == 133) {
                                i18 = 2;
                            } else if (s3 == 134) {
                                i18 = 1;
                            } else {
                                ErrorLog.error(MessageBuilder2.textWithInt(s3, "Unsupported Tuya talk codec "));
                                // Unlike the other paths, an unsupported codec or a missing
                                // encoder returns null, and the recorder is never started.
                                return null;
                            }
                            AdpcmDecoder talkEncoder = AudioCodecFactory.create((short) i18);
                            if (talkEncoder == null) {
                                ErrorLog.error("Tuya talk encoder unavailable");
                                return null;
                            }
                            tuyaOpusTalkSender.encoder = talkEncoder;
                            talkEncoder.configure(0, tuyaTalkFormat.getSampleRate(), (short) (tuyaTalkFormat.channelIndex + 1), (short) -99);
                        }
                        ((StreamListener) delegateHolder.delegate).setListener(tuyaOpusTalkSender);
                        delegateHolder.start();
                        Logger2 logger2 = Logger2.INSTANCE;
                        logger2.setTag("ProtocolTuya");
                        LogLevel logLevel2 = LogLevel.INFO;
                        Throwable th = new Throwable();
                        if (logger2.isLoggable(logLevel2)) {
                            Logger2.INSTANCE.log(logLevel2, "[Tuya] Talk recording started", null, th);
                        }
                    }
                    return Unit.INSTANCE;
                case 27:
                    CameraSettings cameraSettings = (CameraSettings) this.firstArg;
                    ApiResponse apiResponse3 = (ApiResponse) this.secondArg;
                    CameraCredentials cameraCredentials = (CameraCredentials) this.thirdArg;
                    String str25 = StreamUrlBuilder.logTag(cameraSettings);
                    // The response value must be a JSONObject; only its key names and the
                    // credentials' IP go into the message.
                    Iterator<String> iteratorKeys = ((JSONObject) apiResponse3.value).keys();
                    iteratorKeys.getClass();
                    List list2 = kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.asSequence(iteratorKeys));
                    String str26 = cameraCredentials.ip;
                    return "[Wyze] [" + str25 + "] Device info keys: " + list2 + ", ip: " + str26;
                case 28:
                    XiaomiCamera xiaomiCamera = (XiaomiCamera) this.firstArg;
                    CloudCameraInfo cloudCameraInfo = (CloudCameraInfo) this.secondArg;
                    String str27 = (String) this.thirdArg;
                    String str28 = xiaomiCamera.settings.serverUrl;
                    String str29 = cloudCameraInfo.name;
                    String str30 = cloudCameraInfo.model;
                    return Util.appendFour(Strings.startConcat("[Xiaomi] [uid ", str28, "] Connecting to '", str29, "' ("), str30, ") at ", str27, " via CS2...");
                default:
                    YiCloudSession yiCloudSession = (YiCloudSession) this.firstArg;
                    JSONArray jSONArray3 = (JSONArray) this.secondArg;
                    ArrayList arrayList3 = (ArrayList) this.thirdArg;
                    String uid = yiCloudSession.getUid();
                    int length = jSONArray3.length();
                    int size = arrayList3.size();
                    // Reports how many events the response array held against how many were added,
                    // for example "Obtained 10 event(s). Added 7 event(s).".
                    StringBuilder sbEvents = MessageBuilder2.startStringsInt("[Yi] [uid ", uid, "] Obtained ", length, " event(s). Added ");
                    sbEvents.append(size);
                    sbEvents.append(" event(s).");
                    return sbEvents.toString();
            }
        } catch (IOException e) {
            // sneakyThrow never returns normally. The outer throw only satisfies the compiler's
            // need for the branch to end.
            throw sneakyThrow(e);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because generic types are erased, the cast to T is not checked at run time, so the
        // original checked exception propagates unchanged.
        throw (T) thrown;
    }
}
