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

import androidx.camera.camera2.compat.quirk.FlashAvailabilityBufferUnderflowQuirk;

import com.dalralix.dvr.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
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

/**
 * Static helpers only; the class holds no instance state. cameraUseCaseAdapterProvider must be
 * assigned before simulateAddUseCases is called.
 */
public abstract class CoreUtils2 {

    public static WyzeSessionManager cameraUseCaseAdapterProvider;
    /**
     * Compared byte for byte in patchNalUnits; its length of 6 matches the loop bound and the
     * remaining-bytes check there.
     */
    public static final byte[] sequenceMarker = new byte[]{-75, 0, 60, 0, 1, 4};
    public static final int[] appCompatThemeAttrs = {R.attr.colorPrimary};
    public static final int[] materialThemeAttrs = {R.attr.colorPrimaryVariant};
    public static final ByteWrapperFour sentinel = new ByteWrapperFour((byte) 18);



    /**
     * Both theme checks run before the attributes are obtained. The caller owns the returned
     * TypedArray and must recycle it.
     */
    public static TypedArray validatedStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes, int... textAppearanceResIds) {
        CoreUtils2.checkComponentTheme(context, set, defStyleAttr, defStyleRes);
        CoreUtils2.checkTextAppearance(context, set, attrs, defStyleAttr, defStyleRes, textAppearanceResIds);
        return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    }

    public static List parsePathSegments(String str, boolean stripTrailingSlash) {
        // Both "" and "/" give the shared empty list, so no segments are parsed.
        if (str.length() == 0 || str.equals("/")) {
            return EmptyList.INSTANCE;
        }
        PathValidator.validate(0, 0, 7, str);
        // The trailing '/' is stripped only on request, and never from a one-character path.
        if (stripTrailingSlash && str.length() > 1 && str.charAt(str.length() - 1) == '/') {
            String stripTrailing = StringsKt.trimEnd(str, new char[]{'/'});
            stripTrailing.getClass();
            return new PathSegmentList(stripTrailing);
        }
        return new PathSegmentList(str);
    }

    /**
     * Returns the fourth ':'-separated field, or "" when there are fewer than four. For example,
     * "a:b:c:d:e" gives "d".
     */
    public static String getTypeName(String str) {
        List stmSplit = StringsKt.split(str, new char[]{':'}, false, 0);
        return (String) (3 < stmSplit.size() ? stmSplit.get(3) : "");
    }

    /**
     * Builds the command registry from a spec document. Missing "services", "properties",
     * "value-list" or "actions" arrays count as empty, and a missing "iid" reads as 0.
     */
    public static DeviceCommandRegistry parseMiotServices(JSONObject jsonObject) throws JSONException {
        JSONArray optJSONArray = jsonObject.optJSONArray("services");
        if (optJSONArray == null) {
            optJSONArray = new JSONArray();
        }
        int length = optJSONArray.length();
        NalHeader nightShotSetting = null;
        AdpcmEncoder rebootCapability = null;
        AdpcmEncoder batteryCapability = null;
        ChargingStateRef chargingCapability = null;
        for (int i = 0; i < length; i++) {
            JSONObject jSONObject = optJSONArray.getJSONObject(i);
            int iOptInt = jSONObject.optInt("iid");
            String stmOptString = jSONObject.optString("type");
            stmOptString.getClass();
            String stmName = getTypeName(stmOptString);
            // Only the first matching service is used for the night-shot setting; later matches
            // are skipped by the null check.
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
                            // Descriptions are trimmed and lower-cased with Locale.ROOT, so " On "
                            // matches "on" whatever the device locale is.
                            String stmLowerCase = StringsKt.trim((CharSequence) stmOptString3).toString().toLowerCase(Locale.ROOT);
                            stmLowerCase.getClass();
                            // The hash only narrows the choice; equals() still decides. A
                            // description other than on, off or auto is ignored, and any state
                            // that is not listed stays null.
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
                        int propertyIid = jSONObject2.optInt("iid");
                        nightShotSetting = new NalHeader();
                        nightShotSetting.serviceIid = iOptInt;
                        nightShotSetting.propertyIid = propertyIid;
                        nightShotSetting.offValue = numValueOf;
                        nightShotSetting.onValue = numValueOf2;
                        nightShotSetting.autoValue = numValueOf3;
                        // Stops at the first "night-shot" property of this service.
                        break;
                    }
                }
            }
            // Only the first battery service is read. Inside it, "battery-level" and
            // "charging-state" may be found in any order.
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
                    if (stmName2.equals("battery-level")) {
                        batteryCapability = new AdpcmEncoder(iOptInt, jSONObject4.optInt("iid"), (byte) 12);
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
                            // The first value described as "charging" supplies the value stored in
                            // the reference.
                            if (stmLowerCase2.equals("charging")) {
                                chargingCapability = new ChargingStateRef(iOptInt, jSONObject4.optInt("iid"), jSONObject5.optInt("value"));
                                break;
                            }
                        }
                    }
                }
            }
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
                    // The first reboot action found is kept, but an action from a "camera-control"
                    // service replaces any earlier one.
                    if (DeviceCommandRegistry.rebootCommands.contains(getTypeName(actionType))
                            && (rebootCapability == null || Intrinsics.areEqual(stmName, "camera-control"))) {
                        rebootCapability = new AdpcmEncoder(iOptInt, jSONObject6.optInt("iid"), (byte) 11);
                    }
                }
            }
        }
        return new DeviceCommandRegistry(nightShotSetting, rebootCapability, batteryCapability, chargingCapability);
    }

    public static CoroutineContext combineWith(ContextElement contextElement, CoroutineContext taskScheduler) {
        taskScheduler.getClass();
        return ContextCombiner.combine(contextElement, taskScheduler);
    }

    /**
     * Resolves the use cases on a throwaway adapter to check that the combination can be
     * configured. The resolved outputs are then discarded and nothing is bound.
     */
    public static final void simulateAddUseCases(Node2 cameraInfo, MultiModeHolder multiModeHolder, BiometricPromptHelper featureGroup) throws CameraException {
        WyzeSessionManager mCameraUseCaseAdapterProvider = CoreUtils2.cameraUseCaseAdapterProvider;
        // Fails when the provider has not been set.
        if (mCameraUseCaseAdapterProvider == null) {
            Checks.fail("mCameraUseCaseAdapterProvider must be initialized first!");
            return;
        }
        String cameraId = cameraInfo.getCameraId();
        cameraId.getClass();
        CameraInternal camera = ((CameraRepository) mCameraUseCaseAdapterProvider.primary).getCamera(cameraId);
        AdaptedCameraInfo adaptedCameraInfo = new AdaptedCameraInfo(camera.getCameraInfoInternal(), null, ComponentHolder.INSTANCE);
        MultiHolder defaultSettings = MultiHolder.DEFAULT;
        UseCaseAdapter useCaseAdapter = new UseCaseAdapter(
                camera,
                null,
                adaptedCameraInfo,
                null,
                defaultSettings,
                defaultSettings,
                (CameraProcessor) mCameraUseCaseAdapterProvider.secondary,
                (TaggedHolder2) mCameraUseCaseAdapterProvider.dataSource,
                (CameraConfigProvider) mCameraUseCaseAdapterProvider.loginData);
        synchronized(useCaseAdapter.lock) {

        }

        List outputs = (List) multiModeHolder.primary;
        synchronized(useCaseAdapter.lock) {
            useCaseAdapter.outputs = outputs;
        }
        synchronized(useCaseAdapter.lock) {
        }

        Range frameRateRange = (Range) multiModeHolder.secondary;
        synchronized(useCaseAdapter.lock) {
            useCaseAdapter.frameRateRange = frameRateRange;
        }
        List appUseCasesToAdd = (List) multiModeHolder.items;
        LogUtil.i("CameraUseCaseAdapter", "simulateAddUseCases: appUseCasesToAdd = " + appUseCasesToAdd + ", featureGroup = " + featureGroup);
        UseCaseConfigResult resolvedOutputs;
        synchronized (useCaseAdapter.lock) {
            useCaseAdapter.primary.attach(useCaseAdapter.config);
            UseCaseBinder useCaseBinder = useCaseAdapter.secondary;
            if (useCaseBinder != null) {
                useCaseBinder.attach(useCaseAdapter.config);
            }
            // Use cases already on the adapter come first. The LinkedHashSet drops duplicates and
            // keeps that order.
            LinkedHashSet allUseCases = new LinkedHashSet(useCaseAdapter.useCases);
            allUseCases.addAll(appUseCasesToAdd);
            HashMap useCaseFeatureMap = UseCaseAdapter.buildFeatureMap(allUseCases, featureGroup);
            try {
                // An IllegalArgumentException from resolution is rethrown as the checked
                // CameraException.
                resolvedOutputs = useCaseAdapter.resolveUseCases(allUseCases, useCaseAdapter.secondary != null);
            } catch (IllegalArgumentException exception) {
                throw new CameraException(exception);
            } finally {
                // The feature map is released on both the success and the failure path.
                UseCaseAdapter.releaseResources(useCaseFeatureMap);
            }
        }
        resolvedOutputs.getClass();
    }

    /**
     * The step must be positive. Its sign is then set to match the direction of the progression: a
     * progression whose step is <= 0 gets -step. For example, 10 down to 1 with step 3 becomes
     * step -3.
     */
    public static SteppedIntSpan withStep(IntSpan progression, int step) {
        progression.getClass();
        boolean b = step > 0;
        Integer boxedStep = step;
        if (b) {
            int first = progression.first;
            int last = progression.last;
            if (progression.step <= 0) {
                step = -step;
            }
            return new SteppedIntSpan(first, last, step);
        }
        throw new IllegalArgumentException("Step must be positive, was: " + boxedStep + '.');
    }

    /**
     * Parsing runs on a read-only view, so the only change to bufferToPatch is the single byte
     * written below.
     */
    public static void patchNalUnits(ByteBuffer bufferToPatch, boolean strictMode) {
        List<NalUnit> nalUnits = HiChipUtils.parseFrames(bufferToPatch.asReadOnlyBuffer());
        for (NalUnit nalUnit : nalUnits) {
            // Only units of type 5 whose leading varint equals 4 are patched. A unit too short to
            // hold the varint is skipped.
            byte type = nalUnit.type;
            ByteBuffer payload = nalUnit.payload;
            if (type == 5) {
                ByteBuffer readOnlyBuffer;
                try {
                    Assertions2.assertTrue(type == 5);
                    readOnlyBuffer = payload.asReadOnlyBuffer();
                    if (HiChipUtils.readVarInt(readOnlyBuffer) != 4) {
                        continue;
                    }
                } catch (BufferUnderflowException e) {
                    continue;
                }
                // In strict mode a payload that starts with the marker is left untouched
                boolean markerMatched = false;
                // Absolute get() leaves the view's position just past the varint. With fewer than
                // 6 bytes remaining, the unit is patched even in strict mode.
                if (strictMode && readOnlyBuffer.remaining() >= 6) {
                    markerMatched = true;
                    int markerStart = readOnlyBuffer.position();
                    for (int i = 0; i < 6; i++) {
                        if (readOnlyBuffer.get(markerStart + i) != CoreUtils2.sequenceMarker[i]) {
                            markerMatched = false;
                            break;
                        }
                    }
                }
                if (!markerMatched) {
                    // This is an absolute write at the payload's start in the original buffer, so
                    // the buffer's own position does not move.
                    bufferToPatch.put(payload.position(), (byte) 0x1F);
                }
            }
        }
    }

    /**
     * Sends one RTSP DESCRIBE and returns true only if "RTSP/1.0 200 OK" appears in the reply.
     * Every exception gives false.
     */
    public static boolean isRtspServerAvailable(URI uri) {
        String requestString = "DESCRIBE " + uri.toString() + " RTSP/1.0\r\nCSeq: 1\r\n\r\n";
        Buffer newBuffer = new Buffer();
        Socket rtspSocket = null;
        BufferedSource socketSource = null;
        BufferedSink bufferedSink = null;
        try {
            // A URI without an explicit port gives -1 here, the Socket constructor rejects it, and
            // the method returns false.
            rtspSocket = new Socket(uri.getHost(), uri.getPort());
            socketSource = Okio.buffer(Okio.source(rtspSocket.getInputStream()));
            OutputStream socketOut = rtspSocket.getOutputStream();
            socketOut.getClass();
            bufferedSink = Okio.buffer(Okio.sink(socketOut));
            bufferedSink.write(ByteString.encodeUtf8(requestString));
            bufferedSink.flush();
            // This is a single read of up to 2048 bytes, so the status line must arrive in the
            // first chunk to be seen.
            socketSource.read(newBuffer, 2048L);
            boolean isRtspOk = Pattern.compile("RTSP/1\\.0\\s200\\sOK").matcher(newBuffer.readUtf8()).find();
            // Runs on both the success and the failure path, so the socket, source and sink are
            // always closed.
            closeQuietly(rtspSocket, socketSource, bufferedSink);
            return isRtspOk;
        } catch (Throwable ignored) {
            closeQuietly(rtspSocket, socketSource, bufferedSink);
            return false;
        }
    }

    public static IntSpan exclusiveRange(int startInclusive, int endExclusive) {
        // Subtracting 1 from Integer.MIN_VALUE would wrap around to MAX_VALUE, so that case
        // returns the empty span.
        if (endExclusive <= Integer.MIN_VALUE) {
            return IntSpan.EMPTY;
        }
        // The end is converted to inclusive. For example, (0, 5) gives 0..4 with step 1.
        return new IntSpan(startInclusive, endExclusive - 1, 1);
    }

    public static TaskStateHolder createStateFlow(AsyncResult asyncResult) {
        TaskStateHolder stateHolder = new TaskStateHolder();
        // The source is set before subscribing, so the listener already sees it if it fires right
        // away.
        stateHolder.source = asyncResult;
        UriWithFlagAction completionListener = new UriWithFlagAction(stateHolder, (byte) 20);
        asyncResult.subscribe(MainDispatcher.INSTANCE, completionListener);
        return stateHolder;
    }

    /**
     * The size is in bytes: 16 or 32 means a 128-bit or 256-bit key.
     */
    public static void checkAesKeySize(int keySizeBytes) {
        try {
            if (keySizeBytes == 16 || keySizeBytes == 32) {
                return;
            }
            // The message reports bits. For example, 24 bytes shows as 192.
            throw new InvalidAlgorithmParameterException(
                    String.format("invalid key size %d; only 128-bit and 256-bit AES keys are supported", keySizeBytes << 3));
        } catch (Throwable t) {
            // Rethrows the checked exception without declaring it. Callers that want to catch it
            // must catch a supertype such as Exception.
            throw sneakyThrow(t);
        }
    }

    public static void logVerbose(String string) {
        // Level 2 is Log.VERBOSE.
        if (Log.isLoggable("InstallReferrerClient", 2)) {
            Log.v("InstallReferrerClient", string);
        }
    }

    public static void logWarning(String string) {
        // Level 5 is Log.WARN.
        if (Log.isLoggable("InstallReferrerClient", 5)) {
            Log.w("InstallReferrerClient", string);
        }
    }

    public static void checkHashAlgorithm(HashAlgorithm2 algorithm) {
        try {
            // Accepts by enum position. Reordering HashAlgorithm2 changes which algorithms pass.
            switch (algorithm.ordinal()) {
                case 2:
                case 3:
                case 4:
                    return;

                default:
                    throw new GeneralSecurityException("Unsupported hash: "
                            + algorithm.name());
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void checkRsaModulusSize(int modulusBits) {
        try {
            // Moduli under 2048 bits are always rejected. With FIPS mode on, only exactly 2048 or
            // 3072 bits pass. For example, 4096 passes only with FIPS mode off.
            if (modulusBits >= 2048) {
                if (!FipsMode.isEnabled() || modulusBits == 2048 || modulusBits == 3072) {
                    return;
                }
                throw new GeneralSecurityException(String.format("Modulus size is %d; only modulus size of 2048- or 3072-bit is supported in FIPS mode.", modulusBits));
            }
            throw new GeneralSecurityException(String.format("Modulus size is %d; only modulus size >= 2048-bit is supported", modulusBits));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void checkPublicExponent(BigInteger bigInteger) {
        // The evenness check comes first, so 65536 fails as even. 3 is odd but fails the size
        // check, and 65537 passes both.
        if (!bigInteger.testBit(0)) {
            JvmErasure.failGeneralSecurity("Public exponent must be odd.");
            return;
        }
        if (bigInteger.compareTo(BigInteger.valueOf(65536L)) > 0) {
            return;
        }
        JvmErasure.failGeneralSecurity("Public exponent must be greater than 65536.");
    }

    public static final List collectToList(FlowSource flowSource) {
        flowSource.getClass();
        GeneratedSequence generated = SequenceOps.generate(flowSource, SequenceFunctions.SEED);
        SequenceFunctions next = SequenceFunctions.NEXT;
        return SequenceOps.toList(new FlatMappedSequence(generated, next, IteratorFunctions.TO_ITERATOR));
    }

    public static final Drawable toDrawable(ImageSource image, Resources resources) {
        // A BitmapWrapper gets a new BitmapDrawable using the given resources. Any other source is
        // wrapped as it is.
        if (image instanceof DrawableHolder) {
            return ((DrawableHolder) image).drawable;
        }
        if (image instanceof BitmapWrapper) {
            Bitmap bitmap = ((BitmapWrapper) image).bitmap;
            return new BitmapDrawable(resources, bitmap);
        }
        return new ScopedDrawable(image, (byte) 1);
    }

    public static final ImageSource fromDrawable(Drawable drawable) {
        // A BitmapDrawable is reduced to its bitmap, so a round trip through toDrawable gives a
        // new drawable rather than the same one.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return new BitmapWrapper(bitmap);
        } else {
            return new DrawableHolder(drawable);
        }
    }

    /**
     * Returns null when a required stream, spec or postview stream is missing, or when a
     * non-deferred output still lacks surfaces. A config that fails to build is logged and left
     * out instead.
     */
    public static final OutputConfigurationResult buildOutputConfigurations(OutputConfigRequest configRequest, StreamGraph request, Map surfaceMap) {
        String defaultCameraId = configRequest.cameraId;
        LinkedHashMap outputsById = request.outputsById;
        ArrayList outputConfigs = new ArrayList();
        LinkedHashMap streamToOutputConfig = new LinkedHashMap();
        LinkedHashMap surfaceExtraMap = new LinkedHashMap();
        // Never filled here, so every lookup below misses
        LinkedHashMap outputKeyToOutputConfig = new LinkedHashMap();

        // Streams with several outputs are only supported from API 31
        for (Map.Entry entry : (Iterable<Map.Entry>) request.streams.entrySet()) {
            // This loop only checks the streams; it creates no configurations.
            int streamId = ((StreamId) entry.getKey()).streamIndex;
            ServiceLocator2 service = (ServiceLocator2) entry.getValue();
            StreamDef streamDef = request.findStream(streamId);
            if (streamDef == null) {
                Checks.fail("Required value was null.");
                return null;
            }
            if (streamDef.members.size() != 1) {
                if (Build.VERSION.SDK_INT >= 31) {
                    Object handle = service.getService(ServiceHandle.class);
                    if (handle == null) {
                        Checks.fail("Required value was null.");
                        return null;
                    }
                    ServiceHandle serviceHandle = (ServiceHandle) handle;
                    throw null;
                }
                Checks.error("Cannot configure multiple outputs pre-S!");
                return null;
            }
        }

        // Fills surfaceExtraMap keyed by member index. Members with no surface in surfaceMap are
        // left out and are not an error.
        for (StreamDef streamDef : (ArrayList<StreamDef>) request.outputs) {
            ArrayList streamMembers = streamDef.members;
            int streamId = streamDef.id;
            if (streamMembers.size() != 1) {
                for (StreamMember member : (ArrayList<StreamMember>) streamMembers) {
                    Object spec = outputsById.get(member);
                    if (spec == null) {
                        Checks.fail("Required value was null.");
                        return null;
                    }
                    OutputConfiguration outputConfigToCopy = (OutputConfiguration) outputKeyToOutputConfig.get((CameraOutputConfigSpec) spec);
                    Surface surface = outputConfigToCopy != null ? outputConfigToCopy.getSurface() : (Surface) surfaceMap.get(new StreamId(streamId));
                    if (surface != null) {
                        surfaceExtraMap.put(new OutputKey(member.index), surface);
                    }
                }
                continue;
            }
            Surface surface = (Surface) surfaceMap.get(new StreamId(streamId));
            if (surface != null) {
                surfaceExtraMap.put(new OutputKey(((StreamMember) CollectionUtils.first(streamMembers)).index), surface);
            }
        }

        AndroidOutputConfiguration postviewOutput = null;
        // Configs are added in spec order. The postview config is kept apart from the list.
        for (CameraOutputConfigSpec spec : (List<CameraOutputConfigSpec>) request.configs) {
            ArrayList specStreams = spec.streams;
            ArrayList specStreamsAlias = spec.streams;
            List specPhysicalIds = spec.physicalCameraIds;
            ValueKind2 dynamicRange = spec.dynamicRange;
            Integer specSessionType = spec.sessionType;
            String extraPhysicalId = spec.physicalCameraId;

            ArrayList surfaceList = new ArrayList();
            for (StreamDef resolvedStream : (ArrayList<StreamDef>) specStreams) {
                Surface surfaceEntry = (Surface) surfaceMap.get(new StreamId(resolvedStream.id));
                if (surfaceEntry != null) {
                    surfaceList.add(surfaceEntry);
                }
            }

            OutputConfiguration existingOutputConfig = (OutputConfiguration) outputKeyToOutputConfig.get(spec);

            // A missing surface is fatal here, because an existing configuration cannot be
            // deferred.
            if (existingOutputConfig != null) {
                if (surfaceList.size() != specStreams.size()) {
                    ArrayList missingStreams = new ArrayList();
                    for (Object missingStream : specStreams) {
                        if (!surfaceMap.containsKey(new StreamId(((StreamDef) missingStream).id))) {
                            missingStreams.add(missingStream);
                        }
                    }
                    ErrorLog.warn("Surfaces are not yet available for ", spec, "! Missing surfaces for ", missingStreams, "!");
                    return null;
                }
                outputConfigs.add(new AndroidOutputConfiguration(existingOutputConfig));
            } else {
                int sessionType = -1;
                // A configuration without a surface is only allowed when the spec has a dynamic
                // range.
                if (dynamicRange != null && surfaceList.size() != specStreams.size()) {
                    // Surfaces are still missing: the configuration is created without one
                    Size specSize = spec.size;
                    if (specSessionType != null) {
                        sessionType = specSessionType;
                    }
                    // The physical camera id is passed only when it differs from the request's
                    // camera id.
                    AndroidOutputConfiguration deferredOutput = ImageReaderUtil.create(
                            null,
                            null,
                            dynamicRange,
                            spec.audioFormat,
                            spec.resolution,
                            spec.frameRate,
                            spec.mirrorMode,
                            specPhysicalIds,
                            specSize,
                            specStreamsAlias.size() > 1,
                            sessionType,
                            !Intrinsics.areEqual(extraPhysicalId, defaultCameraId) ? extraPhysicalId : null,
                            2
                    );
                    if (deferredOutput == null) {
                        Log.w("CXCP", "Failed to create AndroidOutputConfiguration for " + spec);
                        continue;
                    }
                    outputConfigs.add(deferredOutput);
                    // All of the spec's streams map to the deferred config, so their surfaces can
                    // be attached to it later.
                    for (Object o3 : specStreams) {
                        streamToOutputConfig.put(new StreamId(((StreamDef) o3).id), deferredOutput);
                    }
                    continue;
                }

                if (surfaceList.size() != specStreams.size()) {
                    ArrayList missingSurfaceStreams = new ArrayList();
                    for (Object missingStream : specStreams) {
                        if (!surfaceMap.containsKey(new StreamId(((StreamDef) missingStream).id))) {
                            missingSurfaceStreams.add(missingStream);
                        }
                    }
                    ErrorLog.warn("Surfaces are not yet available for ", spec, "! Missing surfaces for ", missingSurfaceStreams, "!");
                    return null;
                }

                // The first surface, if any, is given on creation; the rest are added below.
                Surface firstSurface = (Surface) CollectionUtils.firstOrNull(surfaceList);
                Size specSize = spec.size;
                if (specSessionType != null) {
                    sessionType = specSessionType;
                }
                AndroidOutputConfiguration androidConfig = ImageReaderUtil.create(
                        firstSurface,
                        null,
                        null,
                        spec.audioFormat,
                        spec.resolution,
                        spec.frameRate,
                        spec.mirrorMode,
                        specPhysicalIds,
                        specSize,
                        specStreamsAlias.size() > 1,
                        sessionType,
                        !Intrinsics.areEqual(extraPhysicalId, defaultCameraId) ? extraPhysicalId : null,
                        6
                );

                if (androidConfig == null) {
                    Log.w("CXCP", "Failed to create AndroidOutputConfiguration for " + spec);
                } else {
                    try {
                        // The first surface was passed on creation
                        for (Surface surface : (List<Surface>) CollectionUtils.drop(surfaceList, 1)) {
                            androidConfig.outputConfiguration.addSurface(surface);
                        }
                    } catch (IllegalArgumentException exception) {
                        Log.e("CXCP", "Failed to add Surfaces to " + androidConfig, exception);
                        // A config that rejects a surface is dropped, and the other specs are
                        // still processed.
                        continue;
                    }

                    PostviewStream postviewRef = configRequest.postviewStream;
                    if (postviewRef != null) {
                        StreamDef postviewStream = (StreamDef) request.streamLookup.get(postviewRef);
                        if (postviewStream == null) {
                            Checks.fail("Postview Stream in StreamGraph cannot be null for reprocessing request");
                            return null;
                        }
                        // Only the first config containing the postview stream becomes the
                        // postview output, and it is not added to outputConfigs.
                        if (postviewOutput == null && specStreams.contains(postviewStream)) {
                            postviewOutput = androidConfig;
                            continue;
                        }
                        outputConfigs.add(androidConfig);
                    } else {
                        outputConfigs.add(androidConfig);
                    }
                }
            }
        }

        return new OutputConfigurationResult(outputConfigs, streamToOutputConfig, postviewOutput, surfaceExtraMap);
    }

    // Checks that the app theme provides the attributes Material components rely on. The Material
    // Components theme is only required when the component's style flags it.
    public static void checkComponentTheme(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Index 1 of the COMPONENT styleable is the flag for requiring the Material theme. The
        // array is recycled before any theme check runs.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.COMPONENT, defStyleAttr, defStyleRes);
        boolean isComponent = a.getBoolean(1, false);
        a.recycle();
        if (isComponent) {
            TypedValue out = new TypedValue();
            boolean isMaterialTheme = context.getTheme().resolveAttribute(R.attr.isMaterialTheme, out, true);
            // An isMaterialTheme that resolves but is set to false counts the same as a missing
            // one.
            boolean materialIsDef = out.type == TypedValue.TYPE_INT_BOOLEAN && out.data == 0;
            if (!isMaterialTheme || materialIsDef) {
                String materialErrorMsg = "Theme.MaterialComponents";
                checkThemeStyle(context, materialThemeAttrs, materialErrorMsg);
            }
        }

        String appCompatErrorMsg = "Theme.AppCompat";
        // The AppCompat check runs for every component, flagged or not.
        checkThemeStyle(context, appCompatThemeAttrs, appCompatErrorMsg);
    }

    // This check enforces the TextAppearance requirement for Material components.
    public static void checkTextAppearance(
            Context context, AttributeSet attrs, int[] attributeSet, int defStyleAttr, int defStyleRes,
            int... textAppearanceResIds) {
        final TypedArray componentsTypedArray =
                context.obtainStyledAttributes(attrs, Styleables.COMPONENT, defStyleAttr, defStyleRes);

        // Index 2 is the flag for requiring a text appearance, and index 0 holds the component's
        // own text appearance.
        boolean isComponent = componentsTypedArray.getBoolean(2, false);

        if (isComponent) {
            boolean fail = true;

            // With no ids given, the component's own text appearance must be set. Otherwise every
            // listed index in attributeSet must resolve to a resource.
            if (textAppearanceResIds.length == 0) {
                if (componentsTypedArray.getResourceId(0, -1) != -1) {
                    fail = false;
                }
            } else {
                TypedArray textAppearanceAttributeSet =
                        context.obtainStyledAttributes(attrs, attributeSet, defStyleAttr, defStyleRes);
                boolean found = true;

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

            componentsTypedArray.recycle();

            if (!fail) {
                return;
            }

            String errorMessage =
                    "This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).";
            Checks.error(errorMessage);
        } else {
            componentsTypedArray.recycle();
        }
    }

    /**
     * Every attribute in attributeSet must have a value in the current theme. The array is
     * recycled before the error is raised.
     */
    public static void checkThemeStyle(Context context, int[] attributeSet, String message) {
        TypedArray themeAttributeSet = context.obtainStyledAttributes(attributeSet);

        for (int i = 0; i < attributeSet.length; ++i) {
            if (!themeAttributeSet.hasValue(i)) {
                themeAttributeSet.recycle();
                String errorMessage = "The style on this component requires your app theme to be " + message + " (or a descendant).";
                Checks.error(errorMessage);
                return;
            }
        }

        themeAttributeSet.recycle();
    }

    /**
     * Each close runs on its own, so a failure in one does not stop the others. The socket is
     * passed on even when it is null.
     */
    public static void closeQuietly(Socket socket, BufferedSource source, BufferedSink sink) {
        try {
            SocketUtils.closeSilently(socket);
        } catch (Exception ignored) {}

        if (source != null) {
            try {
                source.close();
            } catch (Exception ignored) {}
        }

        if (sink != null) {
            try {
                sink.close();
            } catch (Exception ignored) {}
        }
    }

    public static int maxInt(int a, int b) {
        // When the values are equal, a is returned.
        return a < b ? b : a;
    }

    /**
     * Both bounds are inclusive. A NaN value fails both comparisons and is returned unchanged.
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
     * For example, (15, 0, 10) gives 10 and (-3, 0, 10) gives 0. A range where minimum equals
     * maximum is allowed.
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

    public static long coerceInRange(long range, LongBounds j) {
        long endInclusive = j.last;
        long d = j.first;

        // An empty range throws even when the value would otherwise fit.
        if (j.isEmpty()) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: " + j + '.');
        }
        if (range < d) {
            return d;
        }
        if (range > endInclusive) {
            return endInclusive;
        }
        return range;
    }

    // Multiplies by the unit's length in milliseconds, saturating at Long.MAX_VALUE / 2.
    public static final long scaleSaturated(long timeValue, DurationUnit durationUnit) {
        long millisMultiplier;
        switch (durationUnit.ordinal()) {
            case 2:
                millisMultiplier = 1L;
                break;
            case 3:
                millisMultiplier = 1000L;
                break;
            case 4:
                millisMultiplier = 60000L;
                break;
            case 5:
                millisMultiplier = 3600000L;
                break;
            case 6:
                millisMultiplier = 86400000L;
                break;
            default:
                SwitchDispatcher.throwIllegalState(durationUnit, "Wrong unit for millisMultiplier: ");
                return 0L;
        }

        // Zero and one are handled directly, so no overflow check is needed for them.
        if (timeValue == 0L) {
            return 0L;
        }

        if (timeValue == 1L) {
            if (millisMultiplier <= 4611686018427387903L) {
                return millisMultiplier;
            }
        } else if (millisMultiplier == 1L) {
            if (timeValue <= 4611686018427387903L) {
                return timeValue;
            }
        } else {
            // This is the sum of the two bit lengths. A product of an a-bit and a b-bit number has
            // at most a+b bits, so a sum below 63 always fits under the cap. For example, 3 hours
            // is 2 + 22 = 24 bits, giving 3 * 3600000 = 10800000.
            int productBits = 128 - Long.numberOfLeadingZeros(timeValue) - Long.numberOfLeadingZeros(millisMultiplier);
            if (productBits < 63) {
                return timeValue * millisMultiplier;
            }
            // With exactly 63 bits the product stays below 2^63 but may still exceed the cap, so
            // it is compared.
            if (productBits <= 63) {
                long product = timeValue * millisMultiplier;
                if (product <= 4611686018427387903L) {
                    return product;
                }
            }
        }

        // A negative timeValue has no leading zeros, so with any multiplier other than 1 it always
        // ends up here.
        return 4611686018427387903L;
    }

    /**
     * Keys are shared process-wide by name. The first registration fixes the type, and asking
     * again with another type throws.
     */
    public static NamedType getOrCreateKey(String str, Class type) {
        HashMap hashMap2 = NamedType.CACHE;
        NamedType namedType;
        synchronized (hashMap2) {
            Object existing = hashMap2.get(str);
            if (existing == null) {
                existing = new NamedType(str, type);
                hashMap2.put(str, existing);
            }

            namedType = (NamedType) existing;
            if (!namedType.type.equals(type)) {
                throw new IllegalStateException(("Key '" + str + "' already exists with a different type: " + namedType.type.getName() + " (requested: " + type.getName() + ")").toString());
            }
        }
        return namedType;
    }


    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            // listFiles() returns null on an I/O error or when the directory cannot be listed, and
            // false is returned for that.
            File[] entries = file.listFiles();
            if (entries == null) {
                return false;
            }

            boolean allDeleted = true;
            // The loop continues after a failure, so every entry is still tried.
            for (File entry : entries) {
                boolean deleted = deleteRecursively(entry);
                if (!deleted) {
                    allDeleted = false;
                } else if (allDeleted) {
                    allDeleted = true;
                } else {
                    allDeleted = false;
                }
            }
            return allDeleted;
        }

        file.delete();
        return true;

    }

    // Returns the spec type with the highest version listed for the model, or null.
    public static String fetchSpecType(String model) throws IOException {
        String jsonUrl = "https://miot-spec.org/miot-spec-v2/instances?status=all";
        Request request = (ProtocolUtils.createWriter(jsonUrl)).build();
        OkHttpClient client = (OkHttpClient) DeviceCommandRegistry.serializer.getValue();
        // Same shared client as fetchText.
        Response response = client.newCall(request).execute();

        String resultType;
        try {
            if (!response.isSuccessful()) {
                String errorMessage = "MIoT spec list request failed (HTTP " + response.code() + ")";
                throw new IOException(errorMessage);
            }

            HttpResponseBody body = response.body();
            // The reader is cached on the body, so a later read reuses it. Without a declared
            // charset, TextCharsets.DEFAULT is used.
            CharsetReader charReader = body.reader;
            if (charReader == null) {
                BodySource bodySource = body.source();
                MediaType contentType = body.contentType();
                Charset charset = null;
                if (contentType != null) {
                    charset = MediaType.charsetOf(contentType);
                }
                if (charset == null) {
                    charset = TextCharsets.DEFAULT;
                }
                charReader = new CharsetReader(bodySource, charset);
                body.reader = charReader;
            }

            // Reads the list as a stream, so the whole instance list is never held as a tree.
            JsonReader jsonReader = new JsonReader(charReader);
            try {
                jsonReader.beginObject();
                resultType = null;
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
                                // Unknown keys must be skipped to keep the reader aligned with the
                                // next name.
                                jsonReader.skipValue();
                            }

                            jsonReader.endObject();

                            // Entries missing type or model never match. Version starts at 0, so
                            // even version 0 beats the initial -1. On equal versions the earlier
                            // entry is kept.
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
                // The reader is closed with the failure attached as suppressed, then the failure
                // is rethrown. The outer block does the same for the response.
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

    public static ContextElement filterByKey(ContextElement element, ContextKey key) {
        key.getClass();
        // Returns the element only when its key matches; otherwise null.
        return Intrinsics.areEqual(element.getKey(), key) ? element : null;
    }

    /**
     * Results are cached per model only after a successful fetch and parse, so failures are
     * retried on the next call.
     */
    public static DeviceCommandRegistry loadMiotSpec(String model) {
        try {
            DeviceCommandRegistry cachedMiotConfig;
            // The lock is held across both network requests, so lookups for other models wait
            // until they finish.
            synchronized (DeviceCommandRegistry.lock) {
                HashMap commandCache = DeviceCommandRegistry.commandCache;

                cachedMiotConfig = (DeviceCommandRegistry) commandCache.get(model);
                if (cachedMiotConfig == null) {
                    String specType = CoreUtils2.fetchSpecType(model);
                    if (specType == null) {
                        String message = "MIoT spec for '" + model + "' not found";
                        throw new IOException(message);
                    }

                    // Any I/O or JSON error escapes unchecked through sneakyThrow.
                    JSONObject specJson = new JSONObject(CoreUtils2.fetchText("https://miot-spec.org/miot-spec-v2/instance?type=".concat(specType)));
                    DeviceCommandRegistry result = CoreUtils2.parseMiotServices(specJson);
                    commandCache.put(model, result);
                    return result;
                }
            }
            return cachedMiotConfig;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String formatZoomRatio(float zoom) {
        // Exact float comparison: only these values get their own label. Anything else, such as
        // 1.5, gives "1x".
        if (zoom == 0.1F) {
            return "0.1x";
        }
        if (zoom == 0.5F) {
            return "0.5x";
        }
        if (zoom == 2.0F) {
            return "2x";
        }
        if (zoom == 3.0F) {
            return "3x";
        }
        if (zoom == 5.0F) {
            return "5x";
        }
        return "1x";
    }

    /**
     * Depth-first search from graphBoundary. The visited set stops cycles, and begin() and end()
     * bracket every exit after the first check.
     */
    public static boolean isReachable(Traversal traversal, GraphItem graphBoundary,
                                      CameraUtils3 entry) {
        CameraUtils3 fallback = ModeSelector.UNSUPPORTED_MODE;
        traversal.getClass();
        graphBoundary.getClass();
        GraphOperations myGraph = traversal.graph;

        // This check runs before begin(), so returning here needs no end().
        if (myGraph.isActive(graphBoundary) && !myGraph.isLoaded(graphBoundary) || myGraph.isLocked(graphBoundary)) {
            return true;
        }

        traversal.begin();
        final ArrayDeque traversalStack = traversal.stack;
        traversalStack.getClass();
        final ArrayListSet visited = traversal.visited;
        visited.getClass();

        traversalStack.push(graphBoundary);

        while (!traversalStack.isEmpty()) {
            GraphItem currentItem = (GraphItem) traversalStack.pop();
            currentItem.getClass();

            if (visited.add(currentItem)) {
                CameraUtils3 memoizedToUse;
                // Loaded items are not expanded, so their children are never visited.
                if (myGraph.isLoaded(currentItem)) {
                    memoizedToUse = fallback;
                } else {
                    memoizedToUse = entry;
                }

                if (Intrinsics.areEqual(memoizedToUse, fallback)) {
                    memoizedToUse = null;
                }

                if (memoizedToUse != null) {
                    for (AccessType node : (Collection<AccessType>) myGraph.childrenOf(myGraph.itemOf(currentItem))) {
                        GraphItem nodeOperatorItem = memoizedToUse.createOperator(traversal, node);
                        if (myGraph.isActive(nodeOperatorItem) && !myGraph.isLoaded(nodeOperatorItem)
                                || myGraph.isLocked(nodeOperatorItem)) {
                            traversal.end();
                            return true;
                        }
                        traversalStack.add(nodeOperatorItem);
                    }
                }
            }
        }

        traversal.end();
        return false;

    }

    public static int combineHash(int currentHash, Object currentObject) {
        // A null counts as 0. For example, (1, "a") gives 37 + 97 = 134.
        return 37 * currentHash + (currentObject != null ? currentObject.hashCode() : 0);
    }

    public static String fetchText(String urlString) throws IOException {
        Request request = (ProtocolUtils.createWriter(urlString)).build();
        OkHttpClient client = (OkHttpClient) DeviceCommandRegistry.serializer.getValue();
        Response response = client.newCall(request).execute();
        String text;
        try {
            // A non-successful status throws, and the response is closed with the error attached
            // as suppressed.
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

    public static boolean checkSubtype(Traversal traversal, GraphItem item, GraphNode predicate) {
        GraphOperations graphOperator = traversal.graph;
        // The order matters: a cached item is true even if it is also loaded, and it is never
        // released.
        if (graphOperator.isCached(item)) {
            return true;
        }
        if (graphOperator.isLoaded(item)) {
            return false;
        }
        if (traversal.releaseOnCheck) {
            graphOperator.release(item);
        }
        return graphOperator.sameItem(graphOperator.itemOf(item), predicate);
    }

    public static boolean isFlashAvailable(CameraSnapshot cameraSnapshot) {
        cameraSnapshot.getClass();
        Boolean b;
        // Some devices throw BufferUnderflowException when reading this key. That is treated as
        // "no flash", and the known quirk only picks the log level.
        try {
            Marker4 characteristics = cameraSnapshot.characteristics;
            CameraCharacteristics.Key<Boolean> key = CameraCharacteristics.FLASH_INFO_AVAILABLE;
            key.getClass();
            b = (Boolean) ((CharacteristicsReader) characteristics).get(key);
        } catch (BufferUnderflowException exception) {
            QuirksRegistry cameraQuirks = QuirksRegistry.getInstance();
            Object knownQuirk = cameraQuirks.get(FlashAvailabilityBufferUnderflowQuirk.class);
            if (knownQuirk != null) {
                if (LogUtil.isLoggable(3, "CXCP")) {
                    String cxcpString = "Device is known to throw an exception while checking flash availability. Flash is not available. [Manufacturer: "
                            + Build.MANUFACTURER + ", Model: " + Build.MODEL + ", API Level: " + Build.VERSION.SDK_INT + "].";
                    Log.d("CXCP", cxcpString);
                }
            } else {
                if (LogUtil.isLoggable(6, "CXCP")) {
                    String errorString = "Exception thrown while checking for flash availability on device not known to throw exceptions during this check. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: "
                            + Build.MANUFACTURER + ", Model: " + Build.MODEL + ", API Level: " + Build.VERSION.SDK_INT + "]. Flash is not available.";
                    Log.e("CXCP", errorString, exception);
                }
            }
            b = Boolean.FALSE;
        }

        if (b == null && LogUtil.isLoggable(5, "CXCP")) {
            Log.w("CXCP", "Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not available.");
        }
        // A missing key also means no flash.
        return b != null ? b.booleanValue() : false;
    }

    public static CoroutineContext filterOrDefault(ContextElement element, ContextKey key) {
        key.getClass();
        // The opposite of filterByKey: a matching element is removed, giving the empty context,
        // and any other element is kept.
        return Intrinsics.areEqual(element.getKey(), key) ? EmptyContext.INSTANCE : element;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so the checked exception passes
        // through undeclared. The return type only lets callers write "throw sneakyThrow(t)"; the
        // method never returns.
        throw (T) thrown;
    }

}
