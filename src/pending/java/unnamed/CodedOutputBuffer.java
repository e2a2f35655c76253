package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharConversionException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are untyped, and each method casts them to what it needs. The object must be set up
 * for the method being called, or a ClassCastException follows. In encodeFrame, source is the
 * LoggerHost, stream the EncoderProfile, limit the configured frame rate and position the value
 * passed on to the encoder's configure.
 */
public final class CodedOutputBuffer {
    public static int computeTagSize(int tag) {
        return computeUInt32SizeNoTag(tag << 3);
    }

    public static int computeUInt32SizeNoTag(int value) {
        return (352 - Integer.numberOfLeadingZeros(value) * 9) >>> 6;
    }

    public static int computeUInt64SizeNoTag(long value) {
        return (640 - Long.numberOfLeadingZeros(value) * 9) >>> 6;
    }

    public Object buffer;
    public Object stream;
    public int position;
    public int limit;
    public Object source;

    /**
     * The encoder is opened on the first frame, using that frame's size. After a failed open the
     * error is reported once, and later frames are dropped.
     */
    public final void encodeFrame(long timestampUs, int width, int height, byte[] data) {
        LoggerHost host = (LoggerHost) this.source;
        VideoEncoder encoder = host.encoder;
        if (encoder != null && !host.encoderFailed) {
            if (!host.encoderOpened) {
                int qualityFactor = ((com.dalralix.dvr.core.EncoderProfile) this.stream).isLowBitrate() ? 1 : 2;
                int configuredFrameRate = this.limit;
                // A non-positive configured rate means 30.
                int frameRate = configuredFrameRate <= 0 ? 30 : configuredFrameRate;
                // For example, 1280x720 at 30 fps and quality 2 gives 1280*720*30*2*0.07 =
                // 3,870,720.
                int bitRate = (int) (((width * height) * frameRate * qualityFactor) * 0.07d);
                try {
                    encoder.configure(width, height, this.position, frameRate, bitRate);
                    host.encoderOpened = true;
                } catch (Throwable e) {
                    host.encoderFailed = true;
                    EncoderListener listener = host.listener;
                    String message = "Error while opening encoder (" + e.getMessage() + ").\nChange camera resolution.";
                    listener.onDecoderError(ErrorCode2.ERROR_FATAL, message);
                    e.printStackTrace();
                    return;
                }
            }
            try {
                VideoFrame frame = new VideoFrame(timestampUs, data);
                // Waits at most 5 ms; the frame is dropped if the queue stays full.
                if (!encoder.frameQueue.offer(frame, 5L, TimeUnit.MILLISECONDS)) {
                    Log.w(encoder.tag, "Cannot add frame, queue is full");
                    return;
                }
            } catch (InterruptedException e) {
                Log.e("ProtocolAndroidCamera", "cannot send the frame to the encoder, operation interrupted");
            }
        }
    }

    public CodedOutputBuffer() {
    }

    /**
     * Type erasure makes this cast unchecked, so checked exceptions pass through undeclared. It
     * never returns; callers write "throw rethrowUnchecked(...)" only so the compiler sees the
     * path end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
