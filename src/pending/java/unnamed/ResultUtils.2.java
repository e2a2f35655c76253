// The rest of ResultUtils: library internals merged into it (kotlinx.coroutines' flow safety wrapper ensureWrapped (SafeFlowCollector / GuardedFlow): no app caller); not built.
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
    public static final Flow2 ensureWrapped(Flow2 flow) {
        if (flow instanceof GuardedFlow) {
            return flow;
        }
        if (flow instanceof SafeFlowCollector) {
            return flow;
        }
        return new SafeFlowCollector(flow);
    }
}
// ---- ResultUtils.java, lines 54-54 ----
    public static final DefaultByteArrayPool defaultPool = new DefaultByteArrayPool((byte) 16);
// ---- ResultUtils.java, lines 57-66 ----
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
// ---- ResultUtils.java, lines 172-181 ----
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
// ---- ResultUtils.java, lines 187-199 ----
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
// ---- ResultUtils.java, lines 226-231 ----
    public static boolean isFloatExact(double value) {
        if (AppHelpers.isNormalValue(value)) {
            return value == 0.0d || 52 - Long.numberOfTrailingZeros(AppHelpers.doubleToMantissaBits(value)) <= Math.getExponent(value);
        }
        return false;
    }
// ---- ResultUtils.java, lines 233-241 ----
    public static boolean isPowerOfTwo(double value) {
        if (value > 0.0d && AppHelpers.isNormalValue(value)) {
            long doubleToMantissaBits = AppHelpers.doubleToMantissaBits(value);
            if ((doubleToMantissaBits & (doubleToMantissaBits - 1)) == 0) {
                return true;
            }
        }
        return false;
    }
// ---- ResultUtils.java, lines 243-308 ----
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
// ---- ResultUtils.java, lines 323-334 ----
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
// ---- ResultUtils.java, lines 336-343 ----
    public static final BaseDescriptor combineTypes(BaseDescriptor unwrappedFqNameType, BaseDescriptor descriptor) {
        unwrappedFqNameType.getClass();
        descriptor.getClass();
        if (NetUtils.isTerminal(unwrappedFqNameType)) {
            return unwrappedFqNameType;
        }
        return new CombinedDescriptor(unwrappedFqNameType, descriptor);
    }
// ---- ResultUtils.java, lines 345-448 ----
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
// ---- ResultUtils.java, lines 450-462 ----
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
// ---- ResultUtils.java, lines 464-470 ----
    public static RemoteModule loadAdsModule(Context context) throws ModuleUnavailableException {
        try {
            return RemoteModule.load(context, RemoteModule.DEFAULT_POLICY, "com.google.android.gms.ads.dynamite");
        } catch (Exception e) {
            throw new ModuleUnavailableException(e);
        }
    }
// ---- ResultUtils.java, lines 556-559 ----
    public static final Failure wrapThrowable(Throwable th) {
        th.getClass();
        return new Failure(th);
    }
// ---- ResultUtils.java, lines 561-602 ----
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
// ---- ResultUtils.java, lines 608-645 ----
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
// ---- ResultUtils.java, lines 647-664 ----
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
// ---- ResultUtils.java, lines 666-675 ----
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
// ---- ResultUtils.java, lines 677-715 ----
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
// ---- ResultUtils.java, lines 168-191: parsePreferenceKey ("file/key" to a file and key pair; no caller, and PreferenceKey is
// the androidx preference identity, with no such constructor) ----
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
// ---- ResultUtils.java: the drag-callback role (androidx customview ViewDragHelper.Callback's onViewDragStateChanged,
// onViewPositionChanged, onViewReleased, tryCaptureView, clampViewPosition; no app caller, no app subclass). Moved out so
// the cloud storages (OwnCloudStorage, OneDriveStorage, the ResultUtils role AppComponents.cloudService holds) can be built ----
    public abstract void onStateChanged(int state);

    public abstract void onViewMoved(View view, int x, int y);

    public abstract void onViewReleased(View view, float x, float y);

    public abstract boolean canHandle(int index, View view);

    public abstract int resolvePosition(int index, View view);
