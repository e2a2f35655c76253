/*
 * Routes RTSP session callbacks to one of two behaviours chosen by kind. Value 12 gathers replayed
 * video into a ReplayFrameAssembler kept in an ApiResponse, records failures as an IOException in
 * a second ApiResponse and raises an AtomicBoolean. Any other value forwards a live stream's
 * frames, codec headers, state changes and errors to a StreamController's VideoDecoderListener,
 * logging each event behind a tag prefix. The three untyped slots are cast differently in each
 * behaviour. onStreamInfo prepares what onVideoFrame uses: the assembler for kind 12, or the codec
 * context in slot zero of the array otherwise.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.KeyEvent;

import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Keeps its collaborators in untyped slots, so that one callback class can serve both the replay
 * capture and the live decoder paths.
 */
public class MultiHandler implements RtspCallback {

    // Selects which of the merged behaviours this instance performs.
    public final byte kind;
    /**
     * With kind 12 this is the ApiResponse whose value holds the assembler; otherwise it is the
     * StreamController.
     */
    public Object first;
    /**
     * With kind 12 this is the ApiResponse that receives the error; otherwise it is the String tag
     * prefixed to every log message.
     */
    public Object second;
    /**
     * With kind 12 this is the AtomicBoolean stop flag; otherwise it is a VideoCodecContext array
     * whose element 0 is the current context.
     */
    public Object third;

    /**
     * Rotates its arguments: o goes to third, o1 to first and o2 to second. The boolean overload
     * below stores them in order, so callers must pick the overload that matches their argument
     * order.
     */
    public MultiHandler(Object o, Object o1, Object o2, byte b) {
        this.kind = b;
        this.third = o;
        this.first = o1;
        this.second = o2;
    }

    public MultiHandler(Object o, Object o1, Object o2, byte b, boolean z) {
        this.kind = b;
        this.first = o;
        this.second = o1;
        this.third = o2;
    }

    private final void handleFrame(int i, long j, byte[] bs) {
    }

    private final void reset() {
    }

    private final void release() {
    }

    private final void close() {
    }

    private final void writeHeader(byte[] bs) {
    }

    private final void writePayload(byte[] bs) {
    }

    private final void writeFrame(int i, long j, byte[] bs) {
    }

    @Override
    public final void onVideoFrame(int i, long c, byte[] bs) {
        switch (kind) {
            case 12:
                ReplayFrameAssembler sg = (ReplayFrameAssembler) ((ApiResponse) first).value;
                // The assembler stays null until onStreamInfo accepts a codec, so frames arriving
                // earlier, or after an unsupported codec, are dropped silently.
                if (sg != null) {
                    ByteArrayOutputStream b = sg.buffer;
                    append: {
                        // Once an error is set, each later frame only raises the stop flag.
                        if (sg.error == null) {
                            // A changed timestamp starts a new access unit: the buffered unit is
                            // flushed first. A non-null result from flushFrame skips the append
                            // and raises the stop flag.
                            if (c != sg.timestamp) {
                                if (sg.flushFrame() != null) {
                                    break append;
                                }
                                b.reset();
                                sg.timestamp = c;
                            }
                            // Only the first i bytes of bs are frame data, here and in the write
                            // below.
                            int b1 = sg.nalType(i, bs);
                            // HEVC keeps NAL types 32 to 34 and H.264 keeps types 7 and 8. Each
                            // copy is stored under its type, so a newer one replaces an older one.
                            if (sg.hevc ? 32 <= b1 && b1 < 35 : b1 == 7 || b1 == 8) {
                                sg.parameterSets.put(b1, ArrayUtils.copyOfRange(0, i, bs));
                            }
                            // Caps the buffer at 8388608 bytes. For example, 8388000 buffered plus
                            // a 1000-byte frame exceeds the cap, so the earlier bytes are
                            // discarded and only the new frame is kept.
                            if (b.size() + i > 8388608) {
                                b.reset();
                            }
                            b.write(bs, 0, i);
                            return;
                        }
                    }
                    ((AtomicBoolean) third).set(true);
                }
                break;
            default:
                // Each frame adds its byte count to the meter. The frame is then handed on with
                // whatever context onStreamInfo last placed in slot 0.
                StreamController c1 = (StreamController) first;
                c1.meter.addSample(i);
                VideoDecoderListener ud = c1.listener;
                if (ud != null) {
                    ud.onFrameDecoded(bs, 0, i, c, ((VideoCodecContext[]) third)[0]);
                    break;
                }
                break;
        }
    }

    @Override
    public final void onStreamInfo(StreamInfoPair info) {
        // Stays null on the unsupported path, so holder.value is cleared there.
        ReplayFrameAssembler assembler = null;
        switch (kind) {
            case 12: {
                ApiResponse holder = (ApiResponse) first;
                VideoTrackInfo track = (VideoTrackInfo) info.first;
                Integer codec;
                // The codec byte is widened to an Integer so that a missing video track can be
                // told apart as null.
                if (track != null) {
                    codec = (int) track.codec;
                } else {
                    codec = null;
                }
                if (codec != null) {
                    // Codec 0 builds the assembler with false and codec 1 with true. Any other
                    // value, 2 included, is rejected, as is a missing track.
                    if (codec.intValue() == 0) {
                        assembler = new ReplayFrameAssembler(false);
                        holder.value = assembler;
                        return;
                    }
                    if (codec.intValue() == 1) {
                        assembler = new ReplayFrameAssembler(true);
                        holder.value = assembler;
                        return;
                    }
                }
                ((ApiResponse) second).value = new IOException("ONVIF replay video codec is not supported");
                ((AtomicBoolean) third).set(true);
                holder.value = assembler;
                return;
            }
            default: {
                StreamController client = (StreamController) first;
                Logger2 logger = Logger2.INSTANCE;
                String tag = (String) second;
                Throwable th = new Throwable();
                LogLevel level = LogLevel.INFO;
                if (logger.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, tag.concat("Connected"), null, th);
                }
                // The controller is told it is connected before any header is sent to the
                // listener.
                client.onConnected();
                VideoTrackInfo track = (VideoTrackInfo) info.first;
                if (track != null) {
                    VideoCodecContext[] contexts = (VideoCodecContext[]) third;
                    byte codec = track.codec;
                    // Maps track codec 1 to context type 7, 0 to 1 and 2 to 9. A new context is
                    // built only when the type differs, so a matching context is reused; any other
                    // codec value keeps the current one.
                    if (codec == 1 && contexts[0].getCodecType() != 7) {
                        contexts[0] = new VideoCodecContext((short) 7);
                    } else if (codec == 0 && contexts[0].getCodecType() != 1) {
                        contexts[0] = new VideoCodecContext((short) 1);
                    } else if (codec == 2 && contexts[0].getCodecType() != 9) {
                        contexts[0] = new VideoCodecContext((short) 9);
                    }
                    VideoCodecContext context = contexts[0];
                    // All three headers are assigned even when null, which clears headers left
                    // from an earlier track.
                    byte[] vps = track.vps;
                    context.h265HeaderVps = vps;
                    byte[] sps = track.sps;
                    context.h264HeaderSps = sps;
                    byte[] pps = track.pps;
                    context.h264HeaderPps = pps;
                    // The headers are joined as SPS, PPS, then VPS. With SPS 10, PPS 4 and VPS 20
                    // bytes, the array is 34 bytes: PPS starts at 10 and VPS at 14. It is
                    // delivered as a frame with timestamp 0, ahead of the media frames.
                    if (sps != null && pps != null) {
                        byte[] headers;
                        if (vps != null) {
                            headers = new byte[sps.length + pps.length + vps.length];
                            System.arraycopy(sps, 0, headers, 0, sps.length);
                            System.arraycopy(pps, 0, headers, sps.length, pps.length);
                            System.arraycopy(vps, 0, headers, sps.length + pps.length, vps.length);
                        } else {
                            headers = new byte[sps.length + pps.length];
                            System.arraycopy(sps, 0, headers, 0, sps.length);
                            System.arraycopy(pps, 0, headers, sps.length, pps.length);
                        }
                        VideoDecoderListener ud = client.listener;
                        if (ud != null) {
                            ud.onFrameDecoded(headers, 0, headers.length, 0L, contexts[0]);
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onDisconnecting() {
        // The replay behaviour ignores this state change, as it does disconnection and connection
        // attempts.
        switch (kind) {
            case 12:
                break;
            default:
                Logger2 f = Logger2.INSTANCE;
                String str = (String) second;
                Throwable th = new Throwable();
                LogLevel pd = LogLevel.INFO;
                if (f.isLoggable(pd)) {
                    Logger2.INSTANCE.log(pd, str.concat("Disconnecting"), null, th);
                    break;
                }
                break;
        }
    }

    @Override
    public final void onAudioFrame(int i, long l, byte[] bs) {
    }

    @Override
    public final void onDisconnected() {
        switch (kind) {
            case 12:
                break;
            default:
                StreamController c = (StreamController) first;
                Logger2 f = Logger2.INSTANCE;
                String str = (String) second;
                Throwable th = new Throwable();
                LogLevel pd = LogLevel.INFO;
                if (f.isLoggable(pd)) {
                    Logger2.INSTANCE.log(pd, str.concat("Disconnected"), null, th);
                }
                // Signals the end of decoding after the log line, and only if a listener is
                // attached.
                VideoDecoderListener ud = c.listener;
                if (ud != null) {
                    ud.onDecoderEnd();
                    break;
                }
                break;
        }
    }

    @Override
    public final void onConnecting() {
        switch (kind) {
            case 12:
                break;
            default:
                StreamController c = (StreamController) first;
                // The controller is updated before the listener gets its status.
                c.onConnecting();
                VideoDecoderListener ud = c.listener;
                if (ud != null) {
                    // Converts the configured timeout to milliseconds, so 15 seconds becomes
                    // 15000.
                    ud.onDecoderStatus(com.dalralix.dvr.core.AppSettings.getInstance(c.context).timeoutSeconds * 1000);
                }
                Logger2 f = Logger2.INSTANCE;
                String str = (String) second;
                Throwable th = new Throwable();
                LogLevel pd = LogLevel.INFO;
                if (f.isLoggable(pd)) {
                    Logger2.INSTANCE.log(pd, str.concat("Connecting..."), null, th);
                    break;
                }
                break;
        }
    }

    @Override
    public final void onFailed(String str) {
        switch (kind) {
            case 12:
                ApiResponse holder = (ApiResponse) second;
                // Only the first failure is kept; a later failure leaves the earlier message in
                // place. onUnauthorized and an unsupported codec replace it unconditionally.
                if (holder.value == null) {
                    holder.value = new IOException("ONVIF replay failed: " + str);
                }
                break;
            default:
                Logger2 f = Logger2.INSTANCE;
                String str2 = (String) second;
                Throwable th = new Throwable();
                LogLevel pd = LogLevel.ERROR;
                if (f.isLoggable(pd)) {
                    // The failure text is wrapped in single quotes so that empty or padded
                    // messages stay visible in the log.
                    Logger2.INSTANCE.log(pd, str2 + "Failed: '" + str + "'", null, th);
                }
                VideoDecoderListener ud = ((StreamController) first).listener;
                if (ud != null) {
                    ud.onDecoderError(ErrorCode2.ERROR_GENERAL, str);
                    break;
                }
                break;
        }
    }

    @Override
    public final void onMetadata(byte[] bs) {
    }

    @Override
    public final void onUnauthorized() {
        switch (kind) {
            case 12:
                // Replaces any error already recorded, unlike onFailed, which keeps the first one.
                IOException a = new IOException("ONVIF replay unauthorized");
                ((ApiResponse) second).value = a;
                break;
            default:
                Logger2 f = Logger2.INSTANCE;
                String str = (String) second;
                Throwable th = new Throwable();
                LogLevel pd = LogLevel.WARN;
                if (f.isLoggable(pd)) {
                    Logger2.INSTANCE.log(pd, str.concat("Unauthorized"), null, th);
                }
                // Reports a fixed "Unauthorized" message under ERROR_UNAUTHORIZED, so the listener
                // can tell it apart from general failures.
                VideoDecoderListener ud = ((StreamController) first).listener;
                if (ud != null) {
                    ud.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, "Unauthorized");
                    break;
                }
                break;
        }
    }

}
