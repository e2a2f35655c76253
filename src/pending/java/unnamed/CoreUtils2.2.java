// The rest of CoreUtils2: library internals merged into it (CameraX use-case/output-config simulation and flash query, coil image conversion, flow/state-flow helpers, kotlin-reflect type reachability, Tink key checks, OkHttp closeQuietly, kotlin Duration/range helpers; kotlin coroutine-context element helpers (combineWith, filterByKey, filterOrDefault: callers ContextElement and LeakCanary's DeviceInfoDumper) and CameraX's tag-key registry getOrCreateKey (caller CameraTags); a path-segment parser over the copy's EmptyList/PathValidator/PathSegmentList with no caller); not built.
package unnamed;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.CoroutineContext;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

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
    public static final ByteWrapperFour sentinel = new ByteWrapperFour((byte) 18);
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
    /**
     * Each close runs on its own, so a failure in one does not stop the others. The socket is
     * passed on even when it is null.
     */
    public static void closeQuietly(Socket socket, RealBufferedSource source, RealBufferedSink sink) {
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
            return allDeleted && file.delete();
        }

        return file.delete() || !file.exists();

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
}
// ---- CoreUtils2.java, lines 257-261 (lines) ----
    public static CoroutineContext combineWith(ContextElement contextElement, CoroutineContext taskScheduler) {
        taskScheduler.getClass();
        return ContextCombiner.combine(contextElement, taskScheduler);
    }

// ---- CoreUtils2.java, lines 543-564 (lines) ----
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

// ---- CoreUtils2.java, lines 677-682 (lines) ----
    public static ContextElement filterByKey(ContextElement element, ContextKey key) {
        key.getClass();
        // Returns the element only when its key matches; otherwise null.
        return Intrinsics.areEqual(element.getKey(), key) ? element : null;
    }

// ---- CoreUtils2.java, lines 741-747 (lines) ----
    public static CoroutineContext filterOrDefault(ContextElement element, ContextKey key) {
        key.getClass();
        // The opposite of filterByKey: a matching element is removed, giving the empty context,
        // and any other element is kept.
        return Intrinsics.areEqual(element.getKey(), key) ? EmptyContext.INSTANCE : element;
    }


// ---- CoreUtils2.java, lines 88-101 (lines) ----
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
