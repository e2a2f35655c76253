/*
 * Runs one of several small camera-related actions, picked by the type byte, against a payload
 * cast to the class that action expects. Some actions build OkHttp clients with a cookie jar
 * attached. Some format a log line from device, codec or connection fields. Others start a
 * connection or session only when the payload's state allows it and return Unit. Each action runs
 * inside one try block, and any throwable, including the IllegalArgumentException for an unknown
 * type, leaves through sneakyThrow unchanged and unwrapped.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.coroutines.Continuation;

import okhttp3.Interceptor;

import okhttp3.OkHttpClient;

import okhttp3.WebSocket;

import kotlin.Unit;

import android.content.Context;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class DispatchCallable implements Supplier2 {
    /**
     * Selects the case in invoke; the payload must be an instance of the class that case casts to,
     * or a ClassCastException leaves invoke.
     */
    public final byte type;
    public final Object payload;

    /**
     * The payload comes before the type byte in the argument order.
     */
    public DispatchCallable(Object payload, byte type) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        try {
            return switch (this.type) {
                // ReplayThumbnailInterceptor: whether the thumbnail's call was canceled.
                case 6 -> ((Interceptor.Chain) this.payload).call().isCanceled();
                case 10 -> {
                    ArloCamera source = (ArloCamera) this.payload;
                    // Each built client starts from CameraUtil's builder with a cookie jar set on
                    // it; the jar is a PersistentStore looked up by the camera's store name.
                    OkHttpClient.Builder httpClientBuilder = CameraUtil.createHttpClient(source.context, false, null, null).newBuilder();
                    Context context = source.context;
                    String storeName = source.getStoreName();
                    HashMap stores = PersistentStore.STORES;
                    PersistentStore store;
                    // One store per name, shared across instances.
                    synchronized (stores) {
                        Object existing = stores.get(storeName);
                        if (existing == null) {
                            existing = new PersistentStore(context, storeName);
                            stores.put(storeName, existing);
                        }
                        store = (PersistentStore) existing;
                    }
                    httpClientBuilder.cookieJar(store);
                    yield httpClientBuilder.build();
                }
                case 11 -> {
                    WyzeProtocol protocol = (WyzeProtocol) this.payload;
                    // The battery figures come from the protocol's cached credentials, not from a
                    // fresh device query.
                    yield "[" + protocol.getVendorName() + "] [" + protocol.getDeviceName() + "] Battery level: " + protocol.cameraCredentials.batteryLevel + "%, charging: " + protocol.cameraCredentials.charging;
                }
                case 12 -> {
                    CameraStreamSource src = (CameraStreamSource) this.payload;
                    yield NestSessions.getAccessToken(src.context, src.settings);
                }
                case 14 -> {
                    SsaFormat format = (SsaFormat) this.payload;
                    yield "[HiChip] Video bitrate: " + format.style + ", channel: " + format.layer + ", frame: " + format.end + ", stream: " + format.start + ", quality: " + format.text + ", I-frame interval: " + format.fieldCount;
                }
                case 15 -> {
                    ReolinkCloud session = (ReolinkCloud) this.payload;
                    ConcurrentHashMap requestCache = session.requestCache;
                    OkHttpClient.Builder httpClientBuilder = CameraUtil.createHttpClient(session.context, false, null, null).newBuilder();
                    // Unlike case 10, the cookie jar is a new MapCookieJar built over the
                    // session's requestCache map rather than a persistent store.
                    httpClientBuilder.cookieJar(new MapCookieJar(requestCache));
                    yield httpClientBuilder.build();
                }
                case 16 -> {
                    JSONObject contentJson = (JSONObject) this.payload;
                    // A key that is absent from the JSON is printed as "null" for the opt lookups
                    // below, because opt returns null.
                    String p2pId = contentJson.optString("p2pId");
                    Object p2pSpecifiedType = contentJson.opt("p2pSpecifiedType");
                    Object p2pPolicy = contentJson.opt("p2pPolicy");
                    Object connectTimeout = contentJson.opt("connectTimeoutMs");
                    Object totalTimeout = contentJson.opt("totalTimeoutMs");
                    yield "[Tuya] Camera connection parameters: p2pId=" + p2pId + " p2pSpecifiedType=" + p2pSpecifiedType + " p2pPolicy=" + p2pPolicy + " connectTimeoutMs=" + connectTimeout + " totalTimeoutMs=" + totalTimeout;
                }
                case 17 -> {
                    // The Tuya talk-format reply that CoroutineLambda kind 20 logs (command 2).
                    TalkControlReply audioInfo = (TalkControlReply) this.payload;
                    byte[] bytes = audioInfo.payload;
                    // Six ints are read at byte offsets 0, 4, 8, 12, 16 and 20, so the payload
                    // must hold at least 24 bytes.
                    yield "[Tuya] Talk audio info: channel=" + BitReader2.readInt(0, true, bytes) + " state=" + BitReader2.readInt(4, true, bytes) + " reportedCodec=" + BitReader2.readInt(8, true, bytes) + " rateIndex=" + BitReader2.readInt(12, true, bytes) + " bitsIndex=" + BitReader2.readInt(16, true, bytes) + " channelIndex=" + BitReader2.readInt(20, true, bytes);
                }
                case 18 -> {
                    AgoraStreamSession session = (AgoraStreamSession) this.payload;
                    // Connects only when not already connected, so dispatching this again while
                    // connected does nothing and still returns Unit.
                    if (!((CameraState2) session.state).isConnected()) {
                        session.connect();
                    }
                    yield Unit.INSTANCE;
                }
                case 19 -> {
                    AvInfo avInfo = (AvInfo) this.payload;
                    String audioCodecName = AudioCodecFactory.describe((short) avInfo.codec);
                    int sampleRate = avInfo.sampleRate;
                    // A channelMode of 1 reports 2 channels; every other value reports 1.
                    yield "[Wyze] Raltara audio codec: " + audioCodecName + ", sample rate: " + sampleRate + ", channels: " + (avInfo.channelMode != 1 ? 1 : 2);
                }
                case 20 -> {
                    RaltaraSession session = (RaltaraSession) this.payload;
                    // Unlike the other connect cases, this one starts connecting when the
                    // isActive2 check is true rather than when a state reports not connected.
                    if (session.isActive2()) {
                        session.startConnect();
                    }
                    yield Unit.INSTANCE;
                }
                case 21 -> {
                    RaltaraCameraSource src = (RaltaraCameraSource) this.payload;
                    if (!((CameraState2) src.state).isConnected()) {
                        src.connect();
                    }
                    yield Unit.INSTANCE;
                }
                case 22 -> {
                    AVHeader avHeader = (AVHeader) this.payload;
                    // A header without "video-type" falls back to 1, so it is logged as
                    // VIDEO_TYPE_H264.
                    int videoType = avHeader.getInteger("video-type", 1);
                    yield "[Wyze] Raltara video codec: " + switch (videoType) {
                        case 0 -> "VIDEO_TYPE_NONE";
                        case 1 -> "VIDEO_TYPE_H264";
                        case 2 -> "VIDEO_TYPE_MPEG4";
                        case 3 -> "VIDEO_TYPE_JPEG";
                        case 4 -> "VIDEO_TYPE_MJPEG";
                        case 5 -> "VIDEO_TYPE_H265";
                        default -> "UNKNOWN";
                    };
                }
                case 23 -> {
                    WyzeWebRtcSession session = (WyzeWebRtcSession) this.payload;
                    if (!((CameraState2) session.state).isConnected()) {
                        session.startWebRtc();
                    }
                    yield Unit.INSTANCE;
                }
                case 24 -> {
                    WyzeCamera camera = (WyzeCamera) this.payload;
                    camera.requestDeviceList();
                    yield Unit.INSTANCE;
                }
                case 25 -> {
                    // Ring: the delayed reconnect after a session error opens a new session unless
                    // the delegate went idle meanwhile.
                    CameraDelegate delegate = (CameraDelegate) this.payload;
                    if (!((CameraState2) delegate.state).isIdle()) {
                        delegate.openSession();
                    }
                    yield Unit.INSTANCE;
                }
                // The catch below rethrows this exception as is, so callers see the
                // IllegalArgumentException itself.
                default -> throw new IllegalArgumentException("DispatchCallable: no action for type " + this.type);
            };
        } catch (Throwable th) {
            // sneakyThrow never returns normally; its RuntimeException return type only lets this
            // line be written as a throw, so the compiler treats the path as ending here.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged,
        // checked ones included, without a throws clause on invoke.
        throw (T) t;
    }
}
