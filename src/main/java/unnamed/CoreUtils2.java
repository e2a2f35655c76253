/*
 * Static helpers in one abstract class. One group checks a context's theme and TextAppearance
 * before returning the styled attributes a view asks for. Another looks up a device model's MIoT
 * spec over HTTP: it picks the highest-version type from the instance list, downloads that
 * instance, reduces its services to a DeviceCommandRegistry, and caches the result per model under
 * DeviceCommandRegistry.lock. The rest patch media units in a ByteBuffer in place, probe an RTSP
 * server with one DESCRIBE request, build and clamp ranges, combine hashes and log under a fixed
 * tag.
 */
package unnamed;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.CoroutineContext;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;
import android.util.AttributeSet;
import android.util.JsonReader;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.TypedValue;
import android.view.Surface;

import com.dalralix.dvr.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CoreUtils2 {

    /**
     * Six bytes that patchNalUnits compares, in strict mode, against the bytes that follow a
     * payload's leading varint. A full match leaves that unit unpatched.
     */
    public static final byte[] sequenceMarker = new byte[]{-75, 0, 60, 0, 1, 4};
    /**
     * checkComponentTheme checks this one-attribute array against the theme on every call.
     */
    public static final int[] appCompatThemeAttrs = {R.attr.colorPrimary};
    /**
     * Checked only when the component's style asks for the Material check and the theme does not
     * resolve isMaterialTheme to true.
     */
    public static final int[] materialThemeAttrs = {R.attr.colorPrimaryVariant};



    /**
     * Both checks run first, and either one can throw IllegalArgumentException before any
     * attributes are obtained. The caller owns the returned TypedArray and must recycle it.
     */
    public static TypedArray validatedStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes, int... textAppearanceResIds) {
        CoreUtils2.checkComponentTheme(context, set, defStyleAttr, defStyleRes);
        CoreUtils2.checkTextAppearance(context, set, attrs, defStyleAttr, defStyleRes, textAppearanceResIds);
        return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the fourth colon-separated field, so "a:b:c:night-shot:1" gives "night-shot". A
     * string with fewer than four fields, including the empty string, gives "".
     */
    public static String getTypeName(String str) {
        List stmSplit = StringsKt.split(str, new char[]{':'}, false, 0);
        return (String) (3 < stmSplit.size() ? stmSplit.get(3) : "");
    }

    /**
     * Makes a single pass over "services" and keeps the first match for each capability it looks
     * for. Arrays that are missing count as empty, missing ints read as 0 and missing strings read
     * as "". Any capability not found stays null in the returned registry. An element that is not
     * an object makes getJSONObject throw JSONException.
     */
    public static DeviceCommandRegistry parseMiotServices(JSONObject jsonObject) throws JSONException {
        JSONArray optJSONArray = jsonObject.optJSONArray("services");
        if (optJSONArray == null) {
            optJSONArray = new JSONArray();
        }
        int length = optJSONArray.length();
        NightVisionProperty nightShotSetting = null;
        MiotProperty rebootCapability = null;
        MiotProperty batteryCapability = null;
        ChargingStateRef chargingCapability = null;
        for (int i = 0; i < length; i++) {
            JSONObject jSONObject = optJSONArray.getJSONObject(i);
            int iOptInt = jSONObject.optInt("iid");
            String stmOptString = jSONObject.optString("type");
            // optString returns "" for a missing key, so these getClass() null checks do not fail
            // here.
            stmOptString.getClass();
            String stmName = getTypeName(stmOptString);
            // Only a service whose name is in cameraControlCommands is searched. If that service
            // has no night-shot property, nightShotSetting stays null and a later matching service
            // is tried.
            if (nightShotSetting == null && DeviceCommandRegistry.cameraControlCommands.contains(stmName)) {
                JSONArray optJSONArray2 = jSONObject.optJSONArray("properties");
                if (optJSONArray2 == null) {
                    optJSONArray2 = new JSONArray();
                }
                int length2 = optJSONArray2.length();
                for (int i2 = 0; i2 < length2; i2++) {
                    JSONObject jSONObject2 = optJSONArray2.getJSONObject(i2);
                    String stmOptString2 = jSONObject2.optString("type");
                    stmOptString2.getClass();
                    if (Intrinsics.areEqual(CoreUtils2.getTypeName(stmOptString2), "night-shot")) {
                        JSONArray optJSONArray3 = jSONObject2.optJSONArray("value-list");
                        if (optJSONArray3 == null) {
                            optJSONArray3 = new JSONArray();
                        }
                        int length3 = optJSONArray3.length();
                        Integer numValueOf = null;
                        Integer numValueOf2 = null;
                        Integer numValueOf3 = null;
                        for (int i3 = 0; i3 < length3; i3++) {
                            JSONObject jSONObject3 = optJSONArray3.getJSONObject(i3);
                            String stmOptString3 = jSONObject3.optString("description");
                            stmOptString3.getClass();
                            // Trimming and lowercasing with Locale.ROOT lets " On " match "on".
                            // Descriptions other than off, on and auto are ignored.
                            String stmLowerCase = StringsKt.trim((CharSequence) stmOptString3).toString().toLowerCase(Locale.ROOT);
                            stmLowerCase.getClass();
                            // The hash picks a case and equals confirms it. If a description
                            // repeats, the last value wins, and an option that never appears stays
                            // null.
                            switch (stmLowerCase.hashCode()) {
                                case 3551:
                                    if (stmLowerCase.equals("on")) {
                                        numValueOf2 = Integer.valueOf(jSONObject3.optInt("value"));
                                    }
                                    break;
                                case 109935:
                                    if (stmLowerCase.equals("off")) {
                                        numValueOf = Integer.valueOf(jSONObject3.optInt("value"));
                                    }
                                    break;
                                case 3005871:
                                    if (stmLowerCase.equals("auto")) {
                                        numValueOf3 = Integer.valueOf(jSONObject3.optInt("value"));
                                    }
                                    break;
                            }
                        }
                        // The property's iid is paired with the enclosing service's iid, which
                        // comes from the outer loop.
                        int propertyIid = jSONObject2.optInt("iid");
                        nightShotSetting = new NightVisionProperty();
                        nightShotSetting.serviceIid = iOptInt;
                        nightShotSetting.propertyIid = propertyIid;
                        nightShotSetting.offValue = numValueOf;
                        nightShotSetting.onValue = numValueOf2;
                        nightShotSetting.autoValue = numValueOf3;
                        // Stops after the first night-shot property, so later ones in the same
                        // service are not read.
                        break;
                    }
                }
            }
            // Only batteryCapability gates this block. A battery service without battery-level
            // leaves it null, so the next battery service is also read and can replace
            // chargingCapability.
            if (batteryCapability == null && stmName.equals("battery")) {
                JSONArray optJSONArray4 = jSONObject.optJSONArray("properties");
                if (optJSONArray4 == null) {
                    optJSONArray4 = new JSONArray();
                }
                int length4 = optJSONArray4.length();
                for (int i4 = 0; i4 < length4; i4++) {
                    JSONObject jSONObject4 = optJSONArray4.getJSONObject(i4);
                    String stmOptString4 = jSONObject4.optString("type");
                    stmOptString4.getClass();
                    String stmName2 = getTypeName(stmOptString4);
                    // There is no break here, so a later battery-level property in the same
                    // service overwrites an earlier one.
                    if (stmName2.equals("battery-level")) {
                        batteryCapability = new MiotProperty(iOptInt, jSONObject4.optInt("iid"), (byte) 12);
                    } else if (stmName2.equals("charging-state")) {
                        JSONArray optJSONArray5 = jSONObject4.optJSONArray("value-list");
                        if (optJSONArray5 == null) {
                            optJSONArray5 = new JSONArray();
                        }
                        int length5 = optJSONArray5.length();
                        for (int i5 = 0; i5 < length5; i5++) {
                            JSONObject jSONObject5 = optJSONArray5.getJSONObject(i5);
                            String stmOptString5 = jSONObject5.optString("description");
                            stmOptString5.getClass();
                            String stmLowerCase2 = StringsKt.trim((CharSequence) stmOptString5).toString().toLowerCase(Locale.ROOT);
                            stmLowerCase2.getClass();
                            // The match is exact after trimming, so "not charging" does not match.
                            // The first "charging" entry is kept.
                            if (stmLowerCase2.equals("charging")) {
                                chargingCapability = new ChargingStateRef(iOptInt, jSONObject4.optInt("iid"), jSONObject5.optInt("value"));
                                break;
                            }
                        }
                    }
                }
            }
            // Actions are scanned for every service, whatever the name checks above decided.
            JSONArray optJSONArray6 = jSONObject.optJSONArray("actions");
            if (optJSONArray6 == null) {
                optJSONArray6 = new JSONArray();
            }
            int length6 = optJSONArray6.length();
            for (int i6 = 0; i6 < length6; i6++) {
                JSONObject jSONObject6 = optJSONArray6.getJSONObject(i6);
                JSONArray jSONArrayOptJSONArray = jSONObject6.optJSONArray("in");
                // Only actions without input parameters are taken
                if ((jSONArrayOptJSONArray != null ? jSONArrayOptJSONArray.length() : 0) <= 0) {
                    String actionType = jSONObject6.optString("type");
                    actionType.getClass();
                    // The first matching action is kept unless a later one comes from a service
                    // named "camera-control", which replaces it. For example, a match in service 2
                    // followed by one in a camera-control service 5 keeps service 5's iid.
                    if (DeviceCommandRegistry.rebootCommands.contains(getTypeName(actionType))
                            && (rebootCapability == null || Intrinsics.areEqual(stmName, "camera-control"))) {
                        rebootCapability = new MiotProperty(iOptInt, jSONObject6.optInt("iid"), (byte) 11);
                    }
                }
            }
        }
        return new DeviceCommandRegistry(nightShotSetting, rebootCapability, batteryCapability, chargingCapability);
    }

    /**
     * The new step must be positive, or IllegalArgumentException is thrown. Its sign follows the
     * original progression, so 10 down to 0 with step -1 and a new step of 2 gives 10, 0, -2. The
     * endpoints are copied unchanged.
     */
    public static IntRange withStep(IntRange progression, int step) {
        progression.getClass();
        boolean b = step > 0;
        // Keeps the step as it was passed in, for the error message.
        Integer boxedStep = step;
        if (b) {
            int first = progression.first;
            int last = progression.last;
            if (progression.step <= 0) {
                step = -step;
            }
            return new IntRange(first, last, step);
        }
        throw new IllegalArgumentException("Step must be positive, was: " + boxedStep + '.');
    }

    /**
     * Splits a read-only view, so parsing never moves bufferToPatch's position. Only type-5 units
     * whose payload starts with a varint equal to 4 are considered. Each one gets 0x1F written by
     * absolute put at the index given by payload.position(). bufferToPatch must be writable.
     */
    public static void patchNalUnits(ByteBuffer bufferToPatch, boolean strictMode) {
        List<androidx.media3.container.ObuParser.Obu> nalUnits = androidx.media3.container.ObuParser.split(bufferToPatch.asReadOnlyBuffer());
        for (androidx.media3.container.ObuParser.Obu nalUnit : nalUnits) {
            int type = nalUnit.type;
            ByteBuffer payload = nalUnit.payload;
            if (type == 5) {
                ByteBuffer readOnlyBuffer;
                try {
                    Assertions2.assertTrue(type == 5);
                    readOnlyBuffer = payload.asReadOnlyBuffer();
                    // The varint read advances only the read-only copy, so the marker check below
                    // starts right after it.
                    if (HiChipUtils.readVarInt(readOnlyBuffer) != 4) {
                        continue;
                    }
                } catch (BufferUnderflowException e) {
                    // A payload too short to hold a complete varint is skipped, not patched.
                    continue;
                }
                // In strict mode a payload that starts with the marker is left untouched
                boolean markerMatched = false;
                // With strict mode off, or fewer than 6 bytes left, markerMatched stays false and
                // the unit is patched. For example, strict mode with 4 bytes remaining still
                // patches.
                if (strictMode && readOnlyBuffer.remaining() >= 6) {
                    markerMatched = true;
                    int markerStart = readOnlyBuffer.position();
                    for (int i = 0; i < 6; i++) {
                        // Absolute get reads from the saved start without advancing the buffer.
                        if (readOnlyBuffer.get(markerStart + i) != CoreUtils2.sequenceMarker[i]) {
                            markerMatched = false;
                            break;
                        }
                    }
                }
                if (!markerMatched) {
                    bufferToPatch.put(payload.position(), (byte) 0x1F);
                }
            }
        }
    }

    /**
     * Connects over TCP with 5-second connect and read timeouts, sends a minimal DESCRIBE with
     * CSeq 1, and checks only the bytes returned by one read of at most 2048. It returns true only
     * if a 200 OK status line appears in them. Any exception, including a timeout, returns false.
     */
    public static boolean isRtspServerAvailable(URI uri) {
        String requestString = "DESCRIBE " + uri.toString() + " RTSP/1.0\r\nCSeq: 1\r\n\r\n";
        Buffer newBuffer = new Buffer();
        Socket rtspSocket = null;
        BufferedSource socketSource = null;
        BufferedSink bufferedSink = null;
        try {
            // A URI without an explicit port gives -1 here, the address constructor rejects it, and
            // the method returns false.
            rtspSocket = new Socket();
            rtspSocket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 5000);
            rtspSocket.setSoTimeout(5000);
            socketSource = Okio.buffer(Okio.source(rtspSocket.getInputStream()));
            OutputStream socketOut = rtspSocket.getOutputStream();
            socketOut.getClass();
            bufferedSink = Okio.buffer(Okio.sink(socketOut));
            bufferedSink.write(ByteString.encodeUtf8(requestString));
            bufferedSink.flush();
            // At end of stream the buffer stays empty, readUtf8 returns "" and the match fails.
            socketSource.read(newBuffer, 2048L);
            // Each \s matches a single whitespace character, so a reply beginning "RTSP/1.0 401
            // Unauthorized" returns false.
            boolean isRtspOk = Pattern.compile("RTSP/1\\.0\\s200\\sOK").matcher(newBuffer.readUtf8()).find();
            // Resources are closed on both the success and failure paths, before the result is
            // returned.
            closeQuietly(rtspSocket, socketSource, bufferedSink);
            return isRtspOk;
        } catch (Throwable ignored) {
            closeQuietly(rtspSocket, socketSource, bufferedSink);
            return false;
        }
    }

    // Closes each of the three that is set; failures on close are ignored.
    public static void closeQuietly(Socket socket, BufferedSource source, BufferedSink sink) {
        // The order is source, then sink, then socket. Closing the socket last also releases
        // streams whose close failed.
        for (java.io.Closeable closeable : new java.io.Closeable[]{source, sink, socket}) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * When endExclusive is Integer.MIN_VALUE, subtracting 1 would wrap to Integer.MAX_VALUE, so an
     * empty 1..0 range is returned instead. Otherwise (0, 3) gives 0..2 and (5, 5) gives the empty
     * 5..4.
     */
    public static IntRange exclusiveRange(int startInclusive, int endExclusive) {
        if (endExclusive <= Integer.MIN_VALUE) {
            return new IntRange(1, 0, 1);
        }
        return new IntRange(startInclusive, endExclusive - 1, 1);
    }

    public static void logVerbose(String string) {
        // Android's default level for a tag is INFO, so verbose lines appear only after the tag's
        // level is lowered.
        if (Log.isLoggable("InstallReferrerClient", Log.VERBOSE)) {
            Log.v("InstallReferrerClient", string);
        }
    }

    public static void logWarning(String string) {
        if (Log.isLoggable("InstallReferrerClient", Log.WARN)) {
            Log.w("InstallReferrerClient", string);
        }
    }

    // Checks that the app theme provides the attributes Material components rely on. The Material
    // Components theme is only required when the component's style flags it.
    public static void checkComponentTheme(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Reads index 1 of the ThemeEnforcement styleable as a flag. The array is recycled
        // straight away because only that flag is needed.
        TypedArray a = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.ThemeEnforcement, defStyleAttr, defStyleRes);
        boolean isComponent = a.getBoolean(1, false);
        a.recycle();
        if (isComponent) {
            TypedValue out = new TypedValue();
            boolean isMaterialTheme = context.getTheme().resolveAttribute(R.attr.isMaterialTheme, out, true);
            // An isMaterialTheme that resolves to boolean false counts the same as absent, so such
            // a theme still has to supply colorPrimaryVariant.
            boolean materialIsDef = out.type == TypedValue.TYPE_INT_BOOLEAN && out.data == 0;
            if (!isMaterialTheme || materialIsDef) {
                String materialErrorMsg = "Theme.MaterialComponents";
                checkThemeStyle(context, materialThemeAttrs, materialErrorMsg);
            }
        }

        String appCompatErrorMsg = "Theme.AppCompat";
        // Runs for every component, after the conditional Material check.
        checkThemeStyle(context, appCompatThemeAttrs, appCompatErrorMsg);
    }

    // This check enforces the TextAppearance requirement for Material components.
    public static void checkTextAppearance(
            Context context, AttributeSet attrs, int[] attributeSet, int defStyleAttr, int defStyleRes,
            int... textAppearanceResIds) {
        // Index 2 of ThemeEnforcement decides whether the check runs. With no extra values, index
        // 0 must hold a resource id. Otherwise each value in textAppearanceResIds is used as an
        // index into the TypedArray built from attributeSet, and every one must resolve to a
        // resource id.
        final TypedArray componentsTypedArray =
                context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.ThemeEnforcement, defStyleAttr, defStyleRes);

        boolean isComponent = componentsTypedArray.getBoolean(2, false);

        if (isComponent) {
            boolean fail = true;

            if (textAppearanceResIds.length == 0) {
                if (componentsTypedArray.getResourceId(0, -1) != -1) {
                    fail = false;
                }
            } else {
                TypedArray textAppearanceAttributeSet =
                        context.obtainStyledAttributes(attrs, attributeSet, defStyleAttr, defStyleRes);
                boolean found = true;

                // A single unresolved index fails the whole check.
                for (int textAppearanceResId : textAppearanceResIds) {
                    if (textAppearanceAttributeSet.getResourceId(textAppearanceResId, -1) == -1) {
                        found = false;
                        break;
                    }
                }

                textAppearanceAttributeSet.recycle();
                if (found) {
                    fail = false;
                }
            }

            // Recycled before returning or throwing, so the array is freed on every path.
            componentsTypedArray.recycle();

            if (!fail) {
                return;
            }

            String errorMessage =
                    "This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).";
            throw new IllegalArgumentException(errorMessage);
        } else {
            componentsTypedArray.recycle();
        }
    }

    /**
     * obtainStyledAttributes with only an attribute array reads from the context's theme. The
     * first attribute with no value recycles the array and throws with a message naming the
     * required theme. An empty array always passes.
     */
    public static void checkThemeStyle(Context context, int[] attributeSet, String message) {
        TypedArray themeAttributeSet = context.obtainStyledAttributes(attributeSet);

        for (int i = 0; i < attributeSet.length; ++i) {
            if (!themeAttributeSet.hasValue(i)) {
                themeAttributeSet.recycle();
                String errorMessage = "The style on this component requires your app theme to be " + message + " (or a descendant).";
                throw new IllegalArgumentException(errorMessage);
            }
        }

        themeAttributeSet.recycle();
    }

    public static int maxInt(int a, int b) {
        return a < b ? b : a;
    }

    /**
     * Equal bounds return that bound. A NaN value fails both comparisons and comes back as NaN,
     * and NaN bounds do not trigger the exception. For example, (5, 0, 3) returns 3.
     */
    public static float coerceInFloat(float value, float minimum, float maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum +
                            '.');
        }
        if (value < minimum) {
            return minimum;
        }
        if (value > maximum) {
            return maximum;
        }
        return value;
    }

    /**
     * For example, (-2, 0, 10) returns 0. Throws only when minimum is greater than maximum.
     */
    public static int coerceInInt(int value, int minimum, int maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum +
                            '.');
        }
        if (value < minimum) {
            return minimum;
        }
        if (value > maximum) {
            return maximum;
        }
        return value;
    }

    /**
     * Same rules as coerceInInt, over long values.
     */
    public static long coerceInLong(long value, long minimum, long maximum) {
        if (minimum > maximum) {
            StringBuilder sb = new StringBuilder();
            sb.append("Cannot coerce value to an empty range: maximum ");
            sb.append(maximum);
            sb.append(" is less than minimum ");
            sb.append(minimum);
            sb.append('.');
            throw new IllegalArgumentException(sb.toString());
        }
        if (value < minimum) {
            return minimum;
        }
        if (value > maximum) {
            return maximum;
        }
        return value;
    }


    // Returns the spec type with the highest version listed for the model, or null.
    public static String fetchSpecType(String model) throws IOException {
        String jsonUrl = "https://miot-spec.org/miot-spec-v2/instances?status=all";
        Request request = (ProtocolUtils.createWriter(jsonUrl)).build();
        // Uses the same client as fetchText, taken from DeviceCommandRegistry.serializer.
        OkHttpClient client = (OkHttpClient) DeviceCommandRegistry.serializer.getValue();
        // execute blocks the calling thread until the response arrives, so this cannot run on
        // Android's main thread.
        Response response = client.newCall(request).execute();

        String resultType;
        try {
            // A non-2xx status throws. The outer catch passes the response and the error to
            // CameraCodecBase.closeWithSuppressed, then rethrows.
            if (!response.isSuccessful()) {
                String errorMessage = "MIoT spec list request failed (HTTP " + response.code() + ")";
                throw new IOException(errorMessage);
            }

            // The reader is cached on the body, so a later read reuses it. Without a declared
            // charset, UTF-8 is used.
            java.io.Reader charReader = response.body().charStream();

            JsonReader jsonReader = new JsonReader(charReader);
            try {
                // The list is streamed with JsonReader rather than loaded into a JSONObject. A top
                // level that is not an object makes JsonReader throw IllegalStateException.
                jsonReader.beginObject();
                resultType = null;
                // Starting at -1 lets an entry with version 0, or with no version at all, still
                // win. Negative versions never win.
                int bestVersion = -1;

                while (jsonReader.hasNext()) {
                    if (Intrinsics.areEqual(jsonReader.nextName(), "instances")) {
                        jsonReader.beginArray();

                        while (jsonReader.hasNext()) {
                            jsonReader.beginObject();
                            String currentType = null;
                            String currentModel = null;
                            int currentVersion = 0;

                            while (jsonReader.hasNext()) {
                                String key = jsonReader.nextName();
                                if (key != null) {
                                    // A matched key runs continue, which skips the skipValue
                                    // below. Unknown keys, and hash collisions that fail equals,
                                    // fall through so their values are skipped.
                                    switch (key.hashCode()) {
                                        case 3575610:
                                            if (key.equals("type")) {
                                                currentType = jsonReader.nextString();
                                                continue;
                                            }
                                            break;
                                        case 104069929:
                                            if (key.equals("model")) {
                                                currentModel = jsonReader.nextString();
                                                continue;
                                            }
                                            break;
                                        case 351608024:
                                            if (key.equals("version")) {
                                                currentVersion = jsonReader.nextInt();
                                                continue;
                                            }
                                            break;
                                    }
                                }
                                jsonReader.skipValue();
                            }

                            jsonReader.endObject();

                            // The strict greater-than keeps the first entry among equal top
                            // versions. For versions 1, 3, 3 the first 3 wins. Entries without a
                            // type are ignored.
                            if (Intrinsics.areEqual(currentModel, model) &&
                                    currentType != null && currentVersion > bestVersion) {
                                bestVersion = currentVersion;
                                resultType = currentType;
                            }
                        }
                        jsonReader.endArray();
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
            } catch (Throwable error) {
                CameraCodecBase.closeWithSuppressed(jsonReader, error);
                throw error;
            }
            jsonReader.close();
        } catch (Throwable t) {
            CameraCodecBase.closeWithSuppressed(response, t);
            throw t;
        }
        response.close();
        return resultType;
    }

    /**
     * The lock is held across both network calls, so callers for any model wait on one another.
     * Only successful results are cached, so a failure is retried on the next call. Checked
     * exceptions leave unchecked through sneakyThrow.
     */
    public static DeviceCommandRegistry loadMiotSpec(String model) {
        try {
            DeviceCommandRegistry cachedMiotConfig;
            synchronized (DeviceCommandRegistry.lock) {
                HashMap commandCache = DeviceCommandRegistry.commandCache;

                cachedMiotConfig = (DeviceCommandRegistry) commandCache.get(model);
                if (cachedMiotConfig == null) {
                    String specType = CoreUtils2.fetchSpecType(model);
                    if (specType == null) {
                        String message = "MIoT spec for '" + model + "' not found";
                        throw new IOException(message);
                    }

                    // Fetches the whole instance document for the chosen type. A body that is not
                    // a JSON object throws JSONException.
                    JSONObject specJson = new JSONObject(CoreUtils2.fetchText("https://miot-spec.org/miot-spec-v2/instance?type=".concat(specType)));
                    DeviceCommandRegistry result = CoreUtils2.parseMiotServices(specJson);
                    commandCache.put(model, result);
                    return result;
                }
            }
            return cachedMiotConfig;
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler.
            throw sneakyThrow(t);
        }
    }

    /**
     * A null object adds 0, and overflow wraps silently. For example, (1, "a") gives 37 * 1 + 97 =
     * 134.
     */
    public static int combineHash(int currentHash, Object currentObject) {
        return 37 * currentHash + (currentObject != null ? currentObject.hashCode() : 0);
    }

    /**
     * Reads the whole body into memory as one string, using the charset from Content-Type or UTF-8
     * when none is given. A non-2xx status throws IOException, and the response is closed on both
     * paths.
     */
    public static String fetchText(String urlString) throws IOException {
        Request request = (ProtocolUtils.createWriter(urlString)).build();
        OkHttpClient client = (OkHttpClient) DeviceCommandRegistry.serializer.getValue();
        Response response = client.newCall(request).execute();
        String text;
        try {
            if (!response.isSuccessful()) {
                throw new IOException("MIoT spec request failed (HTTP " + response.code() + ")");
            }
            text = response.body().string();
        } catch (Throwable t) {
            CameraCodecBase.closeWithSuppressed(response, t);
            throw t;
        }
        response.close();
        return text;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast has no effect at runtime, so the throwable leaves unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
