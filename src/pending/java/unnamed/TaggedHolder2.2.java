// The rest of TaggedHolder2: library internals merged into it (kotlin-reflect type-parameter erasure, CameraX stream specs, JS engine operator table, WebView/ads loaders, RxJava single observers, OkHttp RealWebSocket, WebVTT parser, RecyclerView view bounds, protobuf, Dropbox upload); not built.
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

import com.dalralix.dvr.activity.LiveViewActivity;
import com.raltara.common.bean.RegIotBean;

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
public final class TaggedHolder2 implements RtspCallback, gf0, ba7, t73, lp5, pt8, cs8, vd9, eh9, v98, cyb, dob, o9a {
    /**
     * The argument order differs from the three-argument constructor above: kind comes first, and
     * secondary comes before primary.
     */
    public TaggedHolder2(byte kind, Object secondary, Object primary, boolean debugLabel) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }
    /**
     * Kind 21: the flag starts false and is set once the extension class cannot be found.
     */
    public TaggedHolder2(h59 loader) {
        kind = 21;
        primary = loader;
        secondary = new AtomicBoolean(false);
    }
    public TaggedHolder2(qt9 owner, String url, hq9 callback) {
        kind = 24;
        primary = url;
        secondary = callback;
    }
    /**
     * Kind 19: primary caches results per version, and secondary resolves versions that are not
     * cached.
     */
    public TaggedHolder2(fa3 availability) {
        kind = 19;
        primary = new SparseIntArray();
        ts3.j(availability);
        secondary = availability;
    }
    /**
     * Kind 12: primary computes the default bound lazily, and secondary is the storage-backed
     * function used by resolveType.
     */
    public TaggedHolder2(cq2 options) {
        kind = 12;
        tk4 storage = new tk4("Type parameter upper bound erasure results");
        z94 defaultBoundFactory = new z94(this, (byte) 12);
        primary = new wo7(defaultBoundFactory);
        secondary = storage.b(new b0(this, (byte) 28));
    }
    /**
     * The getClass calls reject null at construction instead of at the first submit.
     */
    public TaggedHolder2(kt5 worker, sr7 executor) {
        kind = 16;
        worker.getClass();
        executor.getClass();
        primary = worker;
        secondary = executor;
    }
    /**
     * Kind 9 leaves secondary null; it must be assigned before getSuggestedStreamSpecs can
     * succeed.
     */
    public TaggedHolder2(ow0 config) {
        kind = 9;
        primary = config;
        secondary = null;
    }
    /**
     * Kind 14: one shared m10 is reused by every view check on this holder.
     */
    public TaggedHolder2(ke8 callback) {
        kind = 14;
        primary = callback;
        m10 flags = new m10();
        flags.b = 0;
        secondary = flags;
    }
    /**
     * The error reaches te9 first, and only then is the runner scheduled on i6a.f.
     */
    @Override
    public final void notifyError(Throwable error) {
        ((te9) primary).A(error);
        nl7 runner = (nl7) secondary;
        i6a.f.execute(new lca(runner, (byte) 3));
    }
    public final int resolveCachedIndex(Context context, ba3 client) {
        ts3.j(context);
        ts3.j(client);
        int minVersion = client.j();
        SparseIntArray cache = (SparseIntArray) primary;
        int cached;
        // Lookup and resolution take the lock separately. Two threads can both miss and resolve
        // the same version; the later put simply overwrites the entry.
        synchronized (cache) {
            cached = cache.get(minVersion, -1);
        }
        // -1 marks a miss in the cache. A resolver result of -1 is stored but never short-circuits
        // a later lookup.
        if (cached != -1) {
            return cached;
        }
        SparseIntArray results = (SparseIntArray) primary;
        synchronized (results) {
            int resolved = 0;
            int index = 0;
            while (true) {
                if (index >= results.size()) {
                    resolved = -1;
                    break;
                }
                int key = results.keyAt(index);
                // A higher version that already resolved as available covers this one
                if (key > minVersion && results.get(key) == 0) {
                    break;
                }
                index++;
            }
            if (resolved == -1) {
                resolved = ((fa3) secondary).b(context, minVersion);
            }
            results.put(minVersion, resolved);
            return resolved;
        }
    }
    public final o59 createExtractor(Object... constructorArgs) {
        AtomicBoolean loadFailed = (AtomicBoolean) secondary;
        Constructor constructor = null;
        // The class lookup runs under the flag's lock. After a ClassNotFoundException the flag
        // stays set, and no later call tries the lookup again. Any other lookup failure is
        // rethrown wrapped, leaving the flag unset for a retry.
        synchronized (loadFailed) {
            if (!loadFailed.get()) {
                try {
                    constructor = ((h59) primary).a();
                } catch (ClassNotFoundException e) {
                    ((AtomicBoolean) secondary).set(true);
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        // null means the extension is unavailable, either because the class was not found or
        // because instantiation failed (that failure is logged). Callers must handle it.
        if (constructor == null) {
            return null;
        }
        try {
            return (o59) constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            ec3.o("Unexpected error creating extractor", e);
            return null;
        }
    }
    /**
     * Keys are the operator's X as a decimal string. A later group registering the same X replaces
     * the earlier mapping.
     */
    public final void registerTokens(ah9 tokenGroup) {
        for (ct9 operatorType : (ArrayList<ct9>) tokenGroup.a) {
            String key = Integer.valueOf(operatorType.X).toString();
            ((HashMap) primary).put(key, tokenGroup);
        }
    }
    /**
     * Nodes other than he9 pass through unevaluated. Operators without a registered group go to
     * the fallback in secondary.
     */
    public final qd9 evaluateNode(vy8 controller, qd9 node) {
        ykb.k(controller);
        if (!(node instanceof he9)) {
            return node;
        } else {
            he9 block = (he9) node;
            ArrayList arguments = block.Y;
            String operator = block.X;
            HashMap evaluators = (HashMap) primary;
            return (evaluators.containsKey(operator) ? (ah9) evaluators.get(operator) : (ah9) secondary).a(operator, controller, arguments);
        }
    }
    @Override
    public final ezb toByteSource() {
        AtomicInteger counter = l8a.W0;
        ezb baseSource = ((cyb) primary).toByteSource();
        return new f8a(new ivb((byte[]) secondary), ((byte[]) secondary).length, baseSource);
    }
    @Override
    public final void accept(xn9 visitor) {
        visitor.a((LiveViewActivity) primary, (h9) secondary);
    }
    /**
     * Returns null after any failed check, and each failure is reported through kk.q or kk.s
     * first. The result combines the specs kept for attached use cases with new ones, plus the
     * smallest max frame rate reported.
     */
    public final hj7 getSuggestedStreamSpecs(
            int cameraMode,
            to0 cameraInfo,
            ArrayList newUseCases,
            ArrayList attachedUseCases,
            il0 config,
            Range targetFpsRange,
            boolean isFeatureComboInvocation) {
        Integer zero = 0;
        cameraInfo.getClass();
        config.getClass();
        targetFpsRange.getClass();

        ArrayList attachedSurfaces = new ArrayList<>();
        String cameraId = cameraInfo.getCameraId();
        cameraId.getClass();

        Map attachedStreamSpecs = new LinkedHashMap<>();
        Map surfaceToUseCase = new LinkedHashMap<>();
        for (i88 useCase : (ArrayList<i88>) attachedUseCases) {
            az streamSpec = useCase.i;
            if (streamSpec == null) {
                kk.q("Attached stream spec cannot be null for already attached use cases.");
                return null;
            }
            // secondary must hold the supported-combination table before this call. The kind-9
            // constructor leaves it null, and every path here returns null until it is set.
            av0 combinations = (av0) secondary;
            if (combinations == null) {
                kk.s("Required value was null.");
                return null;
            }
            int inputFormat = useCase.h.getInputFormat();
            Size resolution = useCase.c();
            if (resolution == null) {
                kk.q("Attached surface resolution cannot be null for already attached use cases.");
                return null;
            }
            jj7 sizeSource = useCase.h.q();
            boolean hasCamera = combinations.e.containsKey(cameraId);
            po4.e("No such camera id in supported combination list: ".concat(cameraId), hasCamera);
            in7 checker;
            synchronized (combinations.c) {
                checker = (in7) combinations.e.get(cameraId);
            }
            if (checker == null) {
                kk.q("No such camera id in supported combination list: ".concat(cameraId));
                return null;
            }
            nn7 surfaceConfig = checker.p(cameraMode, inputFormat, resolution, sizeSource);
            int imageFormat = useCase.h.getInputFormat();
            Size surfaceSize = useCase.c();
            surfaceSize.getClass();
            nc2 dynamicRange = streamSpec.c;
            ArrayList captureTypes = new ArrayList<>();
            if (useCase instanceof fj7) {
                for (i88 child : (HashSet<i88>) ((fj7) useCase).v.X) {
                    captureTypes.add(child.h.s());
                }
            } else {
                captureTypes.add(useCase.h.s());
            }
            zi0 implementationOptions = streamSpec.f;
            int sessionType = (Integer) useCase.h.b(h98.c0, zero);
            fe6 useCaseConfig = useCase.h;
            Range defaultFps = az.h;
            Range expectedFps = (Range) useCaseConfig.b(h98.d0, defaultFps);
            if (expectedFps == null) {
                kk.q("Required value was null.");
                return null;
            }
            Boolean strictFps = (Boolean) useCase.h.b(h98.e0, Boolean.FALSE);
            Objects.requireNonNull(strictFps);
            boolean isStrictFpsRequired = strictFps;
            h98 mirrorConfig = useCase.h;
            Size mirrorSize = useCase.c();
            mirrorSize.getClass();
            int mirrorMode = mirrorConfig.v(mirrorSize);
            lv attachedSurface = new lv(surfaceConfig, imageFormat, surfaceSize, dynamicRange, captureTypes,
                    implementationOptions, sessionType, expectedFps, isStrictFpsRequired, mirrorMode);
            attachedSurfaces.add(attachedSurface);
            surfaceToUseCase.put(attachedSurface, useCase);
            attachedStreamSpecs.put(useCase, streamSpec);
        }

        // first holds the specs of already attached use cases and second maps each rebuilt surface
        // to its use case. Both are read again at the end.
        Pair pair = new Pair<>(attachedStreamSpecs, surfaceToUseCase);
        Object second = pair.second;
        second.getClass();
        Map surfaceLookup = (Map) second;
        HashMap useCaseConfigs = nw0.x(newUseCases, (k98) config.b(gl0.b, k98.a), (ow0) primary, targetFpsRange, null);
        String newCameraId = cameraInfo.getCameraId();
        newCameraId.getClass();
        Map newStreamSpecs = new LinkedHashMap<>();
        int maxFrameRate;
        // With no new use cases only the attached specs are returned, and the frame-rate cap is
        // Integer.MAX_VALUE.
        if (!newUseCases.isEmpty()) {
            LinkedHashMap configToUseCase = new LinkedHashMap<>();
            LinkedHashMap supportedSizes = new LinkedHashMap<>();
            Rect sensorRect = null;
            // A NullPointerException from the sensor rect lookup is absorbed, and the size
            // resolver then runs without an active array.
            try {
                sensorRect = cameraInfo.o();
            } catch (NullPointerException e) {
                // The sensor rect is optional
            }
            dx4 sizeResolver = new dx4(cameraInfo, sensorRect != null ? ux7.f(sensorRect) : null);
            for (i88 useCase : (ArrayList<i88>) newUseCases) {
                Object entry = useCaseConfigs.get(useCase);
                if (entry == null) {
                    kk.q("Required value was null.");
                    return null;
                }
                jw0 configPair = (jw0) entry;
                h98 useCaseConfig = useCase.p(cameraInfo, configPair.a, configPair.b);
                useCaseConfig.getClass();
                configToUseCase.put(useCaseConfig, useCase);
                supportedSizes.put(useCaseConfig, sizeResolver.F(useCaseConfig));
            }
            ce8 stabilizationMode = ve1.t(newUseCases, new i8(useCaseConfigs, cameraInfo, (byte) 24));
            av0 combinations = (av0) secondary;
            if (combinations == null) {
                kk.s("Required value was null.");
                return null;
            }
            Set attachedKeys = surfaceLookup.keySet();
            ArrayList attached = new ArrayList<>(attachedKeys);
            boolean containsVideo = ve1.i(newUseCases);
            boolean hasCamera = combinations.e.containsKey(newCameraId);
            po4.e("No such camera id in supported combination list: ".concat(newCameraId), hasCamera);
            in7 checker;
            synchronized (combinations.c) {
                checker = (in7) combinations.e.get(newCameraId);
            }
            if (checker == null) {
                kk.q("No such camera id in supported combination list: ".concat(newCameraId));
                return null;
            }
            h82 displayInfo = checker.y;
            // The display info is refreshed under its own lock before the size definitions below
            // read the preview size.
            synchronized (displayInfo.d) {
                displayInfo.g = displayInfo.a();
            }
            // The first call builds the size definitions. Later calls replace only the preview
            // size and copy the other fields from the current definitions.
            if (checker.v == null) {
                checker.b();
            } else {
                // Refresh the size definition with the current preview size
                Size previewSize = checker.y.c();
                Size analysisSize = checker.l().a;
                LinkedHashMap sizes720p = checker.l().b;
                LinkedHashMap sizes1440p = checker.l().d;
                Size recordSize = checker.l().e;
                LinkedHashMap maximumSizes = checker.l().f;
                LinkedHashMap maximum4x3Sizes = checker.l().g;
                LinkedHashMap ultraMaximumSizes = checker.l().h;
                LinkedHashMap extraSizes = checker.l().i;
                checker.v = new fz(analysisSize, sizes720p, previewSize, sizes1440p, recordSize, maximumSizes,
                        maximum4x3Sizes, ultraMaximumSizes, extraSizes);
            }
            Range defaultHighSpeedRange = lf3.f;
            Iterable newConfigs = supportedSizes.keySet();
            newConfigs.getClass();
            ArrayList attachedSessionTypes = new ArrayList<>(i91.g0(attached, 10));
            for (lv surface : (ArrayList<lv>) attached) {
                attachedSessionTypes.add(Integer.valueOf(surface.g));
            }
            ArrayList newSessionTypes = new ArrayList<>(i91.g0(newConfigs, 10));
            for (h98 useCaseConfig : (Iterable<h98>) newConfigs) {
                Integer type = (Integer) useCaseConfig.b(h98.c0, zero);
                type.getClass();
                newSessionTypes.add(type);
            }
            ArrayList sessionTypes = g91.I0(attachedSessionTypes, newSessionTypes);
            boolean isHighSpeed = false;
            for (Number type : (ArrayList<Number>) sessionTypes) {
                if (type.intValue() == 1) {
                    isHighSpeed = true;
                    break;
                }
            }
            // High-speed (session type 1) cannot be mixed. If any attached or new surface is
            // high-speed, all of them must be.
            if (isHighSpeed && !sessionTypes.isEmpty()) {
                for (Number type : (ArrayList<Number>) sessionTypes) {
                    if (type.intValue() != 1) {
                        kk.q("All sessionTypes should be high-speed when any of them is high-speed");
                        return null;
                    }
                }
            }
            LinkedHashMap filteredSizes;
            // In high-speed mode each config keeps only the sizes the high-speed resolver lists,
            // in their original order. A config can end up with an empty size list.
            if (isHighSpeed) {
                lf3 highSpeedResolver = checker.C;
                highSpeedResolver.getClass();
                Iterable candidateSizes = lf3.a(g91.Y0(supportedSizes.values()));
                ArrayList highSpeedSizes = new ArrayList<>();
                for (Object candidate : candidateSizes) {
                    Size size = (Size) candidate;
                    if (((List) highSpeedResolver.e.getValue()).contains(size)) {
                        highSpeedSizes.add(candidate);
                    }
                }
                filteredSizes = new LinkedHashMap<>(iq4.X(supportedSizes.size()));
                for (Map.Entry entry : (Set<Map.Entry>) supportedSizes.entrySet()) {
                    Object key = entry.getKey();
                    Iterable sizes = (List) entry.getValue();
                    ArrayList kept = new ArrayList<>();
                    for (Object size : sizes) {
                        if (highSpeedSizes.contains((Size) size)) {
                            kept.add(size);
                        }
                    }
                    filteredSizes.put(key, kept);
                }
            } else {
                filteredSizes = supportedSizes;
            }
            uv featureKey = kj7.a;
            boolean filterForStabilization = kj7.b(attached, g91.Y0(supportedSizes.keySet()));
            List stabilizationSizes = checker.D;
            // Size filtering for stabilization applies only to en3 configs whose stabilization
            // option is 2 and whose g0 flag is false. Every other config keeps its sizes.
            if (!stabilizationSizes.isEmpty() && filterForStabilization) {
                LinkedHashMap stabilized = new LinkedHashMap<>(iq4.X(filteredSizes.size()));
                for (Map.Entry entry : (Set<Map.Entry>) filteredSizes.entrySet()) {
                    Object key = entry.getKey();
                    h98 useCaseConfig = (h98) entry.getKey();
                    Iterable sizes = (List) entry.getValue();
                    if (useCaseConfig instanceof en3) {
                        fe6 previewConfig = (en3) useCaseConfig;
                        uv stabilizationOption = en3.Y;
                        if (previewConfig.h(stabilizationOption)
                                && ((Integer) previewConfig.d(stabilizationOption)).intValue() == 2
                                && !(Boolean) previewConfig.b(h98.g0, Boolean.FALSE)) {
                            ArrayList kept = new ArrayList<>();
                            for (Object size : sizes) {
                                if (stabilizationSizes.contains((Size) size)) {
                                    kept.add(size);
                                }
                            }
                            sizes = kept;
                        }
                    }
                    stabilized.put(key, sizes);
                }
                filteredSizes = stabilized;
            }
            List configs = g91.Y0(filteredSizes.keySet());
            ArrayList priorityOrder = new ArrayList<>();
            ArrayList priorities = new ArrayList<>();
            // priorityOrder holds indices into configs, grouped by distinct priority value in the
            // order left after h0 and the reversal. Within one priority, configs keep their list
            // order. The index lookup relies on configs having no duplicates, which holds because
            // they come from map keys.
            for (h98 useCaseConfig : (List<h98>) configs) {
                Integer priority = (Integer) useCaseConfig.b(h98.b0, zero);
                priority.getClass();
                if (!priorities.contains(priority)) {
                    priorities.add(priority);
                }
            }
            l91.h0(priorities);
            Collections.reverse(priorities);
            for (Number priority : (ArrayList<Number>) priorities) {
                int priorityValue = priority.intValue();
                Iterator iterator = configs.iterator();
                while (iterator.hasNext()) {
                    fe6 useCaseConfig = (h98) iterator.next();
                    if (priorityValue == ((Integer) useCaseConfig.b(h98.b0, zero)).intValue()) {
                        priorityOrder.add(Integer.valueOf(configs.indexOf(useCaseConfig)));
                    }
                }
            }
            LinkedHashMap dynamicRanges = checker.B.m(attached, configs, priorityOrder);
            if (u43.D(3, "CXCP")) {
                Log.d("CXCP", "resolvedDynamicRanges = " + dynamicRanges);
            }
            // Format 4101 marks an Ultra HDR output
            boolean hasUltraHdr = false;
            for (lv surface : (ArrayList<lv>) attached) {
                if (surface.b == 4101) {
                    hasUltraHdr = true;
                    break;
                }
            }
            if (!hasUltraHdr) {
                for (Object key : filteredSizes.keySet()) {
                    if (((h98) key).getInputFormat() == 4101) {
                        hasUltraHdr = true;
                        break;
                    }
                }
            }
            // Attached and new surfaces must all agree on strict fps, or the call fails. With no
            // surfaces at all the strict flag defaults to false.
            Boolean strictFps = null;
            for (lv surface : (ArrayList<lv>) attached) {
                boolean surfaceStrict = surface.i;
                if (strictFps != null && !strictFps.equals(surfaceStrict)) {
                    kk.s("All isStrictFpsRequired should be the same");
                    return null;
                }
                strictFps = surfaceStrict;
            }
            for (h98 useCaseConfig : (List<h98>) configs) {
                Boolean configStrict = (Boolean) useCaseConfig.b(h98.e0, Boolean.FALSE);
                Objects.requireNonNull(configStrict);
                if (strictFps != null && !strictFps.equals(configStrict)) {
                    kk.s("All isStrictFpsRequired should be the same");
                    return null;
                }
                strictFps = configStrict;
            }
            boolean isStrictFpsRequired;
            if (strictFps != null) {
                isStrictFpsRequired = strictFps;
            } else {
                isStrictFpsRequired = false;
            }
            // The fps range starts from the default and is narrowed through each attached surface,
            // then each new config in priority order. The order of in7.n calls matters when the
            // strict flag is set.
            Range fpsRange = az.h;
            fpsRange.getClass();
            for (lv surface : (ArrayList<lv>) attached) {
                Range surfaceRange = surface.h;
                surfaceRange.getClass();
                fpsRange = in7.n(surfaceRange, fpsRange, isStrictFpsRequired);
            }
            for (Number index : (ArrayList<Number>) priorityOrder) {
                fe6 useCaseConfig = (h98) configs.get(index.intValue());
                Range defaultFps = az.h;
                Range expectedFps = (Range) useCaseConfig.b(h98.d0, defaultFps);
                expectedFps.getClass();
                fpsRange = in7.n(expectedFps, fpsRange, isStrictFpsRequired);
            }
            boolean isPreviewStabilization = stabilizationMode == ce8.PREVIEW;
            if (u43.D(3, "CXCP")) {
                Log.d("CXCP",
                        "getSuggestedStreamSpecifications: isPreviewStabilizationSupported = " + checker.t
                        + ", isFeatureComboInvocation = " + isFeatureComboInvocation);
            }
            if (isPreviewStabilization && !checker.t && isFeatureComboInvocation) {
                kk.q("Preview stabilization is not supported by the camera.");
                return null;
            }
            fpsRange.getClass();
            // One 10-bit dynamic range anywhere raises the bit depth for the whole query.
            int bitDepth = 8;
            for (Object range : dynamicRanges.values()) {
                if (((nc2) range).b == 10) {
                    bitDepth = 10;
                    break;
                }
            }
            hn7 query = new hn7(cameraMode, bitDepth, containsVideo, stabilizationMode, hasUltraHdr, isHighSpeed,
                    isFeatureComboInvocation, false, fpsRange, isStrictFpsRequired);
            checker.s(query);
            Collection resolvedRanges = dynamicRanges.values();
            gn7 checkingMethod;
            if (!isFeatureComboInvocation) {
                checkingMethod = gn7.WITHOUT_FEATURE_COMBO;
            } else {
                // Each requested feature adds one: the dynamic range nc2.e, an upper fps bound of
                // exactly 60, ON or PREVIEW stabilization, and Ultra HDR. Example: 60 fps with
                // stabilization counts 2 and always uses the feature-combo check. A count of 1
                // tries without the combo first.
                int featureCount = resolvedRanges.contains(nc2.e) ? 1 : 0;
                Integer upper = (Integer) fpsRange.getUpper();
                if (upper != null && upper.intValue() == 60) {
                    featureCount++;
                }
                if (stabilizationMode == ce8.ON || stabilizationMode == ce8.PREVIEW) {
                    featureCount++;
                }
                if (hasUltraHdr) {
                    featureCount++;
                }
                if (featureCount > 1) {
                    checkingMethod = gn7.WITH_FEATURE_COMBO;
                } else if (featureCount == 1) {
                    checkingMethod = gn7.WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT;
                } else {
                    checkingMethod = gn7.WITHOUT_FEATURE_COMBO;
                }
            }
            if (u43.D(3, "CXCP")) {
                Log.d("CXCP", "resolveSpecsByCheckingMethod: checkingMethod = " + checkingMethod);
            }
            co7 result;
            // The branches follow gn7's declaration order, not its names. Reordering that enum
            // changes which checking strategy runs.
            switch (checkingMethod.ordinal()) {
                case 0: {
                    hn7 resolvedQuery = hn7.a(query, false, null, 895);
                    checker.s(resolvedQuery);
                    result = checker.o(resolvedQuery, attached, filteredSizes, configs, priorityOrder, dynamicRanges);
                    break;
                }
                case 1: {
                    if (isFeatureComboInvocation) {
                        Range defaultFps = az.h;
                    }
                    hn7 resolvedQuery = hn7.a(query, true, fpsRange, 639);
                    checker.s(resolvedQuery);
                    result = checker.o(resolvedQuery, attached, filteredSizes, configs, priorityOrder, dynamicRanges);
                    break;
                }
                case 2: {
                    try {
                        hn7 resolvedQuery = hn7.a(query, false, null, 895);
                        checker.s(resolvedQuery);
                        result = checker.o(resolvedQuery, attached, filteredSizes, configs, priorityOrder, dynamicRanges);
                    } catch (IllegalArgumentException e) {
                        if (u43.D(3, "CXCP")) {
                            Log.d("CXCP",
                                    "Failed to find a supported combination without feature combo, trying again with feature combo",
                                    e);
                        }
                        hn7 resolvedQuery = hn7.a(query, true, null, 895);
                        checker.s(resolvedQuery);
                        result = checker.o(resolvedQuery, attached, filteredSizes, configs, priorityOrder, dynamicRanges);
                    }
                    break;
                }
                default:
                    t31.b();
                    return null;
            }
            LinkedHashMap suggestedSpecs = result.a;
            LinkedHashMap attachedUpdates = result.b;
            maxFrameRate = result.c;
            // Every new config must have received a spec; a missing one fails the call. Updated
            // attached specs are mapped back through surfaceLookup, and surfaces from outside this
            // call are ignored.
            for (Map.Entry entry : (Set<Map.Entry>) configToUseCase.entrySet()) {
                Object useCase = entry.getValue();
                Object spec = suggestedSpecs.get(entry.getKey());
                if (spec == null) {
                    kk.q("Required value was null.");
                    return null;
                }
                newStreamSpecs.put(useCase, spec);
            }
            for (Map.Entry entry : (Set<Map.Entry>) attachedUpdates.entrySet()) {
                if (surfaceLookup.containsKey(entry.getKey())) {
                    Object useCase = surfaceLookup.get(entry.getKey());
                    if (useCase == null) {
                        kk.q("Required value was null.");
                        return null;
                    }
                    newStreamSpecs.put(useCase, entry.getValue());
                }
            }
        } else {
            maxFrameRate = Integer.MAX_VALUE;
        }
        Object first = pair.first;
        first.getClass();
        LinkedHashMap mergedSpecs = iq4.Z((Map) first, newStreamSpecs);
        return new hj7(maxFrameRate, mergedSpecs);
    }
    /**
     * Scans from fromIndex toward toIndex, with toIndex excluded. The first child matching
     * preferredFlags is returned at once; otherwise the last child matching acceptableFlags is
     * returned, or null. Example: 5 to 0 visits 5, 4, 3, 2, 1. Equal indices return null, and a
     * flag set of 0 disables that test.
     */
    public final View findViewInRange(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        // flags is shared with isViewFocusable and rewritten on every step, so these calls must
        // not overlap.
        m10 flags = (m10) secondary;
        ke8 callback = (ke8) primary;
        int parentStart = callback.n();
        int parentEnd = callback.w();
        int step = toIndex > fromIndex ? 1 : -1;
        View acceptable = null;
        for (; fromIndex != toIndex; fromIndex += step) {
            View child = callback.y(fromIndex);
            int childStart = callback.k(child);
            int childEnd = callback.z(child);
            flags.c = parentStart;
            flags.d = parentEnd;
            flags.e = childStart;
            flags.f = childEnd;
            if (preferredFlags != 0) {
                flags.b = preferredFlags;
                if (flags.a()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                flags.b = acceptableFlags;
                if (flags.a()) {
                    acceptable = child;
                }
            }
        }
        return acceptable;
    }
    /**
     * A replacement of the default type wins when one exists; otherwise the lazily computed
     * default from primary is used.
     */
    public final p78 resolveBound(tx3 typeAttr) {
        n87 defaultType = typeAttr.f;
        if (defaultType != null) {
            p78 replaced = k4c.P(defaultType);
            if (replaced != null) {
                return replaced;
            }
        }
        return (cj2) ((wo7) primary).getValue();
    }
    @Override
    public final Object get() {
        switch (kind) {
            case 17: {
                qt8 registry = (qt8) primary;
                List names = (List) secondary;
                HashMap latest = new HashMap<>();
                for (nt8 entry : (Collection<nt8>) registry.c.values()) {
                    String name = entry.c.a;
                    if (names.contains(name)) {
                        nt8 previous = (nt8) latest.get(name);
                        // For each requested name, the entry with the highest a wins; on a tie the
                        // first one seen stays. Names missing from the registry are absent from
                        // the map.
                        if ((previous == null ? -1 : previous.a) < entry.a) {
                            latest.put(name, entry);
                        }
                    }
                }
                return latest;
            }
            default: {
                Object source = ((bs8) primary).get();
                vy9 transform = (vy9) secondary;
                // The transform is wrapped lazily, so it is built only when the result first needs
                // it.
                vva factory = new vva(transform, (byte) 24);
                bs8 lazy = new bs8(factory);
                return new gu8((ls8) source, lazy);
            }
        }
    }
    @Override
    public final mp5 copyOrReuse(mp5 existingMessage) {
        ci8 reusable;
        if (existingMessage instanceof ci8) {
            reusable = (ci8) existingMessage;
        } else {
            reusable = null;
        }
        ci8 template = (ci8) primary;
        int size = template.f;
        int length = template.c.length;
        // An existing message is reused only if its f covers the template's and both of its arrays
        // are at least as long. Example: a template with f 4 and three entries can reuse a message
        // with f 5 and arrays of 3 and 4. Reuse decrements a when it is positive.
        if (reusable != null && reusable.f >= size) {
            kd2[] current = reusable.c;
            if (current != null && current.length >= length) {
                kd2[] snapshot = reusable.d;
                if (snapshot != null && snapshot.length >= length) {
                    int refs = reusable.a;
                    if (refs > 0) {
                        refs--;
                        reusable.a = refs;
                    }
                    return reusable;
                }
            }
        }

        // Otherwise every entry is copied through the factory's Y, and each copy's j() result
        // becomes its snapshot. c and d then have matching lengths.
        ci8 copy = new ci8();
        copy.a = template.a;
        kd2 extra = ((ci8) primary).e;
        if (extra != null) {
            copy.e = extra.o((ve1) ((x85) secondary).Y);
        }
        kd2[] source = ((ci8) primary).c;
        int count = source.length;
        kd2[] copies = new kd2[count];
        for (int i = 0; i < source.length; i++) {
            x85 factory = (x85) secondary;
            copies[i] = source[i].o((ve1) factory.Y);
        }
        copy.c = copies;
        copy.f = size;
        kd2[] snapshots = new kd2[count];
        for (int i = 0; i < count; i++) {
            snapshots[i] = copies[i].j();
        }
        copy.d = snapshots;
        return copy;
    }
    /**
     * Logs the URL with the error and then calls the callback with null, its only failure signal.
     */
    @Override
    public final void onLoadFailed(fh9 error) {
        String url = (String) primary;
        String details = error.toString();
        String message = "Failed to load URL: " + url + "\n" + details;
        int logLevel = xoa.b;
        xoa.i(message);
        ((hq9) secondary).a(null);
    }
    public final ua4 resolveType(l38 typeParameter, tx3 typeAttr) {
        typeParameter.getClass();
        typeAttr.getClass();
        mk4 resolver = (mk4) secondary;
        return (ua4) resolver.a(new q38(typeParameter, typeAttr));
    }
    @Override
    public final void onError(Throwable error) {
        ((ba7) primary).onError(error);

    }
    @Override
    public final void onSubscribe(k82 disposable) {
        ((ba7) primary).onSubscribe(disposable);
    }
    /**
     * For kind 7 the consumer runs first. If it throws, the delegate gets onError and never sees
     * the value.
     */
    @Override
    public final void onSuccess(Object value) {
        switch (kind) {
            case 7: {
                ba7 delegate = (ba7) primary;
                try {
                    ((i97) secondary).Z.accept(value);
                } catch (Throwable e) {
                    gt8.W(e);
                    delegate.onError(e);
                    return;
                }
                delegate.onSuccess(value);
                break;
            }
            default: {
                Void result = (Void) value;
                // Any other kind completes primary with null and ignores the value.
                po4.k(null, ((jf0) primary).b(null));
            }
        }
    }
    /**
     * Uses the same parent and child bounds as findViewInRange, but with a fixed flag set.
     */
    public final boolean isViewFocusable(View view) {
        m10 flags = (m10) this.secondary;
        ke8 callback = (ke8) this.primary;

        int parentStart = callback.n();
        int parentEnd = callback.w();
        int childStart = callback.k(view);
        int childEnd = callback.z(view);

        flags.c = parentStart;
        flags.d = parentEnd;
        flags.e = childStart;
        flags.f = childEnd;
        flags.b = 24579;

        return flags.a();
    }
    @Override
    public final void parseWebVtt(int offset, int limit, xo3 output, byte[] dataArray) {
        wxa walker = (wxa) primary;
        walker.z(offset + limit, dataArray);
        walker.D(offset);
        ArrayList styles = new ArrayList<>();
        try {
            int position = walker.b;
            Charset charset = StandardCharsets.UTF_8;
            String line = walker.n(charset);
            // The first line must start with "WEBVTT". Otherwise the reader is rewound and the
            // failure is rethrown as IllegalArgumentException.
            if (line == null || !line.startsWith("WEBVTT")) {
                walker.D(position);
                throw ig9.a(null, "Expected WEBVTT. Got ".concat(String.valueOf(walker.n(charset))));
            }
        } catch (ig9 e) {
            throw new IllegalArgumentException(e);
        }
        // Skip the rest of the header block
        while (!TextUtils.isEmpty(walker.n(StandardCharsets.UTF_8))) {}
        ArrayList cues = new ArrayList<>();
        while (true) {
            // 0: end of input, 1: comment, 2: style block, 3: cue
            int blockType = -1;
            int blockStart = 0;
            while (blockType == -1) {
                blockStart = walker.b;
                String line = walker.n(StandardCharsets.UTF_8);
                if (line == null) {
                    blockType = 0;
                } else if ("STYLE".equals(line)) {
                    blockType = 2;
                } else if (line.startsWith("NOTE")) {
                    blockType = 1;
                } else {
                    blockType = 3;
                }
            }
            // Each block is classified by its first line and then rewound, so the handlers below
            // reread it from its start.
            walker.D(blockStart);
            if (blockType == 0) {
                // Output is emitted only once the input is exhausted, never piecemeal.
                jhc.z(new rk8(cues, (byte) 1), output);
                return;
            }
            if (blockType == 1) {
                while (!TextUtils.isEmpty(walker.n(StandardCharsets.UTF_8))) {}
                continue;
            }
            if (blockType == 2) {
                // Style blocks are allowed only before the first cue. A later one ends the parse
                // without emitting any cues.
                if (!cues.isEmpty()) {
                    kk.q("A style block was found after the first cue.");
                    return;
                }
                walker.n(StandardCharsets.UTF_8);
                ve9 parser = (ve9) secondary;
                StringBuilder builder = parser.b;
                builder.setLength(0);
                int styleStart = walker.b;
                while (!TextUtils.isEmpty(walker.n(StandardCharsets.UTF_8))) {}
                wxa css = parser.a;
                byte[] lineBytes = walker.a;
                css.z(walker.b, lineBytes);
                css.D(styleStart);
                ArrayList blockStyles = new ArrayList<>();
                while (true) {
                    ve9.a(css);
                    String selector = null;
                    // Only "::cue" rules are read. "::cue {" gives an empty selector that applies
                    // to every cue, and "::cue(x)" takes the text inside the parentheses. A
                    // selector with no closing ')' is rejected and stops the style block.
                    if (css.B() >= 5 && "::cue".equals(css.k(5, StandardCharsets.UTF_8))) {
                        int selectorStart = css.b;
                        String selectorToken = ve9.b(css, builder);
                        if (selectorToken != null) {
                            if ("{".equals(selectorToken)) {
                                // The '{' was consumed while probing. Rewinding lets the check
                                // below read it again.
                                css.D(selectorStart);
                                selector = "";
                            } else {
                                if ("(".equals(selectorToken)) {
                                    int position = css.b;
                                    int end = css.c;
                                    boolean closed = false;
                                    while (position < end && !closed) {
                                        closed = (char) css.a[position] == ')';
                                        position++;
                                    }
                                    position--;
                                    selector = css.k(position - css.b, StandardCharsets.UTF_8).trim();
                                }
                                if (!")".equals(ve9.b(css, builder))) {
                                    selector = null;
                                }
                            }
                        }
                    }
                    if (selector == null || !"{".equals(ve9.b(css, builder))) {
                        break;
                    }
                    we9 style = new we9();
                    style.a = "";
                    style.b = "";
                    style.c = Collections.EMPTY_SET;
                    style.d = "";
                    style.e = null;
                    style.g = false;
                    style.i = false;
                    style.j = -1;
                    style.k = -1;
                    style.l = -1;
                    style.m = -1;
                    style.o = -1;
                    style.p = false;
                    if (!selector.isEmpty()) {
                        int voiceStart = selector.indexOf('[');
                        if (voiceStart != -1) {
                            Matcher matcher = ve9.c.matcher(selector.substring(voiceStart));
                            if (matcher.matches()) {
                                String voice = matcher.group(1);
                                voice.getClass();
                                style.d = voice;
                            }
                            selector = selector.substring(0, voiceStart);
                        }
                        String utilMarker = f4b.a;
                        // The voice part in brackets is removed first. Then the limit of -1 keeps
                        // empty class names. Example: "v#speaker.loud.red" gives element "v", id
                        // "speaker" and classes {loud, red}.
                        String[] classes = selector.split("\\.", -1);
                        String element = classes[0];
                        int idStart = element.indexOf('#');
                        if (idStart != -1) {
                            style.b = element.substring(0, idStart);
                            style.a = element.substring(idStart + 1);
                        } else {
                            style.b = element;
                        }
                        int classCount = classes.length;
                        if (classCount > 1) {
                            String[] classNames = Arrays.copyOfRange(classes, 1, classCount);
                            style.c = new HashSet<>(Arrays.asList(classNames));
                        }
                    }
                    boolean blockEnded = false;
                    String declarationToken = null;
                    while (!blockEnded) {
                        int declarationStart = css.b;
                        declarationToken = ve9.b(css, builder);
                        blockEnded = declarationToken == null || "}".equals(declarationToken);
                        if (!blockEnded) {
                            css.D(declarationStart);
                            ve9.a(css);
                            String property = ve9.c(css, builder);
                            if (!property.isEmpty() && ":".equals(ve9.b(css, builder))) {
                                ve9.a(css);
                                StringBuilder valueBuilder = new StringBuilder();
                                boolean valueEnded = false;
                                while (true) {
                                    String value;
                                    if (!valueEnded) {
                                        int valueStart = css.b;
                                        String valueToken = ve9.b(css, builder);
                                        if (valueToken != null) {
                                            if (!"}".equals(valueToken) && !";".equals(valueToken)) {
                                                valueBuilder.append(valueToken);
                                                continue;
                                            }
                                            // A closing '}' or ';' ends the value and is pushed
                                            // back so the terminator check sees it. Hitting end of
                                            // input instead yields a null value, and the
                                            // declaration is dropped.
                                            css.D(valueStart);
                                            valueEnded = true;
                                            continue;
                                        }
                                        value = null;
                                    } else {
                                        value = valueBuilder.toString();
                                    }
                                    if (value != null && !value.isEmpty()) {
                                        int terminatorStart = css.b;
                                        String terminator = ve9.b(css, builder);
                                        if (!";".equals(terminator)) {
                                            if (!"}".equals(terminator)) {
                                                break;
                                            }
                                            // A '}' is left unread so the outer loop finishes the
                                            // rule. A style is kept only when its rule ends in
                                            // '}', and one cut off by end of input is discarded.
                                            css.D(terminatorStart);
                                        }
                                        if ("color".equals(property)) {
                                            style.f = ela.a(value, true);
                                            style.g = true;
                                        } else if ("background-color".equals(property)) {
                                            style.h = ela.a(value, true);
                                            style.i = true;
                                        } else if ("ruby-position".equals(property)) {
                                            if ("over".equals(value)) {
                                                style.o = 1;
                                            } else if ("under".equals(value)) {
                                                style.o = 2;
                                            }
                                        } else if ("text-combine-upright".equals(property)) {
                                            style.p = "all".equals(value) || value.startsWith("digits");
                                        } else if ("text-decoration".equals(property)) {
                                            if ("underline".equals(value)) {
                                                style.j = 1;
                                            }
                                        } else if ("font-family".equals(property)) {
                                            style.e = ts3.O(value);
                                        } else if ("font-weight".equals(property)) {
                                            if ("bold".equals(value)) {
                                                style.k = 1;
                                            }
                                        } else if ("font-style".equals(property)) {
                                            if ("italic".equals(value)) {
                                                style.l = 1;
                                            }
                                        } else if ("font-size".equals(property)) {
                                            Matcher matcher = ve9.d.matcher(ts3.O(value));
                                            // An unmatched size logs and skips the declaration. A
                                            // matched number with an unknown unit aborts the whole
                                            // parse with no output.
                                            if (!matcher.matches()) {
                                                ts3.T("WebvttCssParser",
                                                        new StringBuilder(value.length() + 22)
                                                        .append("Invalid font-size: '").append(value).append("'.")
                                                        .toString());
                                                break;
                                            }
                                            String unit = matcher.group(2);
                                            unit.getClass();
                                            if ("px".equals(unit)) {
                                                style.m = 1;
                                            } else if ("em".equals(unit)) {
                                                style.m = 2;
                                            } else if ("%".equals(unit)) {
                                                style.m = 3;
                                            } else {
                                                nz6.p();
                                                return;
                                            }
                                            String size = matcher.group(1);
                                            size.getClass();
                                            style.n = Float.parseFloat(size);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    if ("}".equals(declarationToken)) {
                        blockStyles.add(style);
                    }
                }
                styles.addAll(blockStyles);
                continue;
            }
            Pattern timingPattern = bf9.a;
            Charset charset = StandardCharsets.UTF_8;
            String firstLine = walker.n(charset);
            xe9 cue;
            // A cue begins with a timing line, or with an id line followed by one. A block
            // matching neither is dropped.
            if (firstLine != null) {
                Matcher matcher = timingPattern.matcher(firstLine);
                if (matcher.matches()) {
                    cue = bf9.b(null, matcher, walker, styles);
                } else {
                    String secondLine = walker.n(charset);
                    if (secondLine != null) {
                        Matcher idMatcher = timingPattern.matcher(secondLine);
                        if (idMatcher.matches()) {
                            cue = bf9.b(firstLine.trim(), idMatcher, walker, styles);
                        } else {
                            cue = null;
                        }
                    } else {
                        cue = null;
                    }
                }
            } else {
                cue = null;
            }
            if (cue != null) {
                cues.add(cue);
            }
        }
    }
    @Override
    public final void onPageLoaded(String url, int statusCode, String statusText, boolean connectionClosed) {
        mla channel = (mla) primary;
        Map resultMessage = (Map) secondary;
        HashMap result = new HashMap<>();
        result.put("messageType", "htmlLoaded");
        result.put("id", (String) resultMessage.get("id"));
        channel.b.d(result);
    }
    @Override
    public final void onLoadResult(Object loadResult) {
        List middleLayers = ((dea) loadResult).a;
        te9 webView = (te9) primary;
        nl7 callback = (nl7) secondary;
        h6a executor = (h6a) callback.Y;
        // With no middle layers the final step runs directly on the callback's executor.
        if (middleLayers == null || middleLayers.isEmpty()) {
            executor.execute(new eea(webView, (byte) 0));
            return;
        }
        // Chain the layers one after another, continuing past failures
        fh4 chain = hob.Y;
        for (fh4 layer : (List<fh4>) middleLayers) {
            chain = gaa.L(gaa.J(chain, Throwable.class, new cy9(webView, (byte) 3), executor),
                    new vc9(callback, webView, layer, (byte) 1), executor);
        }
        p06 inner = new p06((byte) 26, callback, webView, false);
        chain.f(new eob(chain, inner, (byte) 0), executor);
    }
    /**
     * Both submit methods run the task on the executor's Y. A null task or executor throws here,
     * before anything is queued.
     */
    public final void submitTask(sg7 task, f5a lane) {
        task.getClass();
        sr7 executor = (sr7) secondary;
        j86 runnable = new j86(this, task, lane, (byte) 11);
        executor.getClass();
        ((g17) ((t91) executor).Y).execute(runnable);
    }
    @Override
    public final void handleError(Throwable error) {
        // zn7 cancels the future in secondary. Every other error completes primary with null
        // rather than failing it.
        if (error instanceof zn7) {
            po4.k(null, ((mf0) secondary).cancel(false));
            return;
        }
        po4.k(null, ((jf0) primary).b(null));
    }
    public final void submitTaskWithFlag(sg7 task, int introspectIndex) {
        task.getClass();
        sr7 executor = (sr7) secondary;
        ji7 runnable = new ji7((kt5) primary, task, false, introspectIndex);
        executor.getClass();
        ((g17) ((t91) executor).Y).execute(runnable);
    }
    /**
     * Only the first upper bound is examined. A class-typed bound has each argument replaced by a
     * star projection unless it exists, is not yet visited and passes the substitutor. A
     * type-parameter bound recurses into its own bounds. Any other bound contributes nothing.
     */
    public final i47 collectUpperBounds(w38 typeParameter, List upperBounds, tx3 typeAttr) {
        i47 result = new i47();
        Iterator iterator = upperBounds.iterator();
        if (iterator.hasNext()) {
            ua4 upperBound = (ua4) iterator.next();
            g61 descriptor = upperBound.Z().z();
            if (descriptor instanceof h25) {
                Set visited = typeAttr.e;
                p78 unwrapped = upperBound.r0();
                p78 replaced;
                // The lower and upper halves of a flexible type are rewritten independently and
                // then recombined.
                if (unwrapped instanceof oy2) {
                    oy2 flexible = (oy2) unwrapped;
                    n87 lower = flexible.Y;
                    if (!lower.Z().d().isEmpty() && lower.Z().z() != null) {
                        Iterable parameters = lower.Z().d();
                        parameters.getClass();
                        ArrayList arguments = new ArrayList<>(i91.g0(parameters, 10));
                        for (l38 parameter : (Iterable<l38>) parameters) {
                            List boundArguments = upperBound.Q();
                            r38 argument = (r38) g91.x0(parameter.getIndex(), boundArguments);
                            boolean isVisited = visited != null && visited.contains(parameter);
                            boolean keep = false;
                            if (argument != null && !isVisited) {
                                u38 substitutor = typeParameter.g();
                                ua4 argumentType = argument.b();
                                argumentType.getClass();
                                keep = substitutor.d(argumentType) != null;
                            }
                            if (!keep) {
                                argument = new og7(parameter);
                            }
                            arguments.add(argument);
                        }
                        lower = fib.S(lower, arguments, null, 2);
                    }
                    n87 upper = flexible.Z;
                    if (!upper.Z().d().isEmpty() && upper.Z().z() != null) {
                        Iterable parameters = upper.Z().d();
                        parameters.getClass();
                        ArrayList arguments = new ArrayList<>(i91.g0(parameters, 10));
                        for (l38 parameter : (Iterable<l38>) parameters) {
                            List boundArguments = upperBound.Q();
                            r38 argument = (r38) g91.x0(parameter.getIndex(), boundArguments);
                            boolean isVisited = visited != null && visited.contains(parameter);
                            boolean keep = false;
                            if (argument != null && !isVisited) {
                                u38 substitutor = typeParameter.g();
                                ua4 argumentType = argument.b();
                                argumentType.getClass();
                                keep = substitutor.d(argumentType) != null;
                            }
                            if (!keep) {
                                argument = new og7(parameter);
                            }
                            arguments.add(argument);
                        }
                        upper = fib.S(upper, arguments, null, 2);
                    }
                    replaced = j00.j(lower, upper);
                } else {
                    // A bound that is neither flexible nor simple aborts with null.
                    if (!(unwrapped instanceof n87)) {
                        t31.b();
                        return null;
                    }
                    n87 simple = (n87) unwrapped;
                    if (!simple.Z().d().isEmpty() && simple.Z().z() != null) {
                        Iterable parameters = simple.Z().d();
                        parameters.getClass();
                        ArrayList arguments = new ArrayList<>(i91.g0(parameters, 10));
                        for (l38 parameter : (Iterable<l38>) parameters) {
                            List boundArguments = upperBound.Q();
                            r38 argument = (r38) g91.x0(parameter.getIndex(), boundArguments);
                            boolean isVisited = visited != null && visited.contains(parameter);
                            boolean keep = false;
                            if (argument != null && !isVisited) {
                                u38 substitutor = typeParameter.g();
                                ua4 argumentType = argument.b();
                                argumentType.getClass();
                                keep = substitutor.d(argumentType) != null;
                            }
                            if (!keep) {
                                argument = new og7(parameter);
                            }
                            arguments.add(argument);
                        }
                        replaced = fib.S(simple, arguments, null, 2);
                    } else {
                        replaced = simple;
                    }
                }
                result.add(typeParameter.h(vgc.p(replaced, unwrapped), kb8.OUT_VARIANCE));
            } else if (descriptor instanceof l38) {
                Set visited = typeAttr.e;
                // A type parameter already in the visited set resolves to the default bound. This
                // ends recursion through cyclic bounds such as T : U with U : T.
                if (visited != null && visited.contains(descriptor)) {
                    result.add(resolveBound(typeAttr));
                } else {
                    List bounds = ((l38) descriptor).getUpperBounds();
                    bounds.getClass();
                    result.addAll(collectUpperBounds(typeParameter, bounds, typeAttr));
                }
            }
        }
        return j54.e(result);
    }
    public final Object uploadFile(BufferedInputStream dataIn) throws IOException, ut1 {
        v47 arguments = (v47) secondary;
        r78 fileMetadata = new r78((String) arguments.Y, (ap8) arguments.Z, false, null, false, null, false, null);
        nt1 client = (nt1) ((qbb) primary).Y;
        vt1 routeSerializer = wt1.e;
        r12 argSerializer = r12.B;
        rdc host = client.a;
        String url = a19.g("content.dropboxapi.com", "2/files/upload");
        ArrayList headers = new ArrayList<>();
        client.f();
        client.a(headers);
        a19.f(headers, host);
        headers.add(new hj3("Content-Type", "application/octet-stream"));
        a19.e(headers, host);
        // The file path and metadata travel in this header as serialized arguments, because the
        // body carries only the raw bytes.
        headers.add(new hj3("Dropbox-API-Arg", nt1.d(argSerializer, fileMetadata)));
        h15 connection;
        try {
            if (false) {
                throw (IOException) null;
            }
            // Failures to open the connection and to send the body are wrapped in f4. A bl3 is
            // unwrapped through b(). The upload is closed in every case, including after a
            // failure.
            connection = ((xd5) host.F0).U(url, headers);
        } catch (IOException e) {
            throw new f4(e);
        }
        t78 upload = new t78(connection);
        h15 uploader = upload.X;
        try {
            try {
                uploader.getClass();
                uploader.Q(dataIn);
            } catch (bl3 e) {
                throw e.b();
            } catch (IOException e) {
                throw new f4(e);
            }
            return upload.a();
        } finally {
            upload.close();
        }
    }

    // The library cases of these three members (byte constructor: kinds 11/22/23; onFailure/onResponse: kind 3,
    // OkHttp RealWebSocket upgrade); their app cases stay in TaggedHolder2.
    /**
     * Kind 23 builds an operator table: each token group is registered under its operator codes.
     * The kind-6 group in secondary handles every code not registered here.
     */
    public TaggedHolder2(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 11:
                primary = new ConcurrentHashMap<>();
                secondary = new ReferenceQueue<>();
                break;
            case 22:
                primary = new wxa();
                secondary = new ve9();
                break;
            case 23:
                primary = new HashMap<>();
                secondary = new ah9((byte) 6);

                ah9 bitwiseGroup = new ah9((byte) 0);
                bitwiseGroup.a.add(ct9.BITWISE_AND);
                bitwiseGroup.a.add(ct9.BITWISE_LEFT_SHIFT);
                bitwiseGroup.a.add(ct9.BITWISE_NOT);
                bitwiseGroup.a.add(ct9.BITWISE_OR);
                bitwiseGroup.a.add(ct9.BITWISE_RIGHT_SHIFT);
                bitwiseGroup.a.add(ct9.BITWISE_UNSIGNED_RIGHT_SHIFT);
                bitwiseGroup.a.add(ct9.BITWISE_XOR);
                registerTokens(bitwiseGroup);

                ah9 comparisonGroup = new ah9((byte) 1);
                comparisonGroup.a.add(ct9.EQUALS);
                comparisonGroup.a.add(ct9.GREATER_THAN);
                comparisonGroup.a.add(ct9.GREATER_THAN_EQUALS);
                comparisonGroup.a.add(ct9.IDENTITY_EQUALS);
                comparisonGroup.a.add(ct9.IDENTITY_NOT_EQUALS);
                comparisonGroup.a.add(ct9.LESS_THAN);
                comparisonGroup.a.add(ct9.LESS_THAN_EQUALS);
                comparisonGroup.a.add(ct9.NOT_EQUALS);
                registerTokens(comparisonGroup);

                ah9 controlGroup = new ah9((byte) 2);
                controlGroup.a.add(ct9.APPLY);
                controlGroup.a.add(ct9.BLOCK);
                controlGroup.a.add(ct9.BREAK);
                controlGroup.a.add(ct9.CASE);
                controlGroup.a.add(ct9.DEFAULT);
                controlGroup.a.add(ct9.CONTINUE);
                controlGroup.a.add(ct9.DEFINE_FUNCTION);
                controlGroup.a.add(ct9.FN);
                controlGroup.a.add(ct9.IF);
                controlGroup.a.add(ct9.QUOTE);
                controlGroup.a.add(ct9.RETURN);
                controlGroup.a.add(ct9.SWITCH);
                controlGroup.a.add(ct9.TERNARY);
                registerTokens(controlGroup);

                ah9 logicalGroup = new ah9((byte) 3);
                logicalGroup.a.add(ct9.AND);
                logicalGroup.a.add(ct9.NOT);
                logicalGroup.a.add(ct9.OR);
                registerTokens(logicalGroup);

                ah9 loopGroup = new ah9((byte) 4);
                loopGroup.a.add(ct9.FOR_IN);
                loopGroup.a.add(ct9.FOR_IN_CONST);
                loopGroup.a.add(ct9.FOR_IN_LET);
                loopGroup.a.add(ct9.FOR_LET);
                loopGroup.a.add(ct9.FOR_OF);
                loopGroup.a.add(ct9.FOR_OF_CONST);
                loopGroup.a.add(ct9.FOR_OF_LET);
                loopGroup.a.add(ct9.WHILE);
                registerTokens(loopGroup);

                ah9 arithmeticGroup = new ah9((byte) 5);
                arithmeticGroup.a.add(ct9.ADD);
                arithmeticGroup.a.add(ct9.DIVIDE);
                arithmeticGroup.a.add(ct9.MODULUS);
                arithmeticGroup.a.add(ct9.MULTIPLY);
                arithmeticGroup.a.add(ct9.NEGATE);
                arithmeticGroup.a.add(ct9.POST_DECREMENT);
                arithmeticGroup.a.add(ct9.POST_INCREMENT);
                arithmeticGroup.a.add(ct9.PRE_DECREMENT);
                arithmeticGroup.a.add(ct9.PRE_INCREMENT);
                arithmeticGroup.a.add(ct9.SUBTRACT);
                registerTokens(arithmeticGroup);

                ah9 valueGroup = new ah9((byte) 7);
                valueGroup.a.add(ct9.ASSIGN);
                valueGroup.a.add(ct9.CONST);
                valueGroup.a.add(ct9.CREATE_ARRAY);
                valueGroup.a.add(ct9.CREATE_OBJECT);
                valueGroup.a.add(ct9.EXPRESSION_LIST);
                valueGroup.a.add(ct9.GET);
                valueGroup.a.add(ct9.GET_INDEX);
                valueGroup.a.add(ct9.GET_PROPERTY);
                valueGroup.a.add(ct9.NULL);
                valueGroup.a.add(ct9.SET_PROPERTY);
                valueGroup.a.add(ct9.TYPEOF);
                valueGroup.a.add(ct9.UNDEFINED);
                valueGroup.a.add(ct9.VAR);
                registerTokens(valueGroup);
                break;
            default:
        }

    }
    /**
     * Kind 3 fails the socket with the error. Every other kind logs the message and invokes the
     * an0 callback.
     */
    @Override
    public final void onFailure(ue0 call, IOException error) {
        switch (kind) {
            case 3:
                rf6.d((rf6) primary, error, null, 6);
                break;
            default:
                String tag = q27.a;
                String message = "regAndGetTokenToGW onError code= " + error.getMessage();
                Log.e(tag, message);
                ((an0) secondary).invoke();
        }

    }
    @Override
    public final void onResponse(ue0 call, in6 response) {
        switch (kind) {
            case 3: {
                qc7 exchange;
                try {
                    exchange = ((rf6) primary).b(response);
                } catch (IOException e) {
                    rf6.d((rf6) primary, e, response, 4);
                    kr8.b(response);
                    rdc trailers = response.J0;
                    if (trailers != null) {
                        kr8.b((an2) trailers.Y);
                    }
                    rdc trailersAgain = response.J0;
                    if (trailersAgain != null) {
                        kr8.b((bn2) trailersAgain.Z);
                    }
                    return;
                }
                je3 headers = response.H0;
                int headerCount = headers.size();
                boolean perMessageDeflate = false;
                boolean clientNoContextTakeover = false;
                boolean serverNoContextTakeover = false;
                boolean unknownValues = false;
                Integer clientMaxWindowBits = null;
                Integer serverMaxWindowBits = null;
                for (int i = 0; i < headerCount; i++) {
                    if (ou3.h(headers, i).equalsIgnoreCase("Sec-WebSocket-Extensions")) {
                        String headerValue = ou3.k(headers, i);
                        int pos = 0;
                        // Each comma-separated extension is split at ';' into a token and its
                        // parameters. pos always moves one past the separator it found, so the
                        // loops end even on empty segments.
                        while (pos < headerValue.length()) {
                            int extensionEnd = kr8.e(headerValue, ',', pos, 0, 4);
                            int extensionTokenEnd = kr8.c(headerValue, ';', pos, extensionEnd);
                            int tokenStart = kr8.h(pos, extensionTokenEnd, headerValue);
                            String extensionToken = headerValue.substring(tokenStart, kr8.i(tokenStart, extensionTokenEnd, headerValue));
                            pos = extensionTokenEnd + 1;
                            if (extensionToken.equalsIgnoreCase("permessage-deflate")) {
                                // A second permessage-deflate offer, a repeated parameter, a value
                                // on a no_context_takeover flag, or a missing or non-numeric
                                // window size all mark the header as unexpected. The values parsed
                                // so far are still kept.
                                if (perMessageDeflate) {
                                    unknownValues = true;
                                }
                                while (pos < extensionEnd) {
                                    int parameterEnd = kr8.c(headerValue, ';', pos, extensionEnd);
                                    int equalsIndex = kr8.c(headerValue, '=', pos, parameterEnd);
                                    int nameStart = kr8.h(pos, equalsIndex, headerValue);
                                    String name = headerValue.substring(nameStart, kr8.i(nameStart, equalsIndex, headerValue));
                                    String parameterValue;
                                    if (equalsIndex < parameterEnd) {
                                        int valueStart = kr8.h(equalsIndex + 1, parameterEnd, headerValue);
                                        parameterValue = ik7.J0(headerValue.substring(valueStart, kr8.i(valueStart, parameterEnd, headerValue)));
                                    } else {
                                        parameterValue = null;
                                    }
                                    pos = parameterEnd + 1;
                                    if (name.equalsIgnoreCase("client_max_window_bits")) {
                                        if (clientMaxWindowBits != null) {
                                            unknownValues = true;
                                        }
                                        // A window-bits value is parsed in base 10 only when the
                                        // parameter has an '=' part. A bare name yields null and
                                        // counts as unexpected.
                                        clientMaxWindowBits = parameterValue != null ? pk7.T(10, parameterValue) : null;
                                        if (clientMaxWindowBits == null) {
                                            unknownValues = true;
                                        }
                                    } else if (name.equalsIgnoreCase("client_no_context_takeover")) {
                                        if (clientNoContextTakeover) {
                                            unknownValues = true;
                                        }
                                        if (parameterValue != null) {
                                            unknownValues = true;
                                        }
                                        clientNoContextTakeover = true;
                                    } else if (name.equalsIgnoreCase("server_max_window_bits")) {
                                        if (serverMaxWindowBits != null) {
                                            unknownValues = true;
                                        }
                                        serverMaxWindowBits = parameterValue != null ? pk7.T(10, parameterValue) : null;
                                        if (serverMaxWindowBits == null) {
                                            unknownValues = true;
                                        }
                                    } else if (name.equalsIgnoreCase("server_no_context_takeover")) {
                                        if (serverNoContextTakeover) {
                                            unknownValues = true;
                                        }
                                        if (parameterValue != null) {
                                            unknownValues = true;
                                        }
                                        serverNoContextTakeover = true;
                                    } else {
                                        unknownValues = true;
                                    }
                                }
                                perMessageDeflate = true;
                            } else {
                                unknownValues = true;
                            }
                        }
                    }
                }

                sj8 extensions = new sj8(perMessageDeflate, clientMaxWindowBits, clientNoContextTakeover,
                        serverMaxWindowBits, serverNoContextTakeover, unknownValues);
                ((rf6) primary).d = extensions;
                // The handshake is refused when the extension header had duplicates, unknown names
                // or bad values, when any client_max_window_bits was sent back, or when
                // server_max_window_bits falls outside 8 to 15. Example: "permessage-deflate;
                // server_max_window_bits=15" passes, but 16 or 7 fails. The refusal clears the
                // pending queue p and closes with 1010.
                boolean unexpected = unknownValues || clientMaxWindowBits != null
                        || (serverMaxWindowBits != null && !(8 <= serverMaxWindowBits && serverMaxWindowBits < 16));
                if (unexpected) {
                    rf6 failing = (rf6) primary;
                    synchronized (failing) {
                        failing.p.clear();
                        failing.c(1010, "unexpected Sec-WebSocket-Extensions in response header");
                    }
                }

                String name = mr8.b + " WebSocket " + ((am6) secondary).a.h();
                rf6 webSocket = (rf6) primary;
                cp1 streams = new cp1(exchange);
                sj8 negotiated = webSocket.d;
                negotiated.getClass();
                // The name, streams, writer and ping task are installed under the socket lock, so
                // senders never see a half-set-up socket. Messages queued before the handshake
                // finished are flushed inside the same lock. A pingInterval of 0 schedules no
                // pings.
                synchronized (webSocket) {
                    webSocket.m = name;
                    webSocket.n = streams;
                    // The writer is told whether deflate was negotiated and whether context
                    // takeover is disabled on the client side.
                    webSocket.k = new uj8((qe6) streams.F0, webSocket.b, negotiated.a, negotiated.c, webSocket.e);
                    webSocket.i = new xe6(webSocket);
                    long pingInterval = webSocket.c;
                    if (pingInterval != 0L) {
                        long delayNanos = TimeUnit.MILLISECONDS.toNanos(pingInterval);
                        wr7 taskQueue = webSocket.l;
                        String taskName = name.concat(" ping");
                        vh3 pingTask = new vh3(webSocket, delayNanos, (byte) 1);
                        taskQueue.d(new vr7(taskName, pingTask), delayNanos);
                    }
                    if (!webSocket.p.isEmpty()) {
                        webSocket.f();
                    }
                }
                webSocket.j = new tj8((re6) streams.Z, webSocket, negotiated.a, negotiated.e);
                rf6 listenerSocket = (rf6) primary;
                try {
                    listenerSocket.a.R(listenerSocket, response);
                    // Read frames until a close code arrives
                    while (listenerSocket.s == -1) {
                        tj8 reader = listenerSocket.j;
                        reader.getClass();
                        reader.a();
                    }
                } catch (Exception e) {
                    rf6.d(listenerSocket, e, null, 6);
                } finally {
                    listenerSocket.e();
                }
                break;
            }
            default: {
                String tag = q27.a;
                Log.i(tag, "regAndGetTokenToGW onSuccess");
                ln6 body = response.I0;
                String json;
                if (body != null) {
                    json = body.h();
                } else {
                    json = null;
                }
                Object parsed;
                // A body that does not parse gives a null bean, and it is still posted. The kl2
                // callback runs on the main looper and must accept null.
                try {
                    parsed = y93.b.a(json, RegIotBean.class);
                } catch (v14 e) {
                    Log.e(y93.a, "fromJson: " + Log.getStackTraceString(e));
                    parsed = null;
                }
                RegIotBean bean = (RegIotBean) parsed;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new sl6((kl2) primary, bean, (byte) 6));
            }
        }
    }
}
