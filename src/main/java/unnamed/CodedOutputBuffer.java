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
 * for the method being called, or a ClassCastException follows. As the phone camera's frame listener
 * (CameraController2.frameListener, set up by CameraSession) source is the LoggerHost and buffer the
 * JPEG VideoCodecContext. encodeFrame, the H.264 path (stream the EncoderProfile, limit the frame rate,
 * position the value passed on to the encoder's configure), waits in CodedOutputBuffer.2.java: its
 * encoder is in no source.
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
