/*
 * Static helpers open plain and TLS sockets with 10-second timeouts, start cloud account linking,
 * strip user info from URLs, decode hex, read and copy streams, and build or parse bearer-token
 * data for an AuthSession. The helpers share no mutable state. Most of them catch every Throwable
 * and pass it through sneakyThrow, so checked exceptions reach callers unwrapped and undeclared.
 * The instance half is a set of hooks: the concrete ones are defaults that do nothing or return 0
 * or the view's top, and the abstract ones must be supplied by each subclass.
 */
package unnamed;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.drawable.Drawable;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.dalralix.dvr.activity.LoginCloudActivity;
import com.dalralix.dvr.activity.CloudLoginReceiver;
import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultUtils {
    /**
     * Indexing by a 4-bit value gives its lowercase hex character, e.g. 11 gives 'b'.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    /**
     * Text longer than 300 characters becomes its first 300 plus "...", 303 in all; 300 or fewer
     * comes back unchanged.
     */
    public static final String truncate(String text) {
        return text.length() > 300 ? text.substring(0, 300).concat("...") : text;
    }

    /**
     * Port comes before host. The connect waits at most 10 s, and any failure is rethrown
     * unchecked rather than returned as null.
     */
    public static Socket connectSocket(int port, String host) {
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 10000);
            // With linger disabled, close returns at once, and the 1 is ignored.
            socket.setSoLinger(false, 1);
            // Each blocking read gives up after 10 s with a SocketTimeoutException.
            socket.setSoTimeout(10000);
            return socket;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static SSLSocket connectSslSocket(int port, String host) {
        try {
            SSLContext sSLContext = SSLContext.getInstance("TLS");
            sSLContext.init(null, new TrustManager[]{new TrustAllCertificates()}, null);
            // The socket is created unconnected so that connect can apply the same 10 s limit; the
            // TLS handshake then runs on first I/O.
            SSLSocket sSLSocket = (SSLSocket) sSLContext.getSocketFactory().createSocket();
            sSLSocket.connect(new InetSocketAddress(host, port), 10000);
            sSLSocket.setSoLinger(false, 1);
            sSLSocket.setSoTimeout(10000);
            return sSLSocket;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The external path only starts the login screen, and its outcome arrives later through the
     * callbacks; the other path writes an empty preference for the manufacturer and calls success
     * at once. Any Exception in either path goes to error.
     */
    public static void linkAccount(Context context, CameraSettings cameraSettings, boolean useExternalLogin, final Supplier2 success, final Converter error) {
        try {
            if (useExternalLogin) {
                String manufacturer = cameraSettings.manufacturer;
                // getClass() acts as a null check: a null field throws NullPointerException, which
                // the catch below turns into an error message.
                manufacturer.getClass();
                String profile = cameraSettings.profile;
                profile.getClass();
                startCloudLogin(context, manufacturer, profile, success, error);
            } else {
                List list = CameraAccountStore.CLOUD_VENDORS;
                String manufacturer = cameraSettings.manufacturer;
                manufacturer.getClass();
                CameraAccountStore.writePreference(context, manufacturer, "");
                success.invoke();
            }
        } catch (Exception ex) {
            String message = ex.getMessage();
            String errorMessage = message;
            // A null message, as with a NullPointerException, gives e.g. "Failed to link X
            // account" for manufacturer "X".
            if (message == null) {
                errorMessage = "Failed to link " + cameraSettings.manufacturer + " account";
            }
            error.convert(errorMessage);
        }
    }

    /**
     * Null vendor or model throws here, before any activity starts. The receiver carries both
     * callbacks and a main-looper Handler to the login screen.
     */
    public static void startCloudLogin(Context context, String vendor, String model, Supplier2 success, Converter error) {
        String nonNullVendor = vendor;
        String nonNullModel = model;
        nonNullVendor.getClass();
        nonNullModel.getClass();
        final Handler handler = new Handler(Looper.getMainLooper());
        CloudLoginReceiver receiver = new CloudLoginReceiver(success, error, handler);
        Intent intent = new Intent(context, LoginCloudActivity.class);
        // Starting an activity from a non-Activity context requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("vendor", nonNullVendor);
        intent.putExtra("model", nonNullModel);
        intent.putExtra("com.dalralix.dvr.cloud.LOGIN_RESULT", receiver);
        context.startActivity(intent);
    }

    public static String stripUserInfo(String url) {
        int indexOf = url.indexOf("://");
        if (indexOf < 0) {
            return url;
        }
        int authorityStart = indexOf + 3;
        int length = url.length();
        int pos = authorityStart;
        while (true) {
            if (pos >= url.length()) {
                break;
            }
            char charAt = url.charAt(pos);
            if (charAt == '/' || charAt == '?' || charAt == '#') {
                length = pos;
                break;
            }
            pos++;
        }
        // 64 is '@'. The search only looks back from the authority's end, so an '@' in the path or
        // query is ignored, and the last '@' wins when the user info has several.
        int lastIndexOf = url.lastIndexOf(64, length - 1);
        if (lastIndexOf < authorityStart) {
            return url;
        }
        String substring = url.substring(0, authorityStart);
        String substring2 = url.substring(lastIndexOf + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(substring);
        sb.append(substring2);
        return sb.toString();
    }


    public static final ObjectPair pairOf(Object ob1, Object ob2) {
        return new ObjectPair(ob1, ob2);
    }






    /**
     * Each character pair becomes one byte, high nibble first, in either case: "0aFF" gives {0x0a,
     * (byte) 0xff}. Odd length goes to Preconditions.failArgument instead of decoding.
     */
    public static byte[] hexToBytes(String str) {
        int length = str.length();
        if ((length & 1) == 0) {
            byte[] bArr = new byte[(length >> 1)];
            for (int i = 0; i < length; i += 2) {
                bArr[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i + 1), 16));
            }
            return bArr;
        }
        Preconditions.failArgument("String must be of even-length");
        return null;
    }






    /**
     * Loops until len bytes have been stored from b[off] on and returns that total; a len of 0
     * returns 0 after one read. End of stream first throws EOFException, e.g. "read 3 of 8 bytes".
     */
    public static int readFully(InputStream stream, byte[] b, int off, int len) throws EOFException {
        try {
            int total = 0;
            while (true) {
                int count = stream.read(b, off + total, len - total);
                if (count == -1) {
                    throw new EOFException("Stream closed, read " + total + " of " + len + " bytes");
                }
                total += count;
                if (count < 0 || total >= len) {
                    return total;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static final byte[] readAllBytes(InputStream stream) {
        try {
            // Starts at 8192 bytes or the stream's available() estimate, whichever is larger; the
            // buffer grows as needed until end of stream.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, stream.available()));
            copyStream(stream, buffer);
            byte[] byteArray = buffer.toByteArray();
            byteArray.getClass();
            return byteArray;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1 and returns the byte count; it closes
     * neither stream.
     */
    public static final long copyStream(InputStream input, OutputStream output) throws IOException {
        input.getClass();
        byte[] bArr = new byte[8192];
        int read = input.read(bArr);
        long j = 0;
        while (read >= 0) {
            output.write(bArr, 0, read);
            j += (long) read;
            read = input.read(bArr);
        }
        return j;
    }

    /**
     * Divides by density and rounds, e.g. 300 px at density 2.0 gives 150.
     */
    public static long pxToDp(double px, DisplayMetrics displayMetrics) {
        return Math.round(px / displayMetrics.density);
    }

    /**
     * Returns a new list each call: a Bearer header from sessionId, then a JSON content type.
     */
    public static final ArrayList authHeaders(AuthSession authSession) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new HttpHeader("Authorization", "Bearer " + authSession.sessionId));
        arrayList.add(new HttpHeader("Content-Type", "application/json"));
        return arrayList;
    }

    /**
     * Sends the request to the URL given by ServiceHost.url and blocks until the reply. The whole
     * body is read as a string, and the Location header is null when absent.
     */
    public static final HttpFetchResult fetchLocation(OkHttpClient client, Request request) throws IOException {
        client.getClass();
        Response response = client.newCall(request.newBuilder().url(ServiceHost.url(request.url().toString())).build()).execute();
        HttpFetchResult result;
        try {
            String f;
            result = new HttpFetchResult((byte) 1, response.code(), response.body().string(), (f = response.headers().get("Location")) == null ? null : f);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                // On failure the response and the error go to closeWithSuppressed before the error
                // is rethrown; on success the response is closed after the result is built.
                CameraCodecBase.closeWithSuppressed(response, th);
            }
        }
        response.close();
        return result;
    }

    public static final void readTokenResponse(AuthSession authSession, JSONObject json) throws JSONException {
        // A missing access_token throws JSONException before anything else is changed.
        authSession.sessionId = json.getString("access_token");
        String optString = json.optString("refresh_token", "");
        optString.getClass();
        // Only a non-empty refresh_token is stored in region; if it is absent or empty, the
        // earlier value stays.
        if (optString.length() > 0) {
            authSession.region = optString;
        }
        long expiresIn = json.optLong("expires_in", 3600L);
        long now = System.currentTimeMillis();
        // expires_in is in seconds and defaults to 3600, so expiry is now plus 3,600,000 ms.
        authSession.expiresAtMillis = TimeUnit.SECONDS.toMillis(expiresIn) + now;
    }



    /**
     * AppCompat's loader can inflate vector drawables on older API levels.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resId);
    }





    /** Closes the socket, if any; a failure to close reaches the caller. */
    public static void closeSocket(Socket socket) throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * Null is ignored. Shutdown errors are swallowed, but a failure in close is still rethrown
     * unchecked.
     */
    public static void closeSocketQuietly(Socket socket) {
        try {
            if (socket != null) {
                try {
                    socket.shutdownInput();
                } catch (Exception unused) {
                }
                try {
                    socket.shutdownOutput();
                } catch (Exception unused2) {
                }
                socket.close();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void onEvent(int type, int value) {}

    public void onCancel() {}

    public void onViewSelected(int index, View view) {}

    public abstract void download(File file, String url, String name) throws IOException;

    /**
     * The default ignores index and returns the view's top edge relative to its parent.
     */
    public int resolveTop(int index, View view) {
        return view.getTop();
    }

    public abstract void init(Context context);

    public abstract boolean isAvailable(String path) throws IOException;

    public abstract long update(long value, String path) throws IOException;

    public abstract void release();

    public abstract long sizeOf(String path) throws IOException;

    public abstract boolean accept(File file) throws IOException;

    public int rangeOf(View view) {
        return 0;
    }

    public int count() {
        return 0;
    }

    public abstract boolean isReady();

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves unwrapped; the RuntimeException return
        // type lets callers write "throw sneakyThrow(t)" so the compiler sees the method end.
        throw (T) thrown;
    }
}
