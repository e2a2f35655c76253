package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.View;

import com.raltara.common.bean.RegIotBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * kind fixes what primary and secondary hold, and each method casts them for one specific kind.
 * Calling a method meant for another kind throws ClassCastException.
 */
public final class TaggedHolder2 implements RtspCallback, Callback {
    public final byte kind;
    public Object primary;
    public Object secondary;

    public TaggedHolder2(Object primary, Object secondary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public TaggedHolder2(byte kind) {
        this.kind = kind;
        switch (kind) {
            default:
        }

    }

    @Override
    public final void onVideoFrame(int len, long ts, byte[] dataArray) {
        ReplayStats sink = (ReplayStats) primary;
        ByteArrayOutputStream accessUnit = sink.f;
        if (sink.c != null) {
            // A new timestamp closes the unit being built: sink.a() runs on the old contents
            // before sink.g moves on. A unit therefore spans every chunk sharing one timestamp,
            // and its chunks must arrive together.
            if (sink.g != ts) {
                sink.a();
                sink.g = ts;
            }
            startCode: {
                if (accessUnit.size() == 0) {
                    byte nalHeader;
                    // Only the first chunk of a unit is inspected. Byte 2 equal to 1 is taken as a
                    // three-byte start code with the header at index 3, and byte 3 equal to 1 as a
                    // four-byte one with the header at index 4. The length checks keep those reads
                    // inside the chunk.
                    if (len > 4 && dataArray[2] == 1) {
                        nalHeader = dataArray[3];
                    } else {
                        // A chunk with no start code at either offset cannot be classified, so
                        // sink.e is written unconditionally before it.
                        if (len <= 5 || dataArray[3] != 1) {
                            accessUnit.write(sink.e, 0, sink.e.length);
                            break startCode;
                        }
                        nalHeader = dataArray[4];
                    }
                    int firstByte = nalHeader & 0xff;
                    // Prepend a start code unless the unit already begins with an access unit delimiter
                    if (sink.d ? (firstByte >> 1 & 0x3f) != 35 : (firstByte & 0x1f) != 9) {
                        accessUnit.write(sink.e, 0, sink.e.length);
                    }
                }
            }
            accessUnit.write(dataArray, 0, len);
            long firstTs = sink.h;
            // A negative sink.h means no first timestamp has been seen yet. The first chunk sets
            // it, so the span is measured from that chunk.
            if (firstTs < 0L) {
                sink.h = ts;
                firstTs = ts;
            }
            long duration = sink.a;
            // The end-of-range check compares a timestamp span with (duration + 2000) * 1000.
            // Example: duration 10000 stops the worker once ts has advanced more than 12,000,000
            // past the first chunk. The chunk that crosses the limit is still written; only the
            // worker's stopped flag is raised. A duration of zero or below disables the check.
            if (duration > 0L && ts - firstTs > (duration + 2000L) * 1000L) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("og5");
                Throwable throwable = new Throwable();
                LogLevel level = LogLevel.INFO;
                if (logger.isLoggable(level)) {
                    logger.log(level, "[ONVIF Replay] End of requested range", null, throwable);
                }
                ((OnvifReplayWorker) secondary).stopped.set(true);
            }
        }
    }

    @Override
    public final void onStreamInfo(StreamInfoPair info) {
        try {
            // An IOException from the sink is stored on the worker and raises its stop flag, so
            // the worker can report it later.
            if (false) {
                throw (IOException) null;
            }
            ((ReplayStats) primary).b(info);
        } catch (IOException e) {
            ((OnvifReplayWorker) secondary).error = e;
            ((OnvifReplayWorker) secondary).stopped.set(true);
        }
    }

    @Override
    public final void onConnecting() {
    }

    @Override
    public final void onAudioFrame(int len, long ts, byte[] dataArray) {
        ReplayStats sink = (ReplayStats) primary;
        TsMuxer tsMuxer = sink.c;
        // Audio is written only once the muxer exists and sink.o is set. Frames with an unknown
        // sample rate or an empty payload are dropped.
        if (tsMuxer != null && sink.o) {
            int sampleRate = sink.m;
            if (sampleRate > 0 && len > 0) {
                long firstTs = sink.p;
                if (firstTs < 0L) {
                    sink.p = ts;
                    firstTs = ts;
                }
                // The audio pts is scaled from the offset since the first frame and then shifted
                // by 90000, so the first frame lands at pts 90000. Example: an offset of
                // 1,000,000 gives 1,000,000 * 0.09 + 90000 = 180000.
                long pts = (long) ((ts - firstTs) * 90.0 / 1000.0) + 90000L;
                byte[] buf;
                // With sink.n set the payload is copied as is. Otherwise an ADTS header is added,
                // since the muxer is given raw frames either way.
                if (sink.n) {
                    buf = Arrays.copyOfRange(dataArray, 0, len);
                } else {
                    int profile = sink.j;
                    int frequencyIndex = sink.k;
                    int channelConfig = sink.l;
                    int frameLength = len + 7;
                    // Prepend an ADTS header
                    buf = ArraysKt.plus(new byte[]{-1, -15, (byte) (profile - 1 << 6 | frequencyIndex << 2 | channelConfig >> 2),
                            (byte) ((channelConfig & 3) << 6 | frameLength >> 11), (byte) (frameLength >> 3),
                            (byte) ((frameLength & 7) << 5 | 0x1f), -4},
                            Arrays.copyOfRange(dataArray, 0, len));
                }
                sink.b.convert(tsMuxer.audioPacket(pts, 0, buf.length, buf));
                sink.s++;
            }
        }
    }

    @Override
    public final void onDisconnecting() {
    }

    @Override
    public final void onDisconnected() {

    }

    @Override
    public final void onFailed(String reason) {
        ReplayStats sink = (ReplayStats) primary;
        OnvifReplayWorker requester = (OnvifReplayWorker) secondary;
        // A replay counts as failed only if q is still 0. The error is stored, but the stopped flag
        // is left as it is.
        if (sink.q > 0) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("og5");
            LogLevel level = LogLevel.INFO;
            Throwable throwable = new Throwable();
            if (logger.isLoggable(level)) {
                String message = "[ONVIF Replay] Replay finished: " + reason;
                logger.log(level, message, null, throwable);
            }
        } else {
            requester.error = new IOException("ONVIF replay failed: " + reason);
        }
    }

    /**
     * Logs the message and invokes the failure callback.
     */
    @Override
    public final void onFailure(Call call, IOException error) {
        switch (kind) {
            default:
                String tag = IoTAccessManager.TAG;
                String message = "regAndGetTokenToGW onError code= " + error.getMessage();
                Log.e(tag, message);
                ((Function0) secondary).invoke();
        }

    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        switch (kind) {
            default: {
                String tag = IoTAccessManager.TAG;
                Log.i(tag, "regAndGetTokenToGW onSuccess");
                ResponseBody body = response.body();
                String json;
                if (body != null) {
                    json = body.string();
                } else {
                    json = null;
                }
                Object parsed;
                // A body that does not parse gives a null bean, and it is still posted. The
                // callback runs on the main looper and must accept null.
                try {
                    parsed = new Gson().fromJson(json, RegIotBean.class);
                } catch (JsonSyntaxException e) {
                    Log.e(IoTAccessManager.TAG, "fromJson: " + Log.getStackTraceString(e));
                    parsed = null;
                }
                RegIotBean bean = (RegIotBean) parsed;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> ((Function1) primary).invoke(bean));
            }
        }
    }

    @Override
    public final void onMetadata(byte[] data) {
    }

    /**
     * Records the error only. The stopped flag is not raised here.
     */
    @Override
    public final void onUnauthorized() {
        ((OnvifReplayWorker) secondary).error = new IOException("ONVIF replay unauthorized");
    }

}
