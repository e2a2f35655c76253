// The rest of ApiUtils: library internals merged into it (kotlin-reflect's star-projection type; Gson's $Types and $Preconditions, guava's LongMath/IntMath, a GMS ads flag, androidx transition's suppressLayout, ConstraintLayout widget groups, a Dropbox-SDK request utility, coroutines' cancellation helper, graphics-shapes rounding, protobuf's byte escaper, Ktor write channels); not built.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.dalralix.dvr.activity.AppPrefActivity;
import com.dalralix.dvr.core.CameraSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiUtils {
    /**
     * Builds the type a star projection of parameter stands for. All type parameters of its class
     * or function are substituted in its first upper bound, using out variance. If substitution
     * gives null, the default bound is used.
     */
    public static final ReflectType starProjectionType(TypeParameterInfo parameter) {
        DeclarationInfo declaration = parameter.getContainingDeclaration();
        Variance variance = Variance.OUT_VARIANCE;
        if (declaration instanceof GenericClassifier) {
            Iterable parameters = ((GenericClassifier) declaration).getTypeConstructor().getParameters();
            ArrayList constructors = new ArrayList(CollectionSize.collectionSizeOf(parameters, 10));
            for (TypeParameterInfo typeParameter : (Iterable<TypeParameterInfo>) parameters) {
                constructors.add(typeParameter.getTypeConstructor());
            }
            List upperBounds = parameter.getUpperBounds();
            BuiltInTypes builtIns = BuiltInsLookup.builtInsOf(parameter);
            ReflectType type = TypeSubstitutors.create(new StarSubstitution(constructors, (byte) 0))
                    .substitute((ReflectType) CollectionUtils.firstOf(upperBounds), variance);
            if (type == null) {
                return builtIns.getDefaultBound();
            }
            return type;
        }
        if (declaration instanceof GenericFunction) {
            Iterable typeParameters = ((GenericFunction) declaration).getTypeParameters();
            ArrayList constructors = new ArrayList(CollectionSize.collectionSizeOf(typeParameters, 10));
            for (TypeParameterInfo typeParameter : (Iterable<TypeParameterInfo>) typeParameters) {
                constructors.add(typeParameter.getTypeConstructor());
            }
            List upperBounds = parameter.getUpperBounds();
            BuiltInTypes builtIns = BuiltInsLookup.builtInsOf(parameter);
            ReflectType type = TypeSubstitutors.create(new StarSubstitution(constructors, (byte) 0))
                    .substitute((ReflectType) CollectionUtils.firstOf(upperBounds), variance);
            if (type == null) {
                return builtIns.getDefaultBound();
            }
            return type;
        }
        Preconditions.throwIllegalArgument("Unsupported descriptor type to build star projection type based on type parameters of it");
        return null;
    }
    /**
     * Shared empty array, used as the lower bounds of wildcards that have none.
     */
    public static final Type[] EMPTY_TYPES = new Type[0];
    public static final TypeCode typeCodeHolder = new TypeCode((byte) 18);
    /**
     * True if the parent type is 1 or 2, or 4 with groupType other than 2. The same test is
     * applied to the child type paired with forType.
     */
    public static boolean matchesFlagPair(int groupType, int forType, int parentType, int childType) {
        return (parentType == 1 || parentType == 2 || (parentType == 4 && groupType != 2)) || (childType == 1 || childType == 2 || (childType == 4 && forType != 2));
    }
    /**
     * Binary GCD of two non-negative longs. gcd(0, b) is b, and gcd(0, 0) is 0. For example,
     * gcd(12, 18): 3 and 9 after removing the 2s, the loop reaches 3, and shifting by min(2, 1)
     * gives 6.
     */
    public static long gcd(long a, long b) {
        MiscHelpers.checkNonNegative(a, "a");
        MiscHelpers.checkNonNegative(b, "b");
        if (a == 0L) return b;
        if (b == 0L) return a;

        int aTwos = Long.numberOfTrailingZeros(a);
        a >>= aTwos; // divide out all 2s
        int bTwos = Long.numberOfTrailingZeros(b);
        b >>= bTwos; // divide out all 2s
        while (a != b) { // both a, b are odd
            // Binary GCD: both a and b are odd, and gcd(a - b, b) = gcd(a, b).
            // In gcd(a - b, b), a - b is even and b is odd, so we can divide out powers of two.
            long delta = a - b; // can't overflow, since a and b are nonnegative

            // delta >> 63 is all ones for a negative delta and zero otherwise, so the mask keeps
            // delta only when it is negative.
            long minDeltaOrZero = delta & (delta >> (Long.SIZE - 1)); // equivalent to Math.min(delta, 0)
            a = delta - minDeltaOrZero - minDeltaOrZero; // sets a to Math.abs(a - b)
            // b now equals min(a, b)
            b += minDeltaOrZero;
            a >>= Long.numberOfTrailingZeros(a); // divide out all 2s, since 2 doesn't divide b
        }
        // The common power of two removed at the start is restored here.
        return a << Math.min(aTwos, bTwos);
    }
    /**
     * Divides p by q with the given rounding. A zero q throws ArithmeticException from the plain
     * division, and a null mode throws before it.
     */
    public static long divideLongRounded(long p, long q, RoundingMode mode) {
        mode.getClass();
        long div = p / q;
        long rem = p - q * div;
        if (rem == 0) {
            return div;
        } else {
            // signum is −1 when p and q have opposite signs and 1 otherwise. It is the direction
            // that moves the truncated quotient away from zero.
            int signum = 1 | (int) ((p ^ q) >> (Long.SIZE - 1));

            boolean increment;

            switch (mode) {
                case UNNECESSARY:
                    MiscHelpers.checkRoundingUnnecessary(rem == 0);
                    return div;
                case DOWN:
                    increment = false;
                    break;
                case FLOOR:
                    increment = signum < 0;
                    break;
                case UP:
                    increment = true;
                    break;
                case CEILING:
                    increment = signum > 0;
                    break;
                case HALF_DOWN:
                case HALF_UP:
                case HALF_EVEN:
                    // newDiv compares |rem| with the distance to the next multiple; zero means an
                    // exact tie. For example, 7/2 leaves rem 1 against 1: HALF_UP gives 4, and
                    // HALF_EVEN gives 4 because 3 is odd. 5/2 under HALF_EVEN stays at 2.
                    long newDiv = Math.abs(rem) - (Math.abs(q) - Math.abs(rem));
                    if (newDiv == 0) {
                        increment =
                                (mode == RoundingMode.HALF_UP) || (mode == RoundingMode.HALF_EVEN && (div & 1L) != 0);
                    } else {
                        increment = newDiv > 0;
                    }
                    break;
                default:
                    ErrorUtils.throwAssertionError();
                    return 0L;
            }
            return increment ? div + signum : div;
        }
    }
    /**
     * Integer division rounded toward positive infinity. For example, 7/2 gives 4 and −7/2 gives
     * −3.
     */
    public static int divideIntRounded(int p, int q) {
        // The mode is fixed to CEILING, so of the switch below only that case is taken.
        RoundingMode mode = RoundingMode.CEILING;
        mode.getClass();
        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        }

        int div = p / q;
        int rem = p - q * div; // equal to p % q

        if (rem == 0) {
            return div;
        }
        /*
         * Normal Java division rounds towards 0, consistently with RoundingMode.DOWN. We just have
         * to deal with the cases where rounding towards 0 is wrong, which typically depends on the
         * sign of p / q.
         *
         * signum is 1 if p and q are both nonnegative or both negative, and -1 otherwise.
         */
        int signum = 1 | ((p ^ q) >> (Integer.SIZE - 1));

        boolean increment;

        switch (mode) {
            case UNNECESSARY:
                MathChecks.checkRoundingUnnecessary(rem == 0);
                return div;
            case DOWN:
                increment = false;
                break;
            case FLOOR:
                increment = signum < 0;
                break;
            case UP:
                increment = true;
                break;
            case CEILING:
                increment = signum > 0;
                break;
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                int absrem = Math.abs(rem);
                // Distance to the next value away from div.
                int diffRem = Math.abs(q) - absrem;
                int cmpRemToHalfDivisor = absrem - diffRem;

                if (cmpRemToHalfDivisor == 0) { // exactly equally close
                    increment = ((mode == RoundingMode.HALF_UP)
                            || (mode == RoundingMode.HALF_EVEN) && ((div & 1) != 0));
                } else {
                    increment = cmpRemToHalfDivisor > 0;
                }
                break;
            default:
                ErrorUtils.throwAssertionError();
                return 0;
        }
        return increment ? div + signum : div;
    }
    public static final SwitchingProvider3 csiServerConfig = new SwitchingProvider3((byte) 4, 4,
            "gads:sdk_csi_server", "https://csi.gstatic.com/csi");
    // 64 bit saturated multiplication
    public static long multiplySaturated(long x, long y) {
        // The four leading-zero counts estimate the product's magnitude. Above 65 the product
        // always fits in a long. Below 64 it always overflows. At 64 or 65 it has to be checked by
        // division.
        int leadingZeros = Long.numberOfLeadingZeros(x);
        leadingZeros += Long.numberOfLeadingZeros(~x);
        leadingZeros += Long.numberOfLeadingZeros(y);
        leadingZeros += Long.numberOfLeadingZeros(~y);
        final long sign = (x ^ y) >>> 63;
        // For example, with x = y = 2^32 the counts are 31+0+31+0 = 62, so 2^64 saturates to
        // Long.MAX_VALUE.
        if (leadingZeros > 65) {
            return x * y;
        }
        // With opposite signs, sign is 1, and Long.MAX_VALUE + 1 wraps to Long.MIN_VALUE, the
        // negative saturation value.
        long limit = Long.MAX_VALUE + sign; //saturation value depending on sign
        // A negative x times Long.MIN_VALUE always overflows, including −1 · MIN_VALUE, whose
        // counts total exactly 65.
        boolean llim = x < 0 && y == Long.MIN_VALUE;

        if (leadingZeros < 64 | llim) {
            return limit;
        }
        long result = x * y;
        // The division check catches the remaining overflows at 64 or 65 leading zeros. x = 0 is
        // skipped to avoid dividing by zero.
        if (x != 0 && (result / x) != y) {
            return limit;
        }
        return result;
    }
    /**
     * From Q onward the call is made directly. On older versions it is tried once, and a
     * NoSuchMethodError switches it off for all later calls.
     */
    public static void setSuppressLayoutCompat(ViewGroup viewGroup, boolean suppressed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewGroupCompat.setLayoutSuppressed(viewGroup, suppressed);
            return;
        }
        if (!sdkCallSupported)
            return;
        try {
            ViewGroupCompat.setLayoutSuppressed(viewGroup, suppressed);
        } catch (NoSuchMethodError e) {
            sdkCallSupported = false;
        }
    }
    public static boolean sdkCallSupported = true;
    /**
     * Runs callable with StrictMode thread checks lifted, and restores the caller's policy
     * afterwards even if the call throws.
     */
    public static Object callWithLaxThreadPolicy(Callable callable) throws Exception {
        StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
        try {
            StrictMode.setThreadPolicy(
                    StrictMode.ThreadPolicy.LAX); // lift StrictMode thread checks while the call runs
            return callable.call();
        } finally {
            StrictMode.setThreadPolicy(threadPolicy);
        }
    }
    /**
     * Both arguments are null-checked before anything is added.
     */
    public void addAllTo(EventQueue target, Collection toAdd) {
        target.getClass();
        toAdd.getClass();
        target.addAll(toAdd);
    }
    /**
     * Does nothing by default; subclasses may override it.
     */
    public void onTransition(EventQueue from, EventQueue to) {
    }
    public abstract void process(EventQueue state);
    public static String buildUrl(String str, String str2) {
        try {
            return new URI("https", str, "/".concat(str2), null).toASCIIString();
        } catch (URISyntaxException e) {
            throw Channel.assertionFailure("URI creation failed, host=" + Charsets.escape(str) + ", path=" + Charsets.escape(str2), e);
        }
    }
    /**
     * Reads at most 4096 bytes of the body, leaving the rest unread. A missing body yields an
     * empty string.
     */
    public static String readBodyAsString(ActivityToken response) throws ApiException, NetworkException {
        byte[] bArr;
        InputStream body = (InputStream) response.body;
        if (body != null) {
            try {
                int version = BuildInfo.version;
                byte[] buf = new byte[16384];
                int saveBytes = 4096;

                ByteArrayOutputStream bOut = new ByteArrayOutputStream(saveBytes);
                while (saveBytes > 0) {
                    int readBytes = body.read(buf, 0, Math.min(buf.length, saveBytes));
                    if (readBytes == -1) {
                        break;
                    }
                    bOut.write(buf, 0, readBytes);
                    saveBytes -= readBytes;
                }
                bArr = bOut.toByteArray();
            } catch (IOException e) {
                throw new NetworkException(e);
            }
        } else {
            bArr = new byte[0];
        }
        int i = response.statusCode;
        try {
            // The decoder reports malformed input instead of replacing it, so an invalid byte
            // sequence raises an error that carries the status code.
            return Charsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bArr, 0, bArr.length)).toString();
        } catch (CharacterCodingException e2) {
            throw new ApiException(Util.concatWithInt("Got non-UTF8 response body: ", ": ", e2.getMessage(), i));
        }
    }
    public static void checkNotNull(Object obj, String str) {
        if (obj != null) return;

        ErrorUtils.throwNullPointer(str.concat(" must not be null"));
    }
    public static void checkNotPrimitive(Type type) {
        if (type instanceof Class && ((Class) type).isPrimitive()) {
            Preconditions.throwIllegalArgument("Primitive type is not allowed");
        }
    }
    public static CharSequence asCharSequence(Object obj) {
        Objects.requireNonNull(obj);
        if (obj instanceof CharSequence) {
            return (CharSequence) obj;
        }
        return obj.toString();
    }
    public static String getTypeName(Type type) {
        return type instanceof Class ? ((Class) type).getName() : type.toString();
    }
    /**
     * Returns the first value of a header, or null when it is absent or has no values.
     */
    public static String getHeaderValue(ActivityToken response, String str) {
        List list = (List) ((Map) response.headers).get(str);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return (String) list.get(0);
    }
    /**
     * Puts zoneWidget into the group for one side (0 horizontal, 1 vertical), merging or creating
     * groups as needed. It then pulls in every widget connected through its anchors on that side.
     * A group id of −1 means the widget has no group yet.
     */
    public static LayoutPass findOrCreateWidgetGroup(LayoutNode zoneWidget, int value, ArrayList widgetGroupList, LayoutPass collectionToAdd) {
        int groupIdForSide;
        groupIdForSide = value == 0 ? zoneWidget.horizontalGroupId : zoneWidget.verticalGroupId;

        if (groupIdForSide != -1) {
            if (collectionToAdd != null && groupIdForSide == collectionToAdd.id) {
                // already in the right group
                return collectionToAdd;
            }
            for (int i3 = 0; i3 < widgetGroupList.size(); i3++) {
                LayoutPass widgetGroup = (LayoutPass) widgetGroupList.get(i3);
                if (widgetGroup.id == groupIdForSide) {
                    if (collectionToAdd != null) {
                        // The widget already belongs to another group, so the members gathered so
                        // far move into that group, and the emptied group leaves the list.
                        collectionToAdd.moveTo(value, widgetGroup);
                        widgetGroupList.remove(collectionToAdd);
                    }
                    collectionToAdd = widgetGroup;
                    break;
                }
            }
        }

        if (collectionToAdd == null) {
            // A box with no group of its own joins the group of its first child that already has
            // one on this side.
            if (zoneWidget instanceof BoxGroupNode) {
                BoxGroupNode boxWidget = (BoxGroupNode) zoneWidget;
                int boxGroupId = -1;
                for (int i4 = 0; i4 < boxWidget.childCount; i4++) {
                    LayoutNode widget2 = boxWidget.children[i4];
                    if (value == 0 && widget2.horizontalGroupId != -1) {
                        boxGroupId = widget2.horizontalGroupId;
                        break;
                    }
                    if (value == 1 && widget2.verticalGroupId != -1) {
                        boxGroupId = widget2.verticalGroupId;
                        break;
                    }
                }
                if (boxGroupId != -1) {
                    // find the collection that already has that ID...
                    for (int i = 0; i < widgetGroupList.size(); i++) {
                        LayoutPass widgetGroup = (LayoutPass) widgetGroupList.get(i);
                        if (widgetGroup.id == boxGroupId) {
                            collectionToAdd = widgetGroup;
                            break;
                        }
                    }
                }
            }
            if (collectionToAdd == null) {
                collectionToAdd = new LayoutPass();
                collectionToAdd.members = new ArrayList();
                collectionToAdd.parent = null;
                collectionToAdd.link = -1;
                // The id comes from a shared counter, so it stays unique across all groups.
                collectionToAdd.id = LayoutPass.nextId++;
                collectionToAdd.side = (byte) value;
            }
            widgetGroupList.add(collectionToAdd);
        }

        ArrayList collection = collectionToAdd.members;
        // Stopping when the widget is already a member ends the recursion that findDependents
        // starts around connected anchors.
        if (collection.contains(zoneWidget)) {
            return collectionToAdd;
        }
        collection.add(zoneWidget);

        // A guideline's dependents are gathered on the side opposite to its orientation.
        if (zoneWidget instanceof Guideline) {
            Guideline guideline = (Guideline) zoneWidget;
            guideline.anchor.findDependents(guideline.orientation == 0 ? 1 : 0, collectionToAdd, widgetGroupList);
        }

        int groupId = collectionToAdd.id;
        if (value == 0) {
            zoneWidget.horizontalGroupId = groupId;
            zoneWidget.left.findDependents(value, collectionToAdd, widgetGroupList);
            zoneWidget.right.findDependents(value, collectionToAdd, widgetGroupList);
        } else {
            zoneWidget.verticalGroupId = groupId;
            zoneWidget.top.findDependents(value, collectionToAdd, widgetGroupList);
            zoneWidget.baseline.findDependents(value, collectionToAdd, widgetGroupList);
            zoneWidget.bottom.findDependents(value, collectionToAdd, widgetGroupList);
        }
        // The center anchor is followed for both sides.
        zoneWidget.center.findDependents(value, collectionToAdd, widgetGroupList);
        return collectionToAdd;
    }
    /**
     * CancellationException has no constructor that takes a cause, so the cause is attached
     * afterwards.
     */
    public static final CancellationException newCancellationException(String message, Throwable cause) {
        CancellationException cancellationException = new CancellationException(message);
        cancellationException.initCause(cause);
        return cancellationException;
    }
    /**
     * Places n vertices evenly on a circle of the given radius around 0,0, stepping 2π/n per
     * vertex from angle 0. The result is then rounded through individualPerVertexRounding, which
     * rejects n below 3.
     */
    public static final Path2 createCirclePath(int n, float radius, CornerRounding rounding, List perVertexRounding) {
        float[] vertices = new float[n * 2];
        for (int i = 0, index = 0; i < n; i++) {
            long vtx = Observables.plus(FloatUtils.radialToCartesian(radius, FloatUtils.PI / n * 2f * i), FloatPair.of(0f, 0f));
            vertices[index++] = Observables.getX(vtx);
            vertices[index++] = Observables.getY(vtx);
        }

        // The centre is passed as 0,0 directly, so the vertex average is never computed for this
        // shape.
        return individualPerVertexRounding(vertices, rounding, perVertexRounding, 0f, 0f);
    }
    /**
     * Builds a closed path from interleaved x,y vertices, rounding each corner and joining corners
     * with straight cubics. At least 3 vertices are required. perVertexRounding is either null or
     * has exactly one entry per vertex. Passing Float.MIN_VALUE for either centre coordinate asks
     * for the vertex average to be used as the centre.
     */
    public static final Path2 individualPerVertexRounding(float[] vertices, CornerRounding rounding, List perVertexRounding, float centerX, float centerY) {
        Float one = 1.0F;
        rounding.getClass();

        if (vertices.length < 6) {
            Preconditions.throwIllegalArgument("Polygons must have at least 3 vertices");
            return null;
        }
        if (vertices.length % 2 == 1) {
            Preconditions.throwIllegalArgument("The vertices array should have even size");
            return null;
        }
        // The size is doubled because vertices holds two floats per vertex.
        if (perVertexRounding != null && (perVertexRounding.size() << 1) != vertices.length) {
            Preconditions.throwIllegalArgument("perVertexRounding list should be either null or the same size as the number of vertices (vertices.size / 2)");
            return null;
        }
        List bezierPoints = new ArrayList();
        int n = vertices.length / 2;

        // Calculate expected corner shape of each vertex.
        List roundedCorners = new ArrayList();
        for (int i = 0; i < n; i++) {
            // A null entry, or no list at all, falls back to the shared rounding.
            CornerRounding cornerRounding = (perVertexRounding == null
                    ? null
                    : (CornerRounding) perVertexRounding.get(i)
            ) == null ? rounding : (CornerRounding) perVertexRounding.get(i);
            // Neighbours wrap around, so vertex 0 pairs with vertex n−1 and vertex n−1 pairs with
            // vertex 0.
            long prevVtx = FloatPair.of(vertices[(((i + n) - 1) % n) * 2], vertices[((((i + n) - 1) % n) * 2) + 1]);
            long vtx = FloatPair.of(vertices[i * 2], vertices[(i * 2) + 1]);
            long nextVtx = FloatPair.of(vertices[((i + 1) % n) * 2], vertices[(((i + 1) % n) * 2) + 1]);
            roundedCorners.add(new ArcCurve(prevVtx, vtx, nextVtx, cornerRounding));
        }

        // For each side, check if we have enough space to do the full corner rounding.
        // If not, scale the sizes to just fit, using the ratio of available / needed space.
        IntProgression sides = ListUtilsHelper.exclusiveRange(0, n);
        ArrayList expectedRoundedCurves = new ArrayList(CollectionSize.collectionSizeOf(sides, 10));
        Iterator iterator = sides.iterator();
        while (true) {
            IntProgressionIterator sideIterator = (IntProgressionIterator) iterator;
            if (!sideIterator.hasNext) {
                break;
            }
            int i2 = sideIterator.nextInt();
            int next = (i2 + 1) % n;
            ArcCurve a0 = (ArcCurve) roundedCorners.get(i2);
            ArcCurve a1 = (ArcCurve) roundedCorners.get(next);
            // expectedCut0 is the length both end corners need for plain rounding, and
            // expectedCut1 is the length they need with full smoothing. The side length decides
            // how much of each fits.
            float expectedCut0 = a0.threshold + a1.threshold;
            float limit0 = a0.getLimit();
            float expectedCut1 = a1.getLimit() + limit0;
            float vtxX = vertices[i2 * 2] - vertices[next * 2];
            float vtxY = vertices[(i2 * 2) + 1] - vertices[(next * 2) + 1];

            float distanceToNext = (float) Math.sqrt((vtxY * vtxY) + (vtxX * vtxX));

            Pair e;
            // When the side is shorter than the plain rounding needs, both corners are scaled down
            // and smoothing is dropped. For example, thresholds of 10 + 10 on a side of 15 give
            // (0.75, 0).
            if (expectedCut0 > distanceToNext) {
                e = new Pair(distanceToNext / expectedCut0, 0.0F);
            } else if (expectedCut1 > distanceToNext) {
                // Plain rounding fits here, and only part of the smoothing does. For example,
                // thresholds summing to 20, limits summing to 30 and a side of 25 give (1, 0.5).
                e = new Pair(one, (distanceToNext - expectedCut0) / (expectedCut1 - expectedCut0));
            } else {
                e = new Pair(one, one);
            }
            expectedRoundedCurves.add(e);
        }
        // Build the final corner shapes, taking into account the corner cut ratio array
        // that was calculated above.
        int i = 0;
        while (i < n) {
            // Corner cut for previous and current corner.
            float[] cuts = new float[2];
            int cutCount = 0;
            int index2 = 0;
            while (index2 < 2) {
                // For corner i, index2 0 reads side i−1 (arriving) and index2 1 reads side i
                // (leaving), wrapping at 0. The smaller of the two resulting cuts bounds the
                // corner.
                Pair pair = (Pair) expectedRoundedCurves.get((i + n - 1 + index2) % n);
                float a0 = ((Number) pair.first).floatValue();
                float a1 = ((Number) pair.second).floatValue();
                float a0Value = ((ArcCurve) roundedCorners.get(i)).threshold * a0;
                float a1Value = Util.lerp(((ArcCurve) roundedCorners.get(i)).getLimit(), ((ArcCurve) roundedCorners.get(i)).threshold, a1, a0Value);
                int newCount = cutCount + 1;
                if (cuts.length < newCount) {
                    cuts = Arrays.copyOf(cuts, Math.max(newCount, cuts.length * 3 / 2));
                }
                cuts[cutCount] = a1Value;
                index2++;
                cutCount = newCount;
            }

            ArcCurve arcCurve = (ArcCurve) roundedCorners.get(i);
            if (cutCount > 0) {
                float allowedCut0 = cuts[0];
                if (1 < cutCount) {
                    float allowedCut1 = cuts[1];
                    long directionToNext = arcCurve.directionToNext;
                    long directionToPrev = arcCurve.directionToPrev;
                    float peakValue = arcCurve.peakValue;
                    long vertex = arcCurve.center;
                    float allowedCut = Math.min(allowedCut0, allowedCut1);
                    float threshold = arcCurve.threshold;
                    List expectedC;
                    // If the threshold, the allowed cut or the peak value is below 0.0001, no
                    // visible rounding fits. The corner is then emitted as a degenerate cubic
                    // sitting on the vertex, which also avoids dividing by the threshold below.
                    if (!(threshold < 0.0001F) && !(allowedCut < 0.0001F) && !(peakValue < 0.0001F)) {
                        // The cut can never exceed this corner's own threshold, even when both
                        // neighbouring sides have room to spare.
                        float cutOffset = Math.min(allowedCut, threshold);
                        float actualThreshold0 = arcCurve.valueAt(allowedCut0);
                        float actualThreshold1 = arcCurve.valueAt(allowedCut1);
                        // The radius shrinks in proportion to how much of the requested cut is
                        // allowed. For example, a peak value of 8 with a threshold of 10 and an
                        // allowed cut of 5 gives a radius of 4.
                        float actualR = peakValue * cutOffset / threshold;
                        // The arc centre sits on the corner bisector, at the hypotenuse of the cut
                        // length and the radius.
                        float centerDistance = (float) Math.sqrt(cutOffset * cutOffset + actualR * actualR);
                        // The arc center lies on the bisector of the corner.
                        arcCurve.offset = Observables.plus(vertex, Observables.times(Observables.getDirection(Observables.div(Observables.plus(directionToPrev, directionToNext), 2.0F)), centerDistance));
                        long circleIntersection0 = Observables.plus(vertex, Observables.times(directionToPrev, cutOffset));
                        long circleIntersection2 = Observables.plus(vertex, Observables.times(directionToNext, cutOffset));
                        Point2 shortCurve0 = ArcCurve.buildArcPath(cutOffset, actualThreshold0, arcCurve.center, arcCurve.startPoint, circleIntersection0, circleIntersection2, arcCurve.offset, actualR);
                        Point2 shortCurve1 = ArcCurve.buildArcPath(cutOffset, actualThreshold1, arcCurve.center, arcCurve.endPoint, circleIntersection2, circleIntersection0, arcCurve.offset, actualR);
                        float cp2OffsetX = shortCurve1.getEndX();
                        float cp2OffsetY = shortCurve1.getEndY();
                        float[] curvePoints = shortCurve1.points;
                        // The second flanking curve, reversed so that it runs away from the arc.
                        Point2 f7 = ArgChecks2.create(cp2OffsetX, cp2OffsetY, curvePoints[4], curvePoints[5], curvePoints[2], curvePoints[3], curvePoints[0], curvePoints[1]);

                        float cp1OffsetX = Observables.getX(arcCurve.offset);
                        float cp1OffsetY = Observables.getY(arcCurve.offset);
                        float tangentX2 = shortCurve0.getEndX();
                        float tangentY2 = shortCurve0.getEndY();
                        float[] reversedPoints = f7.points;
                        float shortCurveStartX = reversedPoints[0];
                        float shortCurveStartY = reversedPoints[1];

                        float tr1 = tangentX2 - cp1OffsetX;
                        float tr2 = tangentY2 - cp1OffsetY;
                        long tangentRay0 = FloatUtils.directionVector(tr1, tr2);
                        float tf1 = shortCurveStartX - cp1OffsetX;
                        float tf2 = shortCurveStartY - cp1OffsetY;
                        long tangentRay1 = FloatUtils.directionVector(tf1, tf2);

                        long tangentRay0Perp = FloatPair.of(-Observables.getY(tangentRay0), Observables.getX(tangentRay0));
                        long tangentRay1Perp = FloatPair.of(-Observables.getY(tangentRay1), Observables.getX(tangentRay1));

                        float dotX = Observables.getX(tangentRay0Perp) * tf1;
                        // sign is 1 when the far tangent point lies on the positive side of the
                        // first ray's perpendicular, and 0 otherwise. It decides whether the
                        // middle arc bulges one way or the other.
                        int sign = Observables.getY(tangentRay0Perp) * tf2 + dotX >= 0.0f ? 1 : 0;

                        float norm0Norm1Dot = Observables.dot(tangentRay0, tangentRay1);

                        Point2 f8;

                        // Above this dot product the rays are almost parallel and 1 − dot tends to
                        // zero, so the arc formula would divide by nearly nothing. A straight
                        // cubic with controls at one and two thirds is used in its place.
                        if (norm0Norm1Dot > 0.999f) {
                            // Nearly straight: use a line-like cubic.
                            f8 = ArgChecks2.create(tangentX2, tangentY2, FloatUtils.interpolate(tangentX2, shortCurveStartX, 0.33333334f), FloatUtils.interpolate(tangentY2, shortCurveStartY, 0.33333334f), FloatUtils.interpolate(tangentX2, shortCurveStartX, 0.6666667f), FloatUtils.interpolate(tangentY2, shortCurveStartY, 0.6666667f), shortCurveStartX, shortCurveStartY);
                        } else {
                            float tanO = (float) Math.sqrt((tr2 * tr2) + (tr1 * tr1)) * 4.0F / 3.0F;
                            float oneMinusDot = 1.0f - norm0Norm1Dot;
                            // The control distance is 4/3 · radius · tan(θ/4), with θ the angle
                            // between the two tangent rays and cos θ = norm0Norm1Dot. The
                            // difference of square roots over (1 − cos θ) equals tan(θ/4), and
                            // tanO supplies 4/3 · radius. For a quarter turn (dot 0) this gives
                            // (√2 − 1) · 4/3 ≈ 0.5523 times the radius. The sign picks the side of
                            // the chord on which the controls lie.
                            float r = ((float) Math.sqrt(2.0f * oneMinusDot) - (float) Math.sqrt(1.0f - (norm0Norm1Dot * norm0Norm1Dot))) * tanO / oneMinusDot * (sign != 0 ? 1.0f : -1.0f);

                            float cp1x = Observables.getX(tangentRay0Perp) * r + tangentX2;
                            float cp1y = Observables.getY(tangentRay0Perp) * r + tangentY2;
                            float cp2x = shortCurveStartX - (Observables.getX(tangentRay1Perp) * r);
                            float cp2y = shortCurveStartY - (Observables.getY(tangentRay1Perp) * r);

                            f8 = ArgChecks2.create(tangentX2, tangentY2, cp1x, cp1y, cp2x, cp2y, shortCurveStartX, shortCurveStartY);
                        }
                        expectedC = ArrayUtils.asList(new Point2[]{shortCurve0, f8, f7});
                    } else {
                        // No rounding possible: the corner collapses to its vertex.
                        arcCurve.offset = vertex;
                        float distToPx = Observables.getX(vertex);
                        float distToPy = Observables.getY(vertex);
                        float distFromPx = Observables.getX(vertex);
                        float distFromPy = Observables.getY(vertex);

                        expectedC = ProtocolHelpers.singletonListOf(ArgChecks2.create(distToPx, distToPy, FloatUtils.interpolate(distToPx, distFromPx, 0.33333334f), FloatUtils.interpolate(distToPy, distFromPy, 0.33333334f), FloatUtils.interpolate(distToPx, distFromPx, 0.6666667f), FloatUtils.interpolate(distToPy, distFromPy, 0.6666667f), distFromPx, distFromPy));
                    }
                    bezierPoints.add(expectedC);
                    i++;
                    continue;
                }
            }
            Preconditions.throwIndexOutOfBounds("Index must be between 0 and size");
            return null;
        }

        List cornerSegments = new ArrayList();
        for (int i3 = 0; i3 < n; i3++) {
            int indexA = (((i3 + n) - 1) % n) * 2;
            int indexB = ((i3 + 1) % n) * 2;
            long a = FloatPair.of(vertices[i3 * 2], vertices[(i3 * 2) + 1]); // vertex
            long b = FloatPair.of(vertices[indexA], vertices[indexA + 1]); // prev vertex
            long c = FloatPair.of(vertices[indexB], vertices[indexB + 1]); // next vertex
            long aToB = Observables.minus(a, b);
            long bToC = Observables.minus(c, a);
            // The z component of the cross product of the incoming and outgoing edges gives the
            // turn direction at this vertex. Positive is counter-clockwise in a y-up frame.
            float cross = (Observables.getX(aToB) * Observables.getY(bToC)) - (Observables.getX(bToC) * Observables.getY(aToB));
            boolean counterClockwise = cross > 0.0f;
            long cubicStart = ((ArcCurve) roundedCorners.get(i3)).offset;
            cornerSegments.add(new CurveSegment((List) bezierPoints.get(i3), a, cubicStart, counterClockwise));
            float lineX0 = ((Point2) CollectionUtils.lastOf((List) bezierPoints.get(i3))).getEndX(); // last cornerSegment, last point
            float lineY0 = ((Point2) CollectionUtils.lastOf((List) bezierPoints.get(i3))).getEndY(); // last cornerSegment, last point
            float lineX1 = ((Point2) CollectionUtils.firstOf((List) bezierPoints.get((i3 + 1) % n))).points[0]; // first cornerSegment, first point
            float lineY1 = ((Point2) CollectionUtils.firstOf((List) bezierPoints.get((i3 + 1) % n))).points[1]; // first cornerSegment, first point
            // The straight side runs from the end of this corner's last cubic to the start of the
            // next corner's first cubic. Its controls sit at one and two thirds, so the segment
            // stays a straight line.
            List lineSegment = ProtocolHelpers.singletonListOf(ArgChecks2.create(lineX0, lineY0, FloatUtils.interpolate(lineX0, lineX1, 0.33333334f), FloatUtils.interpolate(lineY0, lineY1, 0.33333334f), FloatUtils.interpolate(lineX0, lineX1, 0.6666667f), FloatUtils.interpolate(lineY0, lineY1, 0.6666667f), lineX1, lineY1));
            cornerSegments.add(new PathSegment(lineSegment));
        }

        // Float.MIN_VALUE acts as the marker for "compute the centre", so a real centre at 0,0 is
        // kept as given.
        if (centerX == Float.MIN_VALUE || centerY == Float.MIN_VALUE) {
            // Calculate the center of the shape as the average of its vertices
            float x = 0f;
            float y = 0f;
            // i4 advances twice per pass, once in the body and once in the header, reading one x,y
            // pair each time.
            for (int i4 = 0; i4 < vertices.length; i4++) {
                x += vertices[i4++];
                y += vertices[i4];
            }
            // For example, the square (0,0),(2,0),(2,2),(0,2) gives a centre of (1,1).
            centerX = x / (vertices.length / 2);
            centerY = y / (vertices.length / 2);
        }

        return new Path2(cornerSegments, centerX, centerY);
    }
    /**
     * Posts form-encoded params, with the locale from requestConfig first, to oauth2/token and
     * hands the response to responseParser. The caller's header list is copied, never modified.
     */
    public static Object requestOAuthToken(MultiRoleHelper requestConfig, String authType, String[] params, ArrayList headers, GtAppHelper responseParser) throws ApiException, NetworkException, TimeoutTask, ServerErrorException, TokenException {
        requestConfig.getClass();
        String bodyText = encodeFormParams((String) requestConfig.secondary, params);
        byte[] body = bodyText.getBytes(Charsets.UTF_8);
        if (headers == null) {
            headers = new ArrayList();
        } else {
            headers = new ArrayList(headers);
        }
        headers.add(new NamePair("Content-Type", "application/x-www-form-urlencoded; charset=utf-8"));
        ActivityToken response = sendRequest(requestConfig, authType, "oauth2/token", body, headers);
        try {
            return responseParser.handle(response);
        } finally {
            InputStream body2 = (InputStream) response.body;
            int version = BuildInfo.version;
            // The response body is closed even when the parser throws. Errors from closing are
            // dropped, so they cannot hide the parser's result.
            if (body2 != null) {
                try {
                    body2.close();
                } catch (IOException e) {
                }
            }
        }
    }
    /**
     * Sends a request with the body, adding User-Agent and Content-Length to a copy of headers.
     * IOException becomes NetworkException, and every other throwable, checked or not, passes
     * through rethrow unchanged.
     */
    public static ActivityToken sendRequest(MultiRoleHelper config, String host, String path, byte[] body, ArrayList headers) {
        try {
            String url = buildUrl(host, path);

            ArrayList list = new ArrayList(headers);
            addUserAgentHeader(list, config);
            list.add(new NamePair("Content-Length", Integer.toString(body.length)));

            try {
                RequestBuilder writer = ((OkHttpRequestBuilderFactory) config.tertiary).buildRequest(url, list);
                try {
                    writer.writeBody(body);
                    return writer.executeRequest();
                } finally {
                    // The request body is closed whether or not the write or the execution
                    // succeeds.
                    writer.closeRequestBody();
                }
            } catch (IOException e) {
                throw new NetworkException(e);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    /**
     * Structural equality between Type objects from different implementations. Two nulls are
     * equal, and a null paired with a non-null is not.
     */
    public static boolean isEqualType(Type t1, Type t2) {
        if (t1 == t2) return true; // Equal references or both null.
        if (t1 instanceof Class) {
            // Common case covers primitives and non-parameterized types.
            return t1.equals(t2);
        }
        if (t1 instanceof ParameterizedType) {
            if (!(t2 instanceof ParameterizedType)) return false;
            ParameterizedType pt1 = (ParameterizedType) t1;
            ParameterizedType pt2 = (ParameterizedType) t2;
            return Objects.equals(pt1.getOwnerType(), pt2.getOwnerType())
                    && pt1.getRawType().equals(pt2.getRawType())
                    && Arrays.equals(pt1.getActualTypeArguments(), pt2.getActualTypeArguments());
        }
        if (t1 instanceof GenericArrayType) {
            if (!(t2 instanceof GenericArrayType)) return false;
            GenericArrayType at1 = (GenericArrayType) t1;
            GenericArrayType at2 = (GenericArrayType) t2;
            return isEqualType(at1.getGenericComponentType(), at2.getGenericComponentType());
        }
        if (t1 instanceof WildcardType) {
            if (!(t2 instanceof WildcardType)) return false;
            WildcardType wt1 = (WildcardType) t1;
            WildcardType wt2 = (WildcardType) t2;
            return Arrays.equals(wt1.getUpperBounds(), wt2.getUpperBounds())
                    && Arrays.equals(wt1.getLowerBounds(), wt2.getLowerBounds());
        }
        if (t1 instanceof TypeVariable) {
            if (!(t2 instanceof TypeVariable)) return false;
            TypeVariable vt1 = (TypeVariable) t1;
            TypeVariable vt2 = (TypeVariable) t2;
            return Objects.equals(vt1.getGenericDeclaration(), vt2.getGenericDeclaration())
                    && vt1.getName().equals(vt2.getName());
        }
        return false;
    }
    /**
     * Returns the generic form in which contextRawType's hierarchy names supertype, such as
     * List<E> for ArrayList. If supertype is never reached, the raw class itself is returned.
     */
    public static Type getSupertypeType(Type contextType, Class contextRawType, Class supertype) {
        // The context itself is the wanted type.
        if (supertype == contextRawType) return contextType;

        // Look for the supertype among the interfaces implemented by the context.
        if (supertype.isInterface()) {
            Class[] interfaces = contextRawType.getInterfaces();
            for (int i = 0, length = interfaces.length; i < length; i++) {
                if (interfaces[i] == supertype) {
                    // getInterfaces and getGenericInterfaces list the interfaces in the same
                    // order, so index i matches in both.
                    return contextRawType.getGenericInterfaces()[i];
                } else if (supertype.isAssignableFrom(interfaces[i])) {
                    return getSupertypeType(contextRawType.getGenericInterfaces()[i],
                            interfaces[i], supertype);
                }
            }
        }

        // Walk up the superclass chain.
        if (!contextRawType.isInterface()) {
            while (contextRawType != Object.class) {
                Class rawSupertype = contextRawType.getSuperclass();
                if (rawSupertype == supertype) {
                    return contextRawType.getGenericSuperclass();
                } else if (supertype.isAssignableFrom(rawSupertype)) {
                    return getSupertypeType(contextRawType.getGenericSuperclass(),
                            rawSupertype, supertype);
                }
                contextRawType = rawSupertype;
            }
        }

        // Not found: fall back to the raw supertype.
        return supertype;
    }
    /**
     * Replaces type variables in toResolve with the actual arguments that context supplies,
     * rebuilding arrays, parameterized types and wildcards only when a part changes. Unchanged
     * inputs come back as the same instance. visitedTypeVariables caches results across calls.
     */
    public static Type resolve(Type context, Class contextRawType, Type toResolve,
                               HashMap visitedTypeVariables) {
        TypeVariable visitedTypeVariable = null;
        TypeVariable typeVariable;

        resolveLoop:
        do {
            if (!(toResolve instanceof TypeVariable)) {
                if (toResolve instanceof Class && ((Class) toResolve).isArray()) {
                    Class original = (Class) toResolve;
                    Class componentType = original.getComponentType();
                    Type newComponentType = resolve(context, contextRawType, componentType, visitedTypeVariables);
                    if (Objects.equals(componentType, newComponentType)) {
                        toResolve = original;
                    } else {
                        toResolve = new ArrayTypeImpl(newComponentType);
                    }
                } else if (toResolve instanceof GenericArrayType) {
                    GenericArrayType original = (GenericArrayType) toResolve;
                    Type componentType = original.getGenericComponentType();
                    Type newComponentType = resolve(context, contextRawType, componentType, visitedTypeVariables);
                    if (!Objects.equals(componentType, newComponentType)) {
                        toResolve = new ArrayTypeImpl(newComponentType);
                    }
                } else if (toResolve instanceof ParameterizedType) {
                    ParameterizedType original = (ParameterizedType) toResolve;
                    Type ownerType = original.getOwnerType();
                    Type newOwnerType = resolve(context, contextRawType, ownerType, visitedTypeVariables);
                    boolean ownerUnchanged = Objects.equals(newOwnerType, ownerType);
                    Type[] args = original.getActualTypeArguments();
                    // args is cloned on the first change only, so the array returned by
                    // getActualTypeArguments is never written to.
                    boolean changed = false;
                    for (int t = 0, length = args.length; t < length; t++) {
                        Type resolvedTypeArgument = resolve(context, contextRawType, args[t], visitedTypeVariables);
                        if (!Objects.equals(resolvedTypeArgument, args[t])) {
                            if (!changed) {
                                args = args.clone();
                                changed = true;
                            }
                            args[t] = resolvedTypeArgument;
                        }
                    }
                    if (!ownerUnchanged || changed) {
                        toResolve = new ParameterizedTypeImpl(newOwnerType, (Class) original.getRawType(), args);
                    }
                } else if (toResolve instanceof WildcardType) {
                    WildcardType original = (WildcardType) toResolve;
                    Type[] originalLowerBound = original.getLowerBounds();
                    Type[] originalUpperBound = original.getUpperBounds();
                    // Only single-bound wildcards are rewritten. A lower-bounded wildcard is
                    // rebuilt with Object as its upper bound.
                    if (originalLowerBound.length == 1) {
                        Type lowerBound = resolve(context, contextRawType, originalLowerBound[0], visitedTypeVariables);
                        if (!Objects.equals(lowerBound, originalLowerBound[0])) {
                            // A bound that resolves to a wildcard contributes its own bounds, so
                            // wildcards are never nested.
                            Type[] bounds = lowerBound instanceof WildcardType
                                    ? ((WildcardType) lowerBound).getLowerBounds()
                                    : new Type[]{lowerBound};
                            toResolve = new WildcardTypeImpl(new Type[]{Object.class}, bounds);
                        }
                    } else if (originalUpperBound.length == 1) {
                        Type upperBound = resolve(context, contextRawType, originalUpperBound[0], visitedTypeVariables);
                        if (!Objects.equals(upperBound, originalUpperBound[0])) {
                            Type[] bounds = upperBound instanceof WildcardType
                                    ? ((WildcardType) upperBound).getUpperBounds()
                                    : new Type[]{upperBound};
                            toResolve = new WildcardTypeImpl(bounds, EMPTY_TYPES);
                        }
                    }
                }
                break;
            }

            typeVariable = (TypeVariable) toResolve;
            // The map holds void.class while a variable is still being resolved. Meeting that
            // marker means a cycle, such as T extends Comparable<T>, so the variable is returned
            // as is instead of recursing forever.
            Type previouslyResolved = (Type) visitedTypeVariables.get(typeVariable);
            if (previouslyResolved != null) {
                // Break the cycle
                if (previouslyResolved == void.class) return toResolve;
                // We get a previously resolved variable
                return previouslyResolved;
            }
            // Mark the variable as in progress so that variables referencing each other
            // don't recurse endlessly.
            visitedTypeVariables.put(typeVariable, void.class);

            // We are the root of the recursive resolution call
            if (visitedTypeVariable == null) {
                visitedTypeVariable = typeVariable;
            }

            // Only class-declared variables can be looked up through the context. Method and
            // constructor variables stay unresolved.
            GenericDeclaration genericDeclaration = typeVariable.getGenericDeclaration();
            Class rawDeclaringClass = genericDeclaration instanceof Class
                    ? (Class) genericDeclaration : null;
            if (rawDeclaringClass != null) {
                Type typeDeclaringClass = getSupertypeType(
                        context, contextRawType, rawDeclaringClass);
                if (typeDeclaringClass instanceof ParameterizedType) {
                    // Find position of the typeVariable among the type parameters of the declaring class
                    TypeVariable[] typeVariables = rawDeclaringClass.getTypeParameters();
                    int count = typeVariables.length;
                    for (int i = 0; i < count; ++i) {
                        if (typeVariable.equals(typeVariables[i])) {
                            // Continue with the type argument at that position
                            toResolve = ((ParameterizedType) typeDeclaringClass).getActualTypeArguments()[i];
                            continue resolveLoop;
                        }
                    }
                    // A variable whose declaring class is parameterized in the context must be one
                    // of that class's type parameters, so reaching here is reported as not found.
                    ErrorLog.throwNotFound();
                    return null;
                }
            }
            // We cannot resolve the type variable using declaring class, keep the current type variable
            toResolve = typeVariable;
        } while (toResolve != typeVariable);

        // Only the outermost variable of the chain is cached, together with its final result,
        // which replaces the void.class marker.
        if (visitedTypeVariable != null) {
            visitedTypeVariables.put(visitedTypeVariable, toResolve);
        }
        return toResolve;
    }
    /**
     * Resolves supertype as seen from context, for example Map<K, V> from a concrete subclass.
     * Throws IllegalArgumentException if contextRawType does not extend or implement it.
     */
    public static Type resolveSupertype(Type context, Class contextRawType, Class supertype) {
        // Wildcards are resolved through their upper bound.
        if (context instanceof WildcardType) {
            // Only the first upper bound of a wildcard is used.
            context = ((WildcardType) context).getUpperBounds()[0];
        }

        if (!supertype.isAssignableFrom(contextRawType)) {
            throw new IllegalArgumentException(contextRawType + " is not the same as or a subtype of " + supertype);
        }

        Type supertypeType = getSupertypeType(context, contextRawType, supertype);
        return resolve(context, contextRawType, supertypeType, new HashMap());
    }
    /**
     * Erases a Type to its runtime class: variables become Object and wildcards take their first
     * upper bound. An unknown Type, or null, is reported and gives null.
     */
    public static Class getRawClass(Type toResolve) {
        // Plain class type
        if (toResolve instanceof Class) {
            return (Class) toResolve;
        }
        // Parameterized type
        if (toResolve instanceof ParameterizedType) {
            return (Class)
                    ((ParameterizedType) toResolve).getRawType();
        }
        // Array type
        if (toResolve instanceof GenericArrayType) {
            // The array class is obtained from a zero-length instance, so List<String>[] becomes
            // List[].class.
            return Array.newInstance(getRawClass(((GenericArrayType) toResolve).getGenericComponentType()), 0).getClass();
        }
        // Type variable: erased to Object
        if (toResolve instanceof TypeVariable) {
            return Object.class;
        }
        // Wildcard type, use upper bound
        if (toResolve instanceof WildcardType) {
            return getRawClass(((WildcardType) toResolve).getUpperBounds()[0]);
        }
        ErrorReporter.report(
                "Expected a Class, ParameterizedType, or "
                        + "GenericArrayType, but <", toResolve, "> is of type ",
                toResolve == null ? "null" : toResolve.getClass().getName());
        return null;
    }
    /**
     * Builds a form body from a locale and alternating key/value params. A null value skips its
     * pair, while a null key or an odd length is rejected. For example, locale "en" with {"a","x
     * y","b",null} gives "locale=en&a=x+y".
     */
    public static String encodeFormParams(String locale, String[] params) {

        StringBuilder sb = new StringBuilder();
        String sep = "";
        if (locale != null) {
            sb.append("locale=");
            try {
                sb.append(URLEncoder.encode(locale, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Preconditions.throwUnchecked(e);
                return null;
            }
            sep = "&";
        }

        if (params == null) return sb.toString();

        if ((params.length % 2) != 0) {
            Preconditions.throwIllegalArgument(ProtocolUtils.concatIntPair(params.length, "'params.length' is ", "; expecting a multiple of two"));
            return null;
        }
        for (int i = 0; i < params.length; i += 2) {
            String k = params[i];
            String v = params[i + 1];
            if (k == null) {
                Preconditions.throwIllegalArgument(ProtocolUtils.concatIntPair(i, "params[", "] is null"));
                return null;
            }
            // sep changes only after a pair has been written, so skipped pairs never leave a stray
            // "&".
            if (v == null) continue;
            sb.append(sep);
            try {
                String k2 = URLEncoder.encode(k, "UTF-8");
                sb.append(k2);
            } catch (UnsupportedEncodingException e) {
                Preconditions.throwUnchecked(e);
                return null;
            }
            sb.append("=");
            try {
                String v2 = URLEncoder.encode(v, "UTF-8");
                sb.append(v2);
            } catch (UnsupportedEncodingException e) {
                Preconditions.throwUnchecked(e);
                return null;
            }
            sep = "&";
        }
        return sb.toString();
    }
    /**
     * Appends to the list passed in and returns that same list.
     */
    public static List addUserAgentHeader(ArrayList headers, MultiRoleHelper requestConfig) {
        headers.add(new NamePair("User-Agent", ((String) requestConfig
                .primary).concat(" OfficialDropboxJavaSDKv2/8.0.2")));
        return headers;
    }
    /**
     * Adds no header when no locale is configured.
     */
    public static void addLocaleHeader(ArrayList headers, MultiRoleHelper requestConfig) {
        String l = (String) requestConfig.secondary;
        if (l == null) return;
        headers.add(new NamePair("Dropbox-API-User-Locale", l));
    }
    /**
     * Converts JDK Type instances into the local implementations. Class arrays are converted too,
     * so String[].class becomes an ArrayTypeImpl of String.
     */
    public static Type canonicalize(Type toCanonicalize) {
        if (toCanonicalize instanceof Class) {
            Class clazz = (Class) toCanonicalize;
            return clazz.isArray()
                    ? new ArrayTypeImpl(canonicalize(clazz.getComponentType()))
                    : clazz;
        } else if (toCanonicalize instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) toCanonicalize;
            return new ParameterizedTypeImpl(
                    p.getOwnerType(), (Class) p.getRawType(), p.getActualTypeArguments());
        } else if (toCanonicalize instanceof GenericArrayType) {
            GenericArrayType g = (GenericArrayType) toCanonicalize;
            return new ArrayTypeImpl(g.getGenericComponentType());
        } else if (toCanonicalize instanceof WildcardType) {
            WildcardType w = (WildcardType) toCanonicalize;
            return new WildcardTypeImpl(w.getUpperBounds(), w.getLowerBounds());
        } else {
            return toCanonicalize;
        }
    }
    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable var0) throws T {
        // T is inferred as an unchecked type, so any throwable, checked ones included, leaves
        // without being declared. The return type lets callers write "throw rethrow(e)".
        throw (T) var0;
    }
    /**
     * Maps an error response to the exception the caller should throw, and returns it rather than
     * throwing. It throws only when the body cannot be read or is not valid JSON, and, for 429,
     * when Retry-After is missing.
     */
    public static Bundle2 parseErrorResponse(ActivityToken response) throws ApiException, NetworkException {
        getHeaderValue(response, "X-Dropbox-Request-Id");

        InputStream body = (InputStream) response.body;
        int status = response.statusCode;
        switch (status) {
            case 400: {
                String entityErr = readBodyAsString(response);
                return new ApiException(entityErr);
            }

            case 401: {
                String entityErr = readBodyAsString(response);
                // An empty 401 body cannot be parsed, so it gets the fixed TYPE_1 reason.
                if (entityErr.isEmpty()) {
                    return new WrappedSourceException(entityErr, ValueType2.TYPE_1);
                }

                try {
                    ValueType2 type = (ValueType2) ((ParseResult) new ErrorParserFactory(ErrorKind.UNAUTHORIZED, (byte) 0).parseText(entityErr)).value;
                    return new WrappedSourceException(entityErr, type);

                } catch (TokenReaderException jpe) {
                    String jsonErr = "Bad JSON: ".concat(jpe.getMessage());
                    throw new ApiException(jsonErr, jpe);
                }
            }

            case 403: {
                try {
                    ParseResult parsedError = (ParseResult) new ErrorParserFactory(ErrorKind.FORBIDDEN, (byte) 0).parseStream(body);

                    ErrorSummary e = parsedError.summary;
                    String userMessage = e != null ? e.text : null;
                    ErrorTag type = (ErrorTag) parsedError.value;
                    return new NetworkException(userMessage, (byte) 0);

                } catch (LocatedIOException jpe) {
                    String jsonErr = "Bad JSON: ".concat(jpe.getMessage());
                    throw new ApiException(jsonErr, jpe);
                } catch (IOException e) {
                    throw new NetworkException(e);
                }
            }

            case 422: {
                try {
                    ParseResult parsedError = (ParseResult) new ErrorParserFactory(ErrorKind.UNPROCESSABLE, (byte) 0).parseStream(body);

                    ErrorSummary e = parsedError.summary;
                    String userMessage = e != null ? e.text : null;
                    UnprocessableErrorTag type = (UnprocessableErrorTag) parsedError.value;
                    return new NetworkException(userMessage, (byte) 2);

                } catch (LocatedIOException jpe) {
                    String jsonErr = "Bad JSON: ".concat(jpe.getMessage());
                    throw new ApiException(jsonErr, jpe);
                } catch (IOException e) {
                    throw new NetworkException(e);
                }
            }

            case 429: {
                TimeUnit unit = TimeUnit.SECONDS;
                try {
                    List retryHeaderValue = (List) ((Map) response.headers).get("Retry-After");
                    if (retryHeaderValue == null || retryHeaderValue.isEmpty()) {
                        getHeaderValue(response, "X-Dropbox-Request-Id");
                        throw new ApiException("missing HTTP header \"Retry-After\"");
                    }
                    // Retry-After is read only as whole seconds, and only its first value is used.
                    // A date or a non-number leads to the ApiException below.
                    long secondsBeforeRetry = Integer.parseInt((String) retryHeaderValue.get(0));
                    return new RetryAfterException(secondsBeforeRetry, unit);
                } catch (NumberFormatException e) {
                    return new ApiException("Invalid value for HTTP header: \"Retry-After\"");
                }
            }

            case 500:
                return new ServerErrorException((String) null);

            case 503: {
                String retryAfter = getHeaderValue(response, "Retry-After");
                try {
                    if (retryAfter != null && !retryAfter.trim().isEmpty()) {
                        long secondsBeforeRetry = Integer.parseInt(retryAfter);
                        return new TimeoutTask(secondsBeforeRetry, TimeUnit.SECONDS);
                    }
                    // A 503 without Retry-After means the request may be retried without delay.
                    return new TimeoutTask(0L, TimeUnit.MILLISECONDS);
                } catch (NumberFormatException e) {
                    return new ApiException("Invalid value for HTTP header: \"Retry-After\"");
                }
            }

            default:
                String message = ProtocolUtils.concatIntPair(status, "unexpected HTTP status code: ", ": null");
                return new UnexpectedStatusException(message);
        }
    }
    /**
     * Deserializes the body. A malformed JSON body becomes ApiException, and a read failure
     * becomes NetworkException.
     */
    public static Object parseResponseBody(TypeReader artifactTypeMap, ActivityToken response)
            throws ApiException, NetworkException {
        try {
            InputStream body = (InputStream) response.body;
            artifactTypeMap.getClass();
            try {
                return artifactTypeMap.deserialize(TypeReader.PARSER_FACTORY.createParser(body));
            } catch (TokenReaderException e) {
                throw JsonParseException.wrap(e);
            }
        } catch (JsonParseException e) {
            getHeaderValue(response, "X-Dropbox-Request-Id");
            throw new ApiException("error in response JSON: ".concat(e.getMessage()), e);
        } catch (IOException e) {
            throw new NetworkException(e);
        }
    }
    // Escapes a byte sequence as a C-style string literal body.
    public static String escapeBytes(ByteSequence input) {
        // Bytes are signed, so values above 127 arrive negative and fall through to the octal
        // escape. The builder starts at the input size and grows as escapes add characters.
        StringBuilder builder = new StringBuilder(input.size());
        for (int i = 0; i < input.size(); i++) {
            byte b = input.byteAt(i);
            switch (b) {
                case 7:
                    builder.append("\\a");
                    break;
                case 8:
                    builder.append("\\b");
                    break;
                case 9:
                    builder.append("\\t");
                    break;
                case 10:
                    builder.append("\\n");
                    break;
                case 11:
                    builder.append("\\v");
                    break;
                case 12:
                    builder.append("\\f");
                    break;
                case 13:
                    builder.append("\\r");
                    break;
                case 34:
                    builder.append("\\\"");
                    break;
                case 39:
                    builder.append("\\'");
                    break;
                case 92:
                    builder.append("\\\\");
                    break;
                default:
                    // Printable ASCII 32 to 126 is copied as is. Quote, apostrophe and backslash
                    // never reach this point because they have their own cases.
                    if (b >= 32 && b <= 126) {
                        builder.append((char) b);
                        break;
                    }
                    // Octal escape
                    builder.append('\\');
                    // Three octal digits from the byte's top 2, middle 3 and low 3 bits. Sign
                    // extension does not matter after the masks, so byte −1 becomes \377 and byte
                    // −128 becomes \200.
                    builder.append((char) ((b >>> 6 & 3) + 48));
                    builder.append((char) ((b >>> 3 & 7) + 48));
                    builder.append((char) ((b & 7) + 48));
                    break;
            }
        }
        return builder.toString();
    }
    /**
     * Drives flushAndClose to completion through runBlocking on the calling thread.
     */
    public static final void flushAndCloseBlocking(WriteChannel channel) {
        Observables.runBlocking(new ChannelFunctionReference(1, channel, WriteChannel.class, "flushAndClose",
                "flushAndClose(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, (byte) 0));
    }
    /**
     * Rethrows the channel's close cause if there is one. Without auto-flush, a buffer under 1 MiB
     * is left for later. Otherwise it flushes, returning the suspended marker if the flush has to
     * suspend.
     */
    public static final Object flushIfNeeded(WriteChannel channel, SuspendContinuation continuation) {
        try {
            Throwable cause = channel.getClosedCause();
            if (cause != null) {
                throw cause;
            }
            if (!channel.getAutoFlush()) {
                WriteBuffer buffer = channel.getWriteBuffer();
                // Small buffers are flushed later.
                if ((int) buffer.size < 1048576) {
                    return kotlin.Unit.INSTANCE;
                }
            }
            Object result = channel.flush(continuation);
            if (result == CoroutineState.COROUTINE_SUSPENDED) {
                return result;
            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
}
