/*
 * Collects unrelated static helpers behind an abstract callback base: ad error construction, a
 * task runner that waits for the user to be unlocked, cached device feature checks, annotation-set
 * wrapping, camera-ID mapping, relay allocation parsing, shape sample matching, and a sample
 * camera import from an XML resource. Ad errors flow from toAdError through createErrorWithCause
 * into createAdError, which maps an SDK error number to a message and a public code. The import
 * path calls expectCamerasRoot before parseCameraEntries, which calls readTextContent for each
 * value, then stores a random subset in preferences and in the CamerasDatabase singleton. Shared
 * state lives in static fields: per-process feature caches, the cached UserManager and the
 * userUnlocked flag, all filled lazily on first use.
 */
package unnamed;

import kotlin.text.StringsKt;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Size;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.google.android.gms.ads.internal.client.zze;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Subclasses supply the block-processing and progress callbacks, while every helper shown here is
 * static and needs no instance.
 */
public abstract class ListMerger implements MergeCallback {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final byte[] EMPTY_BYTES_2 = new byte[0];
    public static final byte[] EMPTY_BYTES_3 = new byte[0];
    public static final byte[] EMPTY_BYTES_4 = new byte[0];
    public static final byte[] EMPTY_BYTES_5 = new byte[0];
    public static final byte[] EMPTY_BYTES_6 = new byte[0];
    public static final byte[] EMPTY_BYTES_7 = new byte[0];

    /**
     * Stays null until hasCnGoogleFeature first queries the package manager, then holds that
     * answer for the life of the process.
     */
    public static Boolean cachedHasCnGoogleFeature;
    public static MultiHolder cachedConfig;

    public abstract List processBlock(int blockIndex, byte[] data);

    public static UserManager cachedUserManager;
    /**
     * Volatile so the unsynchronized fast-path read in isUserUnlocked sees a true value written
     * inside the synchronized block; once set it is never reset here.
     */
    public static volatile boolean userUnlocked;

    public static Boolean cachedFlagN;
    public static Boolean cachedFlagQ;

    public static final ByteWrapperFour defaultInstance = new ByteWrapperFour((byte) 2);

    /**
     * Filled on the first hasServicesUpdater call; null means not yet queried.
     */
    public static Boolean cachedHasServicesUpdater;
    public static Boolean cachedFlagR;
    public static Boolean cachedFlagS;

    public abstract void onCompleted(int blockSize);

    public abstract void setEnabledFlag(boolean enabledFlag);

    public abstract void onFailure(int code);

    public abstract void setVisibleFlag(boolean visibleFlag);

    public abstract void onProgress(int percent);

    /**
     * Unwraps any EnhancedType layers first, so wrappers never nest; a null set or one equal to
     * the options returns the options unchanged, and only BaseDescriptor or TypeBase inputs get a
     * new annotated wrapper.
     */
    public static final BaseOptions applyFilter(BaseOptions baseOptions, AnnotationSet annotationSet) {
        // The getClass call throws NullPointerException on null options before any branch runs.
        baseOptions.getClass();
        if (baseOptions instanceof EnhancedType) {
            return applyFilter(((EnhancedType) baseOptions).getInnerOptions(), annotationSet);
        } else if (annotationSet == null || annotationSet.equals(baseOptions)) {
            return baseOptions;
        } else if (baseOptions instanceof BaseDescriptor) {
            return new AnnotatedType((BaseDescriptor) baseOptions, annotationSet);
        } else if (baseOptions instanceof TypeBase) {
            return new AnnotatedTypeWrapper((TypeBase) baseOptions, annotationSet);
        } else {
            // Any other options kind is reported as unsupported, and the caller gets null.
            ErrorReporter.reportUnsupported();
            return null;
        }
    }

    /**
     * Writes a presence marker before the contents (1 then the object, or just 0 for null), so the
     * reading side must read the int first and read the object only when it is 1.
     */
    public static void writeParcelable(Parcel dest, Parcelable value) {
        if (value != null) {
            dest.writeInt(1);
            value.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }
    }

    public static final int UNSET = 0;

    /**
     * Turns a failure into an error object by type: load failures keep their cause through
     * createErrorWithCause, request failures carry their message or the default text,
     * ErrorCodeException is wrapped directly, and anything else becomes SDK error 1.
     */
    public static zze toAdError(Throwable throwable) {
        if (throwable instanceof AdLoadFailure) {
            AdLoadFailure error = (AdLoadFailure) throwable;
            return ListMerger.createErrorWithCause(error.errorCode, error.errorInfo);
        } else if (throwable instanceof AdRequestFailure) {
            String message = throwable.getMessage();
            // A null message is passed as null so createAdError substitutes the standard text for
            // that error number.
            return message == null ? ListMerger.createAdError(((AdRequestFailure) throwable).errorCode, null, null) : ListMerger.createAdError(((AdRequestFailure) throwable).errorCode, throwable.getMessage(), null);
        } else if (throwable instanceof ErrorCodeException) {
            ErrorCodeException error = (ErrorCodeException) throwable;
            // The message defaults to the empty literal here because this path builds the error
            // directly instead of going through createAdError.
            String msg = error.getMessage();
            if (msg == null) {
                msg = "";
            }
            return new zze(error.errorCode, msg, "", null, null);
        } else {
            // SDK error 1 maps to index 0, giving the "Internal error." text with public code 0.
            return ListMerger.createAdError(1, null, null);
        }
    }

    /**
     * When FIPS mode is on, the GeneralSecurityException is caught right away and passed to
     * ErrorReporter.reportException, so any failure the caller sees depends on that reporter; with
     * FIPS off nothing happens.
     */
    public static void checkFipsCompliance() {
        try {
            if (FipsChecker.isFipsEnabled()) {
                throw new GeneralSecurityException("Cannot use non-FIPS-compliant AeadConfigurationV1 in FIPS mode");
            }
        } catch (GeneralSecurityException e) {
            ErrorReporter.reportException(e);
        }
    }

    /**
     * Builds the base error with toAdError, then adjusts it and, when analytics info is given,
     * attaches response details built from it.
     */
    public static zze toAdErrorWithInfo(Throwable throwable, AnalyticsModule info) {
        zze adError = ListMerger.toAdError(throwable);
        // Only errors whose field X is 3 or 0 get their F0 cleared, and only when F0 is present
        // and its Z does not equal the literal compared against.
        if (adError.X == 3 || adError.X == 0) {
            if (adError.F0 != null && !adError.F0.Z.equals("")) {
                adError.F0 = null;
            }
        }
        if (info != null) {
            adError.G0 = new AdResponseInfo(info.adResponse, "", info, info.adRequest, info.responseId);
        }
        return adError;
    }

    /**
     * Runs the callable on the executor right away if the user is already unlocked; otherwise it
     * returns a future that is completed once an unlock is detected, either by the receiver or by
     * the re-check below.
     */
    public static AsyncResult runDirectBootAware(Context context, Callable callable, Executor executor) {
        ServiceHolder wrappedTask = new ServiceHolder(callable, (byte) 25);
        // Fast path: the returned DirectTask is the task itself, so no receiver is registered.
        if (ListMerger.isUserUnlocked(context)) {
            DirectTask allowCancel = new DirectTask();
            allowCancel.runnable = new DirectRunnable(allowCancel, wrappedTask);
            executor.execute(allowCancel);
            return allowCancel;
        }
        // The AtomicBoolean is shared with the receiver and the listener, so either side can claim
        // the one start of the task with compareAndSet.
        ReolinkTalkChannel settableFuture = new ReolinkTalkChannel();
        AtomicBoolean settableFuture2 = new AtomicBoolean();
        ConnectivityReceiver broadcastReceiver = new ConnectivityReceiver(settableFuture2, context, settableFuture, wrappedTask, executor);
        IntentFilter stickyFilter = new IntentFilter("android.intent.action.USER_UNLOCKED");

        // The receiver is registered before the second unlock check; an unlock that happens
        // between the first check and registration would otherwise go unseen.
        context.registerReceiver(broadcastReceiver, stickyFilter);
        // Re-checks after registering; if the user unlocked in the gap and this path wins the
        // flag, it removes its own receiver and starts the task itself.
        if (ListMerger.isUserUnlocked(context) && settableFuture2.compareAndSet(false, true)) {
            try {
                context.unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException exception) {
                // A failed unregister is only logged, because the task must still start.
                Log.w("DirectBootUtils", "Failed to unregister receiver", exception);
            }
            DirectTask allowCancel2 = new DirectTask();
            allowCancel2.runnable = new DirectRunnable(allowCancel2, wrappedTask);
            executor.execute(allowCancel2);
            // The outer future is completed with the inner task so callers hold one handle for
            // both paths.
            settableFuture.complete(allowCancel2);
            return settableFuture;
        } else {
            // Still locked: the future, flag, context and receiver go to a listener run on
            // DirectExecutor, and the receiver path is left to start the task.
            settableFuture.addListener(new TaskRunnable3((byte) 17, settableFuture, settableFuture2, context, broadcastReceiver, false), DirectExecutor.INSTANCE);
            return settableFuture;
        }
    }

    /**
     * SDK error 8 is special: with the show flag above 0 the existing error is returned unchanged
     * (null if none was given); every other nonzero number is built by createAdError with the
     * default text.
     */
    public static zze createErrorWithCause(int sdkErrorCode, zze existing) {
        if (sdkErrorCode == 0) {
            throw null;
        } else if (sdkErrorCode == 8) {
            BoolFlag flag = ExperimentFlags.MEDIATION_SHOW_FLAG;
            if (((Integer) AdSettings.instance.flagStore.getValue(flag)).intValue() > 0) {
                return existing;
            }
            return ListMerger.createAdError(8, null, existing);
        } else {
            return ListMerger.createAdError(sdkErrorCode, null, existing);
        }
    }

    /**
     * no_fill is a 1-based SDK error number; index is that number minus one and picks both the
     * default text and the public code. For example, no_fill 5 gives index 4, "Network error." and
     * code 2.
     */
    public static zze createAdError(int no_fill, String argument, zze cause) {
        int index = no_fill - 1;
        if (argument == null) {
            if (no_fill == 0) {
                throw null;
            }
            // The "No fill." default stays for index 2, and also for index 12 when the mediation
            // no-fill flag is above 0.
            argument = "No fill.";
            switch (index) {
                case 1:
                    argument = "Invalid request.";
                    break;
                case 2:
                    break;
                case 3:
                    argument = "App ID missing.";
                    break;
                case 4:
                    argument = "Network error.";
                    break;
                case 5:
                    argument = "Invalid request: Invalid ad unit ID.";
                    break;
                case 6:
                    argument = "Invalid request: Invalid ad size.";
                    break;
                case 7:
                    argument = "A mediation adapter failed to show the ad.";
                    break;
                case 8:
                    argument = "The ad is not ready.";
                    break;
                case 9:
                    argument = "The ad has already been shown.";
                    break;
                case 10:
                    argument = "The ad can not be shown when app is not in foreground.";
                    break;
                // Index 12 (no_fill 13) uses the mediation-adapter text only while the flag is 0
                // or below.
                case 12: {
                    BoolFlag isValidString = ExperimentFlags.MEDIATION_NO_FILL_FLAG;
                    if (((Integer) AdSettings.instance.flagStore.getValue(isValidString)).intValue() <= 0) {
                        argument = "The mediation adapter did not return an ad.";
                    }
                    break;
                }
                case 13:
                    argument = "Mismatch request IDs.";
                    break;
                case 14:
                    argument = "Invalid ad string.";
                    break;
                case 15:
                    argument = "Ad inspector had an internal error.";
                    break;
                case 16:
                    argument = "Ad inspector failed to load.";
                    break;
                case 17:
                    argument = "Ad inspector cannot be opened because the device is not in test mode. See https://developers.google.com/admob/android/test-ads#enable_test_devices for more information.";
                    break;
                case 18:
                    argument = "Ad inspector cannot be opened because it is already open.";
                    break;
                // Indices 0 and 11 and any unlisted value get "Internal error."; an out-of-range
                // number still fails in the code switch below.
                default:
                    argument = "Internal error.";
                    break;
            }
        }
        // A caller-supplied message skips the text switch entirely, but the code mapping below
        // still applies.
        String string = argument;
        if (no_fill == 0) {
            throw null;
        }
        int code;
        // Maps the index to the public code; for example, index 9 (no_fill 10) gives 1, and index
        // 13 gives 10.
        switch (index) {
            case 0:
            case 11:
            case 15:
                code = 0;
                break;
            case 1:
            case 5:
            case 6:
            case 9:
            case 16:
                code = 1;
                break;
            // With the flag at 0 or below this gives code 9; with it above 0, control falls into
            // the next cases and gives code 3, the same as plain no fill.
            case 12: {
                BoolFlag intValue = ExperimentFlags.MEDIATION_NO_FILL_FLAG;
                if (((Integer) AdSettings.instance.flagStore.getValue(intValue)).intValue() <= 0) {
                    code = 9;
                    break;
                }
            }
            // falls through when the flag is enabled
            case 2:
            case 10:
            case 18:
                code = 3;
                break;
            case 3:
                code = 8;
                break;
            case 4:
            case 8:
            case 17:
                code = 2;
                break;
            case 7:
                code = 4;
                break;
            case 13:
                code = 10;
                break;
            case 14:
                code = 11;
                break;
            // Any index outside 0 to 18, for example no_fill 20, ends here with an AssertionError
            // instead of returning an error object.
            default:
                String noFill;
                switch (no_fill) {
                    case 1:
                        noFill = "INTERNAL_ERROR";
                        break;
                    case 2:
                        noFill = "INVALID_REQUEST";
                        break;
                    case 3:
                        noFill = "NO_FILL";
                        break;
                    case 4:
                        noFill = "APP_ID_MISSING";
                        break;
                    case 5:
                        noFill = "NETWORK_ERROR";
                        break;
                    case 6:
                        noFill = "INVALID_AD_UNIT_ID";
                        break;
                    case 7:
                        noFill = "INVALID_AD_SIZE";
                        break;
                    case 8:
                        noFill = "MEDIATION_SHOW_ERROR";
                        break;
                    case 9:
                        noFill = "NOT_READY";
                        break;
                    case 10:
                        noFill = "AD_REUSED";
                        break;
                    case 11:
                        noFill = "APP_NOT_FOREGROUND";
                        break;
                    case 12:
                        noFill = "INTERNAL_SHOW_ERROR";
                        break;
                    case 13:
                        noFill = "MEDIATION_NO_FILL";
                        break;
                    case 14:
                        noFill = "REQUEST_ID_MISMATCH";
                        break;
                    case 15:
                        noFill = "INVALID_AD_STRING";
                        break;
                    case 16:
                        noFill = "AD_INSPECTOR_INTERNAL_ERROR";
                        break;
                    case 17:
                        noFill = "AD_INSPECTOR_FAILED_TO_LOAD";
                        break;
                    case 18:
                        noFill = "AD_INSPECTOR_NOT_IN_TEST_MODE";
                        break;
                    default:
                        noFill = "AD_INSPECTOR_ALREADY_OPEN";
                        break;
                }

                String number = "Unknown SdkError: ".concat(noFill);
                throw new AssertionError(number);
        }

        return new zze(code, string, "", cause, null);
    }

    /**
     * Not synchronized: two first calls may both query the package manager, but they store the
     * same answer.
     */
    public static boolean hasCnGoogleFeature(Context context) {
        Boolean cnGoogle = ListMerger.cachedHasCnGoogleFeature;
        if (cnGoogle == null) {
            cnGoogle = context.getPackageManager().hasSystemFeature("cn.google");
            ListMerger.cachedHasCnGoogleFeature = cnGoogle;
        }
        return cnGoogle;
    }

    /**
     * Double-checked: the volatile flag answers without locking once it is true, and the lock
     * makes one thread at a time query UserManager. A false answer is not cached, so each call
     * while locked takes the lock and queries again.
     */
    public static boolean isUserUnlocked(Context context) {
        if (userUnlocked) {
            return true;
        }

        synchronized (ListMerger.class) {
            if (userUnlocked) {
                return true;
            } else {
                boolean userUnlocked = false;

                // At most two attempts; the second exists only to retry with a fresh UserManager
                // after a NullPointerException.
                for (int attempt = 1; attempt <= 2; ++attempt) {
                    UserManager userManager = ListMerger.cachedUserManager;
                    if (userManager == null) {
                        userManager = context.getSystemService(UserManager.class);
                        ListMerger.cachedUserManager = userManager;
                    }

                    // With no UserManager service the user is treated as unlocked, so work is
                    // never held back.
                    if (userManager == null) {
                        userUnlocked = true;
                        break;
                    }

                    try {
                        // A user that is not running also counts as unlocked, so the caller
                        // proceeds instead of waiting for an unlock event.
                        userUnlocked = userManager.isUserUnlocked() || !userManager.isUserRunning(android.os.Process.myUserHandle());
                        break;
                    } catch (NullPointerException exception) {
                        Log.w("DirectBootUtils", "Failed to check if user is unlocked.", exception);
                        // Drops the cached manager so the next attempt fetches it again; if both
                        // attempts throw, the result stays false.
                        ListMerger.cachedUserManager = null;
                    }
                }

                // Once unlocked, the manager is no longer needed and its reference is released.
                if (userUnlocked) {
                    ListMerger.cachedUserManager = null;
                }

                if (userUnlocked) {
                    ListMerger.userUnlocked = true;
                }

                return userUnlocked;
            }
        }
    }

    /**
     * Skips ahead to the first start tag (event 2 in XmlPullParser) and requires it to be
     * "cameras"; reaching end of document (event 1) first is an error.
     */
    public static void expectCamerasRoot(XmlResourceParser parser) {
        try {
            int eventType = parser.next();
            while (eventType != 2) {
                if (eventType == 1) {
                    throw new XmlPullParserException("No start tag found");
                }

                eventType = parser.next();
            }

            if (!EqualityUtils.areEqual(parser.getName(), "cameras")) {
                throw new XmlPullParserException(StringConcat.concat("Unexpected start tag: found ", parser.getName(),
                        ", expected cameras"));
            }
        } catch (Throwable error) {
            // Rethrows the original exception unchanged, so callers still see
            // XmlPullParserException or IOException by type.
            throw sneakyThrow(error);
        }
    }

    /**
     * Decodes the collection into a graph, copies every node in order, and keeps only nodes that
     * match the collection's items; with no nodes the shared EMPTY list is returned without
     * filtering.
     */
    public static CameraList toSerialList(MediaCollection mediaCollection) {
        CameraConfigStore configDecoder = CameraConfigStore.variantTen;
        NodeGraph graph = configDecoder.buildGraph((GraphSource) mediaCollection);
        int nodeCount = configDecoder.countNodes(graph);
        ArrayList nodes = new ArrayList<>(nodeCount);

        for (int index = 0; index < nodeCount; ++index) {
            nodes.add((GraphNode) configDecoder.nodeAt(graph, index));
        }

        if (!nodes.isEmpty()) {
            return new CameraList(IdMaps.fromList(CollectionUtils.filterByItems(nodes, mediaCollection.getItems())));
        }

        return CameraList.EMPTY;
    }

    /**
     * Builds a mapping with one camera key for the given ID, no label and no session info; a null
     * ID throws at getClass.
     */
    public static CameraIdMapping fromSingleString(String s) {
        s.getClass();
        ArrayList list = ArrayUtils.toList(new CameraKey[]{new CameraKey(s, null)});
        return new CameraIdMapping(list, null);
    }

    /**
     * Only KIND_NINE_A, KIND_NINE_B, and KIND_NINE_D or KIND_NINE_E on API 35 and above get a
     * VideoProfile; KIND_NINE gets the fallback profile, and any other kind fails the check and
     * yields null.
     */
    public static EncoderProfile createCameraConfig(Size size, int encoderFormat, String mimeType, ValueKind2 kind, MirrorMode mirrorMode, AudioFormat2 audioFormat, ResolutionSpec resolution, FrameRateSpec frameRate, BitrateSpec bitrate, List extras) {
        size.getClass();
        // For example, KIND_NINE_D on API 34 makes this condition true, is not KIND_NINE, and so
        // fails the check.
        if (kind != ValueKind2.KIND_NINE_B && kind != ValueKind2.KIND_NINE_A
                && (kind != ValueKind2.KIND_NINE_D && kind != ValueKind2.KIND_NINE_E || Build.VERSION.SDK_INT < 35)) {
            if (kind == ValueKind2.KIND_NINE) {
                return new FallbackVideoProfile(size, encoderFormat, mimeType, mirrorMode, audioFormat, resolution, frameRate, bitrate, extras);
            }
            Checks.failCheck("Check failed.");
            return null;
        }
        return new VideoProfile(size, encoderFormat, mimeType, kind, mirrorMode, audioFormat, resolution, frameRate, bitrate, extras);
    }

    // Picks, for each sample in order, the closest following entry of the shape (wrapping around).
    public static final ArrayList findShortestPath(Builder builder, Builder builder1) {
        // First pass: finds the shape entry whose center is closest to the first sample, which
        // becomes the start of the walk.
        IntegerList indices = (IntegerList) ArrayUtils.indicesOf(builder1).iterator();

        // An empty shape has no start, so the error is logged and null returned.
        if (indices.hasTopColumn) {
            int initial = indices.nextInt();
            if (indices.hasTopColumn) {
                float squaredCenterDistance = squaredCenterDistance(((Sample) builder.get(0)).segment, ((Sample) builder1.get(initial)).segment);
                do {
                    int index = indices.nextInt();
                    float distance = squaredCenterDistance(((Sample) builder.get(0)).segment, ((Sample) builder1.get(index)).segment);
                    // The strict comparison keeps the earliest index on ties.
                    if (Float.compare(squaredCenterDistance, distance) > 0) {
                        initial = index;
                        squaredCenterDistance = distance;
                    }
                } while (indices.hasTopColumn);
            }

            // Each later sample may match only an entry after the previous match, and indices past
            // the end wrap with modulo shapeSize.
            int samplesSize = builder.count();
            int shapeSize = builder1.count();
            ArrayList list = ArrayUtils.toList(new Sample[]{(Sample) builder1.get(initial)});
            int nextIndex = initial;

            for (int step = 1; step < samplesSize; ++step) {
                // limit stops the search early enough that each remaining sample still has entries
                // left before the walk returns to the start. For example, with 10 entries, 3
                // samples and start 4, step 1 gives 4 minus 2, which is 2; since 2 is not past 4
                // it becomes 12.
                int limit = initial - (samplesSize - step);
                if (limit <= nextIndex) {
                    limit += shapeSize;
                }
                // The range starts one past the last match, so entries are never reused.
                IntegerList candidates = (IntegerList) new IntStepRange(++nextIndex, limit, 1).iterator();
                // No candidates means the shape has too few entries left for the samples; the
                // error is logged and null returned.
                if (!candidates.hasTopColumn) {
                    ErrorLog.logError();
                    return null;
                }

                nextIndex = candidates.nextInt();
                if (candidates.hasTopColumn) {
                    float squaredCenterDistance = squaredCenterDistance(((Sample) builder.get(step)).segment, ((Sample) builder1.get(nextIndex % shapeSize)).segment);

                    do {
                        int candidate = candidates.nextInt();
                        float distance = squaredCenterDistance(((Sample) builder.get(step)).segment, ((Sample) builder1.get(candidate % shapeSize)).segment);
                        if (Float.compare(squaredCenterDistance, distance) > 0) {
                            nextIndex = candidate;
                            squaredCenterDistance = distance;
                        }
                    } while (candidates.hasTopColumn);
                }

                // Stores the entry at the wrapped index, so the result holds one entry per sample,
                // in sample order.
                list.add(builder1.get(nextIndex % shapeSize));
            }

            return list;
        }

        ErrorLog.logError();
        return null;
    }

    /**
     * Compares the midpoints of two segments, each the average of the first point's coordinates
     * and the last point's end coordinates. The result stays squared because only ordering is
     * needed.
     */
    public static final float squaredCenterDistance(Segment a, Segment b) {
        a.getClass();
        List pointsA = a.points;
        b.getClass();
        List pointsB = b.points;
        // Curves running in opposite directions get the maximum distance, so the strict
        // comparisons in findShortestPath pick them only when nothing closer exists.
        if (a instanceof CurveSegment && b instanceof CurveSegment && ((CurveSegment) a).direction != ((CurveSegment) b).direction) {
            return Float.MAX_VALUE;
        }
        float i = ((Point2) CollectionUtils.first(pointsA)).coords[0];
        float j = ((Point2) CollectionUtils.last(pointsA)).getX2();
        float x1 = (j + i) / 2.0F;
        i = ((Point2) CollectionUtils.first(pointsA)).coords[1];
        j = ((Point2) CollectionUtils.last(pointsA)).getY2();
        float y1 = (j + i) / 2.0F;
        i = ((Point2) CollectionUtils.first(pointsB)).coords[0];
        j = ((Point2) CollectionUtils.last(pointsB)).getX2();
        float x2 = (j + i) / 2.0F;
        i = ((Point2) CollectionUtils.first(pointsB)).coords[1];
        j = ((Point2) CollectionUtils.last(pointsB)).getY2();
        float y2 = (j + i) / 2.0F;
        float dx = x1 - x2;
        float dy = y1 - y2;
        // For example, midpoints (0,0) and (3,4) give 9 plus 16, which is 25.
        return dy * dy + dx * dx;
    }

    /**
     * Builds a mapping of one or two camera keys, primary first, with the primary's session info.
     */
    public static final CameraIdMapping buildCameraIdPair(CameraRef primary, CameraRef secondary) {
        Builder builder = ProtocolHelpers.newBuilder();
        // requireNonNull makes a camera without an ID fail here with NullPointerException instead
        // of producing a key with a null ID.
        builder.add(new CameraKey(Objects.requireNonNull(primary.camera.getCameraId()), primary.label));
        if (secondary != null) {
            builder.add(new CameraKey(Objects.requireNonNull(secondary.camera.getCameraId()), secondary.label));
        }

        Builder finalized = ProtocolHelpers.finalizeOrEmpty(builder);
        SessionInfo sessionInfo = primary.session.info;
        finalized.getClass();
        return new CameraIdMapping(finalized, sessionInfo);
    }

    /**
     * Reads the relay address and token from a JSON response, trying fallback keys in order; a
     * response with neither a URL nor a usable token fails with IOException.
     */
    public static FlowResult parseRelayAllocation(String responseBody, String deviceId, String fallbackToken) throws IOException {
        try {
            JsonMap obj = ByteProvider.parseJson(responseBody).asMap();

            // Keys are tried in order relayUrl, relayBusinessUrl, then the misspelled
            // relayBussinessUrl; a later key is read only when the earlier ones are blank.
            String relayUrl = getJsonString("relayUrl", obj);
            if (StringsKt.isBlank(relayUrl)) {
                relayUrl = getJsonString("relayBusinessUrl", obj);
                if (StringsKt.isBlank(relayUrl)) {
                    relayUrl = getJsonString("relayBussinessUrl", obj);
                }
            }

            if (StringsKt.isBlank(relayUrl)) {
                throw new IOException("Tapo relay allocation has no relay URL");
            }

            String relayToken = getJsonString("relayToken", obj);
            if (StringsKt.isBlank(relayToken)) {
                String sessionToken = getJsonString("sessionToken", obj);
                // Token order is relayToken, then sessionToken, then the caller's fallbackToken,
                // which is still checked for blankness below.
                relayToken = !StringsKt.isBlank(sessionToken) ? sessionToken : fallbackToken;
            }

            if (StringsKt.isBlank(relayToken)) {
                throw new IOException("Tapo relay allocation has no token");
            }

            return new FlowResult(relayUrl, relayToken, deviceId, getJsonString("elbCookie", obj), "");
        } catch (IOException ioException) {
            throw ioException;
        } catch (RuntimeException runtimeException) {
            // Runtime errors from parsing or casting are turned into an IOException by
            // SwitchDispatcher, so callers handle one checked type; the null return is never
            // reached if that helper throws.
            SwitchDispatcher.throwIoException("Invalid Tapo relay allocation", runtimeException);
            return null;
        }
    }

    /**
     * A missing member and a JSON null both give the empty string, never null, so callers can test
     * with isBlank alone.
     */
    public static final String getJsonString(String memberName, JsonMap json) {
        JsonItem element = json.get(memberName);
        String result = null;
        if (element != null) {
            if (element instanceof JsonNullElement) {
                element = null;
            }
            if (element != null) {
                result = element.asText();
            }
        }

        return result == null ? "" : result;
    }

    public static final RawClassType findInnermost(TypeInfo2 typeInfo2) {
        typeInfo2.getClass();
        return typeInfo2 instanceof NullableDescriptor ? findInnermost(((NullableDescriptor) typeInfo2).delegate) : null;
    }

    /**
     * Returns the annotations held inside an EnhancedType, or null for any other set, which makes
     * applyFilter return its options unchanged.
     */
    public static final AnnotationSet unwrapFilter(AnnotationSet annotationSet) {
        annotationSet.getClass();
        return annotationSet instanceof EnhancedType ? ((EnhancedType) annotationSet).getInnerAnnotations() : null;
    }

    /**
     * Advances to the first text event (4) and returns its text; an end tag (3) first means the
     * element had no text, and the method returns without reading further.
     */
    public static String readTextContent(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (true) {
            int eventType = parser.next();
            if (eventType == 3) {
                return "";
            } else if (eventType == 4) {
                String text = parser.getText();
                text.getClass();
                return text;
            }
        }
    }

    /**
     * Both arguments must be non-null; the set is unwrapped before filtering, so a plain set that
     * is not an EnhancedType leaves the options unchanged.
     */
    public static final BaseOptions applyFilterAndUnwrap(BaseOptions baseOptions, AnnotationSet annotationSet) {
        baseOptions.getClass();
        annotationSet.getClass();
        return applyFilter(baseOptions, unwrapFilter(annotationSet));
    }

    /**
     * Throws NullPointerException on null before looking the string up in the fixed list.
     */
    public static final boolean isEmptyPlaceholder(String string) {
        string.getClass();
        return ArrayUtils.asList(new String[]{"", "", "", "", "", "", "", ""}).contains(string);
    }

    public static boolean hasServicesUpdater(Context context) {
        Boolean servicesUpdater = ListMerger.cachedHasServicesUpdater;
        if (servicesUpdater == null) {
            PackageManager packageManager = context.getPackageManager();
            // Both the services updater feature and the cn.google.services feature must be
            // present; the combined answer is cached.
            servicesUpdater = packageManager.hasSystemFeature("com.google.android.feature.services_updater") && packageManager.hasSystemFeature("cn.google.services");
            ListMerger.cachedHasServicesUpdater = servicesUpdater;
        }
        return servicesUpdater;
    }

    // Compares dotted versions part by part; equal versions also return true.
    public static final boolean isVersionGreater(String left, String right) {
        // Parts that are missing or not numeric count as 0, so versions of different lengths
        // compare part by part.
        Integer defaultValue = 0;
        Iterable tokens = StringsKt.split(left, new char[]{}, false, 0);
        ArrayList leftValues = new ArrayList<>(CollectionUtils2.sizeHint(tokens, 10));
        for (String token : (Iterable<String>) tokens) {
            Integer parsed = IntParser.parseOrNull(token);
            leftValues.add(Integer.valueOf(parsed != null ? parsed.intValue() : 0));
        }

        tokens = StringsKt.split(right, new char[]{}, false, 0);
        ArrayList rightValues = new ArrayList<>(CollectionUtils2.sizeHint(tokens, 10));
        for (String token : (Iterable<String>) tokens) {
            Integer parsed = IntParser.parseOrNull(token);
            rightValues.add(Integer.valueOf(parsed != null ? parsed.intValue() : 0));
        }

        int maxSize = Math.max(leftValues.size(), rightValues.size());

        // For example, [1,3] against [1,2,5] decides at the second part, 3 above 2, and returns
        // true without looking at the 5.
        for (int i = 0; i < maxSize; ++i) {
            int leftValue = ((Number) (i >= 0 && i < leftValues.size() ? leftValues.get(i) : defaultValue)).intValue();
            int rightValue = ((Number) (i >= 0 && i < rightValues.size() ? rightValues.get(i) : defaultValue)).intValue();
            if (leftValue == rightValue) {
                continue;
            }
            return leftValue > rightValue;
        }

        // Reached only when every part matches, for example [1,2] against [1,2,0].
        return true;
    }

    /**
     * Requires both the cached cn.google feature and Channel.isAvailable.
     */
    public static boolean isChinaDevice(Context context) {
        return ListMerger.hasCnGoogleFeature(context) && Channel.isAvailable();
    }

    /**
     * Parses the bundled sample camera list, picks up to 16 at random, enables them, writes them
     * to preferences slots 0 to 15, then adds them to the cameras database.
     */
    public static final void importSampleCameras(Context context) {
        ArrayList cameraList = new ArrayList<>();
        try {
            XmlResourceParser xml = context.getResources().getXml(R.xml.samplecameras);
            try {
                xml.getClass();
                ListMerger.expectCamerasRoot(xml);
                ListMerger.parseCameraEntries(context, xml, cameraList);
            } catch (Throwable parseError) {
                // The parser is closed with the parse error attached before the error is rethrown,
                // so the resource is closed on both paths.
                ActivityHelper.closeParser(xml, parseError);
                throw parseError;
            }
            ActivityHelper.closeParser(xml, null);
        } catch (Exception e) {
            // XML errors keep the cameras read so far; anything else fails
            if (!(e instanceof IOException) && !(e instanceof XmlPullParserException)) {
                // Other exceptions, including a NumberFormatException from a bad integer value,
                // stop the import.
                CoreUtils.fail(e.getMessage());
                throw null;
            }
        }

        try {
            if (!cameraList.isEmpty()) {
                Random random = new Random();
                ArrayList selected = new ArrayList<>();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editPrefs = prefs.edit();
                CameraConfigStore configDecoder = CameraConfigStore.variantTwo;
                editPrefs.getClass();
                // Clears existing non-camera preferences before the new camera slots are written.
                CameraConfigStore.removeNonCameraPrefs(prefs, editPrefs);

                // Picks without replacement: each chosen camera is removed from the list, so fewer
                // than 16 entries means all of them are used.
                for (int camera = 0; camera < 16 && !cameraList.isEmpty(); ++camera) {
                    int index = random.nextInt(cameraList.size());
                    Object object = cameraList.get(index);
                    object.getClass();
                    CameraSettings setCameraSettings = (CameraSettings) object;
                    setCameraSettings.enabled = true;
                    selected.add(setCameraSettings);
                    CameraConfigStore.saveCameraSettings(editPrefs, camera, setCameraSettings);
                    cameraList.remove(index);
                }

                // apply writes the preferences asynchronously; the database update below does not
                // wait for it.
                editPrefs.apply();
                VendorsDatabase prefStore = VendorsDatabase.get(context);
                CamerasDatabase cameraDatabase = CamerasDatabase.instance;
                // Same lazy double-checked setup as in parseCameraEntries; load runs once, inside
                // the lock, before the instance is used.
                if (cameraDatabase == null) {
                    synchronized (CamerasDatabase.lock) {
                        cameraDatabase = CamerasDatabase.instance;
                        if (cameraDatabase == null) {
                            cameraDatabase = new CamerasDatabase();
                            CamerasDatabase.instance = cameraDatabase;
                            cameraDatabase.load(context);
                            Log.i("", "Loaded cameras database");
                        }
                    }
                }

                // Adds only the selected cameras, not every parsed entry.
                cameraDatabase.addCameras(prefStore, selected, false);
            }
        } catch (Exception e) {
            CoreUtils.fail(e.getMessage());
            throw null;
        }
    }

    /**
     * Defaults are set before the block runs, so fields the block leaves alone keep a size of NaN
     * and enabled as true; the block's changes are then copied into an AnimationConfig.
     */
    public static AnimationConfig buildConfig(Converter block) {
        AnimationState config = new AnimationState();
        config.size = Float.NaN;
        config.enabled = true;
        block.convert(config);
        return new AnimationConfig(config.size, config.color, config.shape, config.offsetX, config.offsetY, config.spread, config.blurRadius, config.alpha, config.enabled);
    }

    /**
     * Requires the parser to be positioned at the cameras root by expectCamerasRoot. Each camera
     * tag appends a new settings object, and later string and integer tags fill in the most recent
     * one.
     */
    public static void parseCameraEntries(Context context, XmlResourceParser parser, ArrayList cameras) {
        try {
            // The database must be loaded before generateUniqueId is used for new camera IDs.
            CamerasDatabase database = CamerasDatabase.instance;
            if (database == null) {
                synchronized (CamerasDatabase.lock) {
                    database = CamerasDatabase.instance;
                    if (database == null) {
                        database = new CamerasDatabase();
                        CamerasDatabase.instance = database;
                        database.load(context);
                        Log.i("", "Loaded cameras database");
                    }
                }
            }

            CameraSettings settings = null;
            while (true) {
                int eventType = parser.next();
                // Every event other than a start tag is skipped until end of document, which ends
                // the parse normally.
                if (eventType != 2) {
                    if (eventType == 1) {
                        return;
                    }
                    continue;
                }

                String name = parser.getName();
                if ("camera".equals(name)) {
                    String cameraName = parser.getAttributeValue(null, "name");
                    // Each camera begins with protocol 1, a fresh unique ID, a default vendor and
                    // model, and the Webcams tag; the value tags after it can override these.
                    settings = new CameraSettings();
                    settings.protocol = 1;
                    settings.id = database.generateUniqueId();
                    settings.name = cameraName;
                    settings.vendor = "(ONVIF)";
                    settings.model = "Profile S";
                    settings.addTag("Webcams");
                    // Added before its values are read, so a camera is kept even if none of its
                    // values follow.
                    cameras.add(settings);
                }

                // Value tags seen before any camera tag are ignored because settings is still
                // null.
                if ("string".equals(name) && settings != null) {
                    String key = parser.getAttributeValue(null, "name");
                    if (key != null) {
                        switch (key) {
                            case "vendor":
                                settings.vendor = readTextContent(parser);
                                break;
                            case "hostname":
                                settings.hostname = readTextContent(parser);
                                break;
                            case "username":
                                settings.username = readTextContent(parser);
                                break;
                            case "url":
                                settings.url = readTextContent(parser);
                                break;
                            case "model":
                                settings.model = readTextContent(parser);
                                break;
                            case "password":
                                settings.password = readTextContent(parser);
                                break;
                            default:
                                break;
                        }
                    }
                    // Unknown keys and tags without a name attribute are skipped without error.
                    continue;
                }

                if ("integer".equals(name) && settings != null) {
                    String key = parser.getAttributeValue(null, "name");
                    if (key != null) {
                        switch (key) {
                            case "protocol":
                                // Integer values are parsed without a fallback; a non-numeric
                                // value throws NumberFormatException, which the import treats as
                                // fatal.
                                settings.protocol = Short.parseShort(readTextContent(parser));
                                break;
                            case "auth":
                                settings.auth = Short.parseShort(readTextContent(parser));
                                break;
                            case "port":
                                settings.port = Integer.parseInt(readTextContent(parser));
                                break;
                            case "https":
                                settings.https = Short.parseShort(readTextContent(parser));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Throwable error) {
            // Rethrows the original throwable unchanged, so importSampleCameras can tell XML and
            // IO errors from other failures by type.
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T erases at runtime, so the throwable leaves as is; returning
        // RuntimeException lets callers write a throw statement the compiler accepts.
        throw (T) thrown;
    }
}
