package unnamed;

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
    public static final DefaultByteArrayPool defaultPool = new DefaultByteArrayPool((byte) 16);
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static final boolean isProcessCanceledException(Throwable e) {
        Class<?> c = e.getClass();
        do {
            if (EqualityChecks.areEqual(c.getCanonicalName(), "com.intellij.openapi.progress.ProcessCanceledException")) {
                return true;
            }
            c = c.getSuperclass();
        } while (c != null);
        return false;
    }

    public static final String truncate(String text) {
        return text.length() > 300 ? text.substring(0, 300).concat("...") : text;
    }

    public static Socket connectSocket(int port, String host) {
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 10000);
            socket.setSoLinger(false, 1);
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
            SSLSocket sSLSocket = (SSLSocket) sSLContext.getSocketFactory().createSocket();
            sSLSocket.connect(new InetSocketAddress(host, port), 10000);
            sSLSocket.setSoLinger(false, 1);
            sSLSocket.setSoTimeout(10000);
            return sSLSocket;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void linkAccount(Context context, CameraSettings cameraSettings, boolean useExternalLogin, final Supplier2 success, final Converter error) {
        try {
            if (useExternalLogin) {
                String manufacturer = cameraSettings.manufacturer;
                manufacturer.getClass();
                String str = cameraSettings.profile;
                str.getClass();
                startCloudLogin(context, manufacturer, str, success, error);
            } else {
                List list = CameraAccountStore.CLOUD_VENDORS;
                String str2 = cameraSettings.manufacturer;
                str2.getClass();
                CameraAccountStore.writePreference(context, str2, "");
                success.invoke();
            }
        } catch (Exception ex) {
            String message = ex.getMessage();
            String str3 = message;
            if (message == null) {
                str3 = "Failed to link " + cameraSettings.manufacturer + " account";
            }
            error.convert(str3);
        }
    }

    public static void startCloudLogin(Context context, String vendor, String model, Supplier2 success, Converter error) {
        String nonNullVendor = vendor;
        String nonNullModel = model;
        nonNullVendor.getClass();
        nonNullModel.getClass();
        final Handler handler = new Handler(Looper.getMainLooper());
        final Supplier2 supplier2 = success;
        final Converter converter = error;
        CloudLoginReceiver loginCloudActivity$Companion$start$receiver$1 = new CloudLoginReceiver(supplier2, converter, handler);
        Intent intent = new Intent(context, LoginCloudActivity.class);
        intent.addFlags(268435456);
        intent.putExtra("vendor", nonNullVendor);
        intent.putExtra("model", nonNullModel);
        intent.putExtra("com.dalralix.dvr.cloud.LOGIN_RESULT", loginCloudActivity$Companion$start$receiver$1);
        context.startActivity(intent);
    }

    public static String stripUserInfo(String str) {
        int indexOf = str.indexOf("://");
        if (indexOf < 0) {
            return str;
        }
        int i = indexOf + 3;
        int length = str.length();
        int i2 = i;
        while (true) {
            if (i2 >= str.length()) {
                break;
            }
            char charAt = str.charAt(i2);
            if (charAt == '/' || charAt == '?' || charAt == '#') {
                length = i2;
                break;
            }
            i2++;
        }
        int i3 = length;
        int lastIndexOf = str.lastIndexOf(64, i3 - 1);
        if (lastIndexOf < i) {
            return str;
        }
        String substring = str.substring(0, i);
        String substring2 = str.substring(lastIndexOf + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(substring);
        sb.append(substring2);
        return sb.toString();
    }

    public static final void rethrowFailure(Object result) {
        try {
            Object obj = result;
            if (obj instanceof Failure) {
                throw ((Failure) obj).exception;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static final ObjectPair pairOf(Object ob1, Object ob2) {
        return new ObjectPair(ob1, ob2);
    }

    public static TypeAttributes create(UsageContext predicate, boolean ignoreCase, PredicateDescriptor additionalPredicates, int mask) {
        PredicateDescriptor additionalPredicates2 = additionalPredicates;
        boolean ignoreCase2 = (mask & 1) != 0 ? false : ignoreCase;
        boolean validateRegex = (mask & 2) == 0;
        Set additionalPredicates3 = null;
        if ((mask & 4) != 0) {
            additionalPredicates2 = null;
        }
        if (additionalPredicates2 != null) {
            additionalPredicates3 = BitReader2.setOf(additionalPredicates2);
        }
        return new TypeAttributes(predicate, validateRegex, ignoreCase2, additionalPredicates3, 34);
    }

    // Parses "key" or "file/key"; a bare key refers to the package's default preferences file.
    public static PreferenceKey parsePreferenceKey(Context context, String value) {
        if (!TextUtils.isEmpty(value)) {
            String[] parts = value.split("/", -1);
            int length = parts.length;
            String key;
            String fileName;
            if (length == 1) {
                String packageName = String.valueOf(context.getPackageName());
                key = parts[0];
                fileName = packageName.concat("_preferences");
            } else {
                if (length != 2) {
                    return null;
                }
                fileName = parts[0];
                key = parts[1];
            }
            if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(key)) {
                return new PreferenceKey(fileName, key);
            }
        }
        return null;
    }

    public static boolean isFloatExact(double value) {
        if (AppHelpers.isNormalValue(value)) {
            return value == 0.0d || 52 - Long.numberOfTrailingZeros(AppHelpers.doubleToMantissaBits(value)) <= Math.getExponent(value);
        }
        return false;
    }

    public static boolean isPowerOfTwo(double value) {
        if (value > 0.0d && AppHelpers.isNormalValue(value)) {
            long doubleToMantissaBits = AppHelpers.doubleToMantissaBits(value);
            if ((doubleToMantissaBits & (doubleToMantissaBits - 1)) == 0) {
                return true;
            }
        }
        return false;
    }

    public static int log2Ceiling(double x) {
        RoundingMode mode = RoundingMode.CEILING;
        boolean increment;
        boolean halfUp;
        boolean increment2;
        boolean increment3;
        boolean roundUp;
        Preconditions2.checkArgument("x must be positive and finite", x > 0.0d && AppHelpers.isNormalValue(x));
        int exponent = Math.getExponent(x);
        if (Math.getExponent(x) < -1022) {
            return log2Ceiling(x * 4.503599627370496E15d) - 52;
        }
        switch (mode) {
            case UNNECESSARY:
                CameraHelpers.ensureRoundingAllowed(isPowerOfTwo(x));
                return exponent;
            case FLOOR:
                return exponent;
            case CEILING:
                roundUp = !isPowerOfTwo(x);
                break;
            case DOWN:
                if (exponent < 0) {
                    increment2 = true;
                } else {
                    increment2 = false;
                }
                if (increment2 & (!isPowerOfTwo(x))) {
                    increment = true;
                } else {
                    increment = false;
                }
                roundUp = increment;
                break;
            case UP:
                if (exponent >= 0) {
                    increment3 = true;
                } else {
                    increment3 = false;
                }
                if (increment3 & (!isPowerOfTwo(x))) {
                    halfUp = true;
                } else {
                    halfUp = false;
                }
                roundUp = halfUp;
                break;
            case HALF_EVEN:
            case HALF_UP:
            case HALF_DOWN:
                if (Double.longBitsToDouble((Double.doubleToRawLongBits(x) & 4503599627370495L) | 4607182418800017408L) * Double.longBitsToDouble((Double.doubleToRawLongBits(x) & 4503599627370495L) | 4607182418800017408L) > 2.0d) {
                    roundUp = true;
                    break;
                } else {
                    roundUp = false;
                    break;
                }
            default:
                ErrorUtils.unreachable();
                return 0;
        }
        if (roundUp) {
            exponent++;
        }
        return exponent;
    }

    public static byte[] hexToBytes(String str) {
        int length = str.length();
        if ((length & 1) == 0) {
            byte[] bArr = new byte[(length >> 1)];
            for (int i = 0; i < length; i += 2) {
                bArr[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i + 1), 16));
            }
            return bArr;
        }
        ArgumentChecks.fail("String must be of even-length");
        return null;
    }

    public static final BaseOptions unwrapType(BaseOptions unwrapType, boolean notNullOnly) {
        unwrapType.getClass();
        IEnhancement2 enhancement1 = TuyaSessionHelper.asCheckedType(unwrapType, notNullOnly);
        if (enhancement1 != null) {
            return enhancement1;
        }
        BaseDescriptor simplifyIntersection = simplifyIntersection(unwrapType);
        if (simplifyIntersection != null) {
            return simplifyIntersection;
        }
        return unwrapType.withNullability(false);
    }

    public static final BaseDescriptor combineTypes(BaseDescriptor unwrappedFqNameType, BaseDescriptor descriptor) {
        unwrappedFqNameType.getClass();
        descriptor.getClass();
        if (NetUtils.isTerminal(unwrappedFqNameType)) {
            return unwrappedFqNameType;
        }
        return new CombinedDescriptor(unwrappedFqNameType, descriptor);
    }

    // Walks the payloads of NAL units of type 39 and overwrites the type byte of payload type 4 with 0xFE,
    // unless checkPayload is set and the payload content matches.
    public static void processNalUnits(ByteBuffer data, boolean checkPayload) {
        int position = data.position();
        int limit = data.limit();
        if (limit - position < 4) {
            return;
        }
        while (position < limit) {
            int offset = findNextStartCode(data, position, limit);
            if (offset == limit) {
                return;
            }
            position = offset + 3;
            if (position >= limit) {
                return;
            }
            int nalType = (data.get(position) & 0x7e) >> 1;
            if (nalType <= 31) {
                return;
            }
            if (nalType == 39) {
                offset += 5;
                position = findNextStartCode(data, offset, limit);
                int zeroCount = 0;
                while (offset < position) {
                    int payloadType = 0;
                    int typeIndex;
                    while (true) {
                        if (offset >= position) {
                            typeIndex = -1;
                            break;
                        }
                        int afterType = offset + 1;
                        int value = data.get(offset) & 0xff;
                        // Emulation prevention byte after two zero bytes is skipped
                        if (value == 3 && zeroCount >= 2) {
                            zeroCount = 0;
                            offset = afterType;
                            continue;
                        }
                        if (value == 0) {
                            zeroCount++;
                        } else {
                            zeroCount = 0;
                        }
                        payloadType += value;
                        if (value != 255) {
                            if (payloadType == 4) {
                                typeIndex = offset;
                            } else {
                                typeIndex = -1;
                            }
                            offset = afterType;
                            break;
                        }
                        offset = afterType;
                    }
                    if (offset >= position) {
                        if (typeIndex != -1) {
                            data.put(typeIndex, (byte) -2);
                        }
                        break;
                    }
                    int payloadSize = 0;
                    int next;
                    for (; offset < position; offset = next) {
                        next = offset + 1;
                        int value = data.get(offset) & 0xff;
                        if (value == 3 && zeroCount >= 2) {
                            zeroCount = 0;
                            continue;
                        }
                        if (value == 0) {
                            zeroCount++;
                        } else {
                            zeroCount = 0;
                        }
                        payloadSize += value;
                        if (value != 255) {
                            offset = next;
                            break;
                        }
                    }
                    if (typeIndex != -1 && (!checkPayload || !Constants3.containsPlaneMasks(data, offset, Math.min(offset + payloadSize, position)))) {
                        data.put(typeIndex, (byte) -2);
                    }
                    for (int i = 0; i < payloadSize && offset < position; i++, offset = next) {
                        next = offset + 1;
                        int value = data.get(offset) & 0xff;
                        if (value == 3) {
                            if (zeroCount >= 2) {
                                i--;
                            }
                        } else if (value == 0) {
                            zeroCount++;
                            continue;
                        }
                        zeroCount = 0;
                    }
                }
            }
        }
    }

    public static int findNextStartCode(ByteBuffer data, int pos, int limit) {
        int i = 0;
        while (pos < limit) {
            int i2 = data.get(pos) & 0xff;
            if (i < 2 || i2 != 1) {
                i = i2 == 0 ? i + 1 : 0;
                pos++;
            } else {
                return pos - 2;
            }
        }
        return limit;
    }

    public static RemoteModule loadAdsModule(Context context) throws ModuleUnavailableException {
        try {
            return RemoteModule.load(context, RemoteModule.DEFAULT_POLICY, "com.google.android.gms.ads.dynamite");
        } catch (Exception e) {
            throw new ModuleUnavailableException(e);
        }
    }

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
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, stream.available()));
            copyStream(stream, buffer);
            byte[] byteArray = buffer.toByteArray();
            byteArray.getClass();
            return byteArray;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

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

    public static long pxToDp(double px, DisplayMetrics displayMetrics) {
        return Math.round(px / displayMetrics.density);
    }

    public static final ArrayList authHeaders(AuthSession authSession) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new HttpHeader("Authorization", "Bearer " + authSession.sessionId));
        arrayList.add(new HttpHeader("Content-Type", "application/json"));
        return arrayList;
    }

    public static final DeviceVendor fetchLocation(OkHttpClient client, Request request) {
        client.getClass();
        Response response = client.newCall(request).execute();
        DeviceVendor result;
        try {
            String f;
            result = new DeviceVendor((byte) 1, response.code(), response.body().string(), (f = response.headers().get("Location")) == null ? null : f);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CameraCodecBase.closeWithSuppressed(response, th);
            }
        }
        response.close();
        return result;
    }

    public static final void readTokenResponse(AuthSession authSession, JSONObject json) throws JSONException {
        authSession.sessionId = json.getString("access_token");
        String optString = json.optString("refresh_token", "");
        optString.getClass();
        if (optString.length() > 0) {
            authSession.region = optString;
        }
        long expiresIn = json.optLong("expires_in", 3600L);
        long now = System.currentTimeMillis();
        authSession.expiresAtMillis = TimeUnit.SECONDS.toMillis(expiresIn) + now;
    }

    public static final Failure wrapThrowable(Throwable th) {
        th.getClass();
        return new Failure(th);
    }

    // Rebuilds an intersection whose members need unwrapping; returns null when nothing changed.
    public static final BaseDescriptor simplifyIntersection(BaseOptions unwrapped) {
        IntersectionSet intersection;
        DescriptorOwner descriptorOwner = unwrapped.getOwner();
        if (descriptorOwner instanceof IntersectionSet) {
            intersection = (IntersectionSet) descriptorOwner;
        } else {
            intersection = null;
        }
        if (intersection != null) {
            Iterable members = intersection.members;
            ArrayList list = new ArrayList<>(CollectionUtils2.sizeOrDefault(members, 10));
            boolean changed = false;
            for (TypeNode member : (Iterable<TypeNode>) members) {
                if (TypeChecks.isFlexible(member)) {
                    member = unwrapType(member.unwrap(), false);
                    changed = true;
                }
                list.add(member);
            }
            IntersectionSet intersectionDescriptor;
            if (!changed) {
                intersectionDescriptor = null;
            } else {
                TypeNode alternative = intersection.alternative;
                if (alternative != null) {
                    if (TypeChecks.isFlexible(alternative)) {
                        alternative = unwrapType(alternative.unwrap(), false);
                    }
                }
                list.isEmpty();
                LinkedHashSet set = new LinkedHashSet<>(list);
                set.hashCode();
                intersectionDescriptor = new IntersectionSet(set);
                intersectionDescriptor.alternative = alternative;
            }
            if (intersectionDescriptor != null) {
                return intersectionDescriptor.toDescriptor();
            }
        }
        return null;
    }

    public static Drawable getDrawable(Context context, int resId) {
        return DrawableCache.getInstance().getDrawable(context, resId);
    }

    // Returns the single activity handling the intent if one of its signing certificates is whitelisted.
    public static PackageInfo resolveTrustedPackage(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        list.getClass();
        if (1 == list.size()) {
            ResolveInfo info = packageManager.resolveActivity(intent, 0);
            if (info != null) {
                PackageInfo packageInfo;
                try {
                    packageInfo = packageManager.getPackageInfo(info.activityInfo.packageName, 134217728);
                    packageInfo.getClass();
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
                SigningInfo signingInfo = packageInfo.signingInfo;
                Signature[] signingCertificateHistory;
                if (signingInfo != null) {
                    signingCertificateHistory = signingInfo.getSigningCertificateHistory();
                } else {
                    signingCertificateHistory = null;
                }
                if (signingCertificateHistory != null) {
                    int length = signingCertificateHistory.length;
                    for (int i = 0; i < length; i++) {
                        Signature signature = signingCertificateHistory[i];
                        String[] trusted = SignatureWhitelist.SIGNATURES;
                        for (String s : trusted) {
                            if (EqualityChecks.areEqual(s, signature.toCharsString())) {
                                return packageInfo;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public static boolean hasEglExtension(String str) throws WrappedException3 {
        EGLDisplay eglGetDisplay = EGL14.eglGetDisplay(0);
        requireEgl("No EGL display.", !eglGetDisplay.equals(EGL14.EGL_NO_DISPLAY));
        requireEgl("Error in eglInitialize.", EGL14.eglInitialize(eglGetDisplay, new int[1], 0, new int[1], 0));
        int eglGetError = EGL14.eglGetError();
        if (eglGetError == 12288) {
            String eglQueryString = EGL14.eglQueryString(eglGetDisplay, 12373);
            if (eglQueryString == null || !eglQueryString.contains(str)) {
                return false;
            }
            return true;
        }
        String hexString = Integer.toHexString(eglGetError);
        StringBuilder sb = new StringBuilder();
        sb.append("Error in getDefaultEglDisplay, error code: 0x");
        sb.append(hexString);
        throw new WrappedException3(sb.toString(), ImmutableCollection2.of(eglGetError));
    }

    public static void requireEgl(String errorMsg, boolean condition) {
        try {
            if (!condition) {
                ListCursor cursor = ImmutableCollection2.EMPTY_CURSOR;
                throw new WrappedException3(errorMsg, ImmutableObjectArrayList.EMPTY);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Drains all pending GL errors and throws them together.
    public static void checkGlError() {
        try {
            StringBuilder message = new StringBuilder();
            CameraHelpers.requireNonNegativeInt(4, "initialCapacity");
            Object[] errors = new Object[4];
            boolean errorOccurred = false;
            int count = 0;
            while (true) {
                int errorCode = GLES20.glGetError();
                if (errorCode == 0) {
                    break;
                }
                if (errorOccurred) {
                    message.append('\n');
                }
                String errorString = GLU.gluErrorString(errorCode);
                if (errorString == null) {
                    errorString = "error code: 0x" + Integer.toHexString(errorCode);
                }
                message.append("glError: ");
                message.append(errorString);
                Integer boxedCode = errorCode;
                int newCount = count + 1;
                int capacity = CapacityMath.expandedCapacity(errors.length, newCount);
                if (capacity > errors.length) {
                    errors = Arrays.copyOf(errors, capacity);
                }
                errors[count] = boxedCode;
                errorOccurred = true;
                count = newCount;
            }
            if (errorOccurred) {
                throw new WrappedException3(message.toString(), ImmutableCollection2.asImmutableList(count, errors));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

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

    public abstract void onStateChanged(int state);

    public abstract void onViewMoved(View view, int x, int y);

    public abstract void onViewReleased(View view, float x, float y);

    public abstract void download(File file, String url, String name) throws TransferException;

    public abstract boolean canHandle(int index, View view);

    public abstract int resolvePosition(int index, View view);

    public int resolveTop(int index, View view) {
        return view.getTop();
    }

    public abstract void init(Context context);

    public abstract boolean isAvailable(String path) throws TransferException;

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
        throw (T) thrown;
    }
}
