// The rest of FrameDecoder: library internals merged into it (media3 subtitle decoder base (TextTrackParser's superclass), GMS auth API features, kotlin-reflect method descriptors/bounds, Guava checks/weak-key cache, WorkManager trigger limit, coroutine flow/mutex helpers, Ktor failure result, CameraX state transitions); not built.
// ---- header ----
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import com.dalralix.dvr.R;
import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.google.android.gms.common.Feature;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.SSLSocket;

import org.webrtc.IceCandidate;

public abstract class FrameDecoder {
// ---- FrameDecoder.java, lines 63-63 ----
    public static final CoroutineSingletons SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
// ---- FrameDecoder.java, lines 64-64 ----
    public static final Feature AUTHORIZE_FEATURE = new Feature(1, -1, "auth_api_credentials_authorize", true);
// ---- FrameDecoder.java, lines 65-68 ----
    /**
     * AUTHORIZE_FEATURE is the same instance inside this array.
     */
    public static final Feature[] FEATURES = {new Feature(9, -1, "auth_api_credentials_begin_sign_in", true), new Feature(2, -1, "auth_api_credentials_sign_out", true), AUTHORIZE_FEATURE, new Feature(1, -1, "auth_api_credentials_revoke_access", true), new Feature(1, -1, "auth_api_credentials_clear_token", true), new Feature(4, -1, "auth_api_credentials_save_password", true), new Feature(6, -1, "auth_api_credentials_get_sign_in_intent", true), new Feature(3, -1, "auth_api_credentials_save_account_linking_token", true), new Feature(3, -1, "auth_api_credentials_get_phone_number_hint_intent", true), new Feature(1, -1, "auth_api_credentials_verify_with_google", true), new Feature(1, -1, "auth_api_credentials_credential_provider", true), new Feature(1, -1, "auth_api_credentials_save_webauthn_credential_specifics", true), new Feature(1, -1, "auth_api_credentials_delete_webauthn_credential_specifics", true), new Feature(1, -1, "auth_api_credentials_delete_webauthn_credential_specifics_with_deletion_origin", true), new Feature(1, -1, "auth_api_credentials_list_webauthn_credential_specifics", true), new Feature(2, -1, "auth_api_credentials_get_google_passkey_for_export", true), new Feature(1, -1, "auth_api_credentials_get_authentication_intent", true), new Feature(1, -1, "auth_api_credentials_get_registration_intent", true), new Feature(1, -1, "auth_api_credentials_check_key_availability", true), new Feature(1, -1, "auth_api_credentials_has_discoverable_key", true), new Feature(1, -1, "auth_api_credentials_validate_calling_browser", true), new Feature(1, -1, "auth_api_credentials_validate_rp_id_and_calling_package", true), new Feature(1, -1, "auth_api_credentials_get_credential_list_for_browser", true), new Feature(1, -1, "auth_api_credentials_share_passwords_with_ai_agent", true), new Feature(1, -1, "auth_api_credentials_update_webauthn_credential_specifics", true), new Feature(1, -1, "auth_api_credentials_request_agent_password_sharing_intent", true)};
// ---- FrameDecoder.java, lines 69-69 ----
    public static final ByteWrapper DEFAULT_INSTANCE = new ByteWrapper((byte) 5);
// ---- FrameDecoder.java, lines 70-70 ----
    public final byte type;
// ---- FrameDecoder.java, lines 72-72 ----
    public abstract void setLabel(String str);
// ---- FrameDecoder.java, lines 74-74 ----
    public abstract void start();
// ---- FrameDecoder.java, lines 76-78 ----
    public FrameDecoder(byte b) {
        this.type = b;
    }
// ---- FrameDecoder.java, lines 80-88 ----
    /**
     * Dalvik runtimes get type 0, all other VMs type 1. The class's simple name is passed on.
     */
    public static FrameDecoder createForClass(Class cls) {
        if (System.getProperty("java.vm.name").equalsIgnoreCase("Dalvik")) {
            return new FrameDecoderImpl(cls.getSimpleName(), (byte) 0);
        }
        return new FrameDecoderImpl(cls.getSimpleName(), (byte) 1);
    }
// ---- FrameDecoder.java, lines 90-90 ----
    public abstract DecodedFrame decodeBuffer(DecodeSource decodeSource, ByteBuffer byteBuffer);
// ---- FrameDecoder.java, lines 92-92 ----
    public abstract Object getValue();
// ---- FrameDecoder.java, lines 94-103 ----
    @Override
    public final String toString() {
        // Only type 9 prints its value; other types use Object.toString.
        switch (this.type) {
            case 9:
                return getValue().toString();
            default:
                return super.toString();
        }
    }
// ---- FrameDecoder.java, lines 105-114 ----
    /**
     * Subclasses may assume an array-backed buffer at position 0 with array offset 0, so array
     * indices equal buffer positions. A null buffer throws at getClass().
     */
    public final DecodedFrame decode(DecodeSource decodeSource) {
        ByteBuffer buffer = decodeSource.buffer;
        buffer.getClass();
        Assertions2.check(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0);
        return decodeBuffer(decodeSource, buffer);
    }
// ---- FrameDecoder.java, lines 116-168 ----
    /**
     * Rewrites a JVM method descriptor so that each inline-class value parameter with a
     * star-projected type argument is typed as its owner class ("Lpkg/Name;"). The set holds the
     * positions changed. If nothing is changed, the input descriptor comes back as is with an
     * empty set.
     */
    public static final MultiHolder buildMethodDescriptor(Identifiable identifiable, String str) {
        str.getClass();
        Label InlineClassSignature = DescriptorUtils.parseMethodDescriptor(str);
        ArrayList arrayList = InlineClassSignature.items;
        boolean areEqual = Intrinsics.areEqual(CollectionUtils.last(arrayList), "Lkotlin/jvm/internal/DefaultConstructorMarker;");
        // Counts the trailing descriptor items that belong to value parameters, plus one for a
        // trailing DefaultConstructorMarker. Example: 2 value parameters and the marker give 3.
        int filterValueParameters = MiscHelpers.filterValueParameters(identifiable).size() + (areEqual ? 1 : 0);
        Set inlineClassIndices = new LinkedHashSet();
        ArrayList descriptors = new ArrayList();
        // Items before the value parameters are kept unchanged. This is why recorded indices count
        // from the start of the whole list, not from the first value parameter.
        descriptors.addAll(CollectionUtils.takeFirst(arrayList, arrayList.size() - filterValueParameters));
        outer:
        for (ObjectPair objectPair : (ArrayList<ObjectPair>) CollectionUtils.zip(MiscHelpers.filterValueParameters(identifiable), CollectionUtils.takeLast(filterValueParameters, arrayList))) {
            BaseMediaSource parameter = (BaseMediaSource) objectPair.first;
            String str2 = (String) objectPair.second;
            parameter.getClass();
            if (parameter.isValueType() && DescriptorUtils.isInlineType(parameter.getKotlinType())) {
                // Only the first element of the generated sequence is checked.
                Iterator it = SequencesKt.take(SequencesKt.generateSequence(parameter.getKotlinType(), TypeArgumentsFn.ARGUMENTS_GETTER), 1).iterator();
                while (it.hasNext()) {
                    if (DescriptorUtils.isStarProjection((MediaCollection) it.next())) {
                        inlineClassIndices.add(Integer.valueOf(descriptors.size()));
                        Settings2 classifier = parameter.getKotlinType().getConstructorOwner();
                        classifier.getClass();
                        String internalName = ((KClassBase) classifier).jClass.getName().replace('.', '/');
                        internalName.getClass();
                        descriptors.add("L" + internalName + ";");
                        // Skips adding the original item, since the replacement is already in the
                        // list.
                        continue outer;
                    }
                }
            }
            descriptors.add(str2);
        }
        if (areEqual) {
            descriptors.add("Lkotlin/jvm/internal/DefaultConstructorMarker;");
        }
        if (inlineClassIndices.isEmpty()) {
            return new MultiHolder(str, EmptyNameSet.INSTANCE);
        }
        // Example: items "I" and "Lp/Q;" with return text "V" become "(ILp/Q;)V".
        String descriptor = CollectionUtils.joinToString(descriptors, "", "(", ")", null, 56).concat(InlineClassSignature.text);
        return new MultiHolder(descriptor, inlineClassIndices);
    }
// ---- FrameDecoder.java, lines 220-235 ----
    /**
     * Reads a count, then that many ints. Example: stream 3, 10, 20, 30 gives [10, 20, 30]. A
     * count of zero or less gives an empty array without reading further.
     */
    public static IntArrayHolder readIntArray(InputStream inputStream) throws IOException {
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        IntRange range = new IntProgression(1, dataInputStream.readInt(), 1);
        ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(range, 10));
        Iterator it = range.iterator();
        while (((IntRangeIterator) it).hasMore) {
            ((IntRangeIterator) it).nextInt();
            arrayList.add(Integer.valueOf(dataInputStream.readInt()));
        }
        int[] intArray = CollectionUtils.toIntArray(arrayList);
        return new IntArrayHolder(Arrays.copyOf(intArray, intArray.length));
    }
// ---- FrameDecoder.java, lines 376-390 ----
    public static void checkEntryNotNull(Object obj, Object obj2) {
        // A null key is reported before the value is looked at, so a null key with a null value
        // reports the key.
        if (obj != null) {
            if (obj2 == null) {
                String obj3 = obj.toString();
                // 26 is the length of "null value in entry: " (21) plus "=null" (5), which
                // pre-sizes the builder.
                ErrorUtils.fail(MessageTypes.concatWithBuilder("null value in entry: ", obj3, "=null", new StringBuilder(obj3.length() + 26)));
                return;
            }
            return;
        }
        ErrorUtils.fail("null key in entry: null=".concat(String.valueOf(obj2)));
    }
// ---- FrameDecoder.java, lines 392-398 ----
    public static void checkNonNegative(int i, String str) {
        if (i < 0) {
            // 29 is the length of " cannot be negative but was: ". Zero passes.
            String concat = new StringBuilder(str.length() + 29 + String.valueOf(i).length()).append(str).append(" cannot be negative but was: ").append(i).toString();
            throw new IllegalArgumentException(concat);
        }
    }
// ---- FrameDecoder.java, lines 410-434 ----
    /**
     * The error result's scope comes from the collector's resolver and may be null.
     */
    public static final ErrorResult2 buildFailureResult(Collector collector, Throwable th) {
        CoroutineScope coroutineScope = null;
        if (th instanceof UncheckedMessageException) {
            collector.getClass();
            ScopeHolder scopeHolder = collector.scope;
            scopeHolder.getClass();
            CoroutineScope found = (CoroutineScope) collector.scopeResolver.resolve(collector);
            if (found == null) {
                scopeHolder.getClass();
            } else {
                coroutineScope = found;
            }
        } else {
            CoroutineScope found = (CoroutineScope) collector.scopeResolver.resolve(collector);
            if (found == null) {
                collector.scope.getClass();
            } else {
                coroutineScope = found;
            }
        }
        return new ErrorResult2(coroutineScope, collector, th);
    }
// ---- FrameDecoder.java, lines 436-439 ----
    public static boolean isTerminalCode(int i) {
        // Exactly codes 2, 3 and 7 count.
        return i == 2 || i == 7 || i == 3;
    }
// ---- FrameDecoder.java, lines 441-466 ----
    /**
     * Allowed moves: 5 only to 5; 6 only to 6 or 5; 4 only to 4; 3 to anything except 2, 7, 1, 8;
     * 2 to anything except 1 or 8. Every other source code may move anywhere. Example: (6,5) is
     * valid, (3,2) is not.
     */
    public static boolean isInvalidTransition(int i, int i2) {
        if (i == 5) {
            if (i2 != 5) {
                return true;
            }
            i = 5;
        }
        if (i == 6) {
            if (i2 != 6 && i2 != 5) {
                return true;
            }
            i = 6;
        }
        if (i == 4 && i2 != 4) {
            return true;
        }
        if (i != 3 || (i2 != 2 && i2 != 7 && i2 != 1 && i2 != 8)) {
            return i == 2 && (i2 == 1 || i2 == 8);
        }
        return true;
    }
// ---- FrameDecoder.java, lines 468-508 ----
    /**
     * Fails through Preconditions.checkState when the content-URI-triggered workers already in the
     * database plus those in this operation would exceed 8. Example: 7 enqueued plus 2 new gives 9
     * and fails, while 6 plus 2 passes.
     */
    public static final void checkContentUriTriggerLimit(WorkDatabase workDatabase, WorkEnqueuer workEnqueuer, WorkGraphNode workGraphNode) {
        workDatabase.getClass();
        workEnqueuer.getClass();
        ArrayList arrayList = ArrayUtils.asMutableList(new WorkGraphNode[]{workGraphNode});
        int i = 0;
        // Takes nodes from the queue and counts their child edges whose target spec lists content
        // URIs. The root node's own spec is not counted.
        while (!arrayList.isEmpty()) {
            List<Edge> list = ((WorkGraphNode) MutableCollections.removeFirst(arrayList)).children;
            if (list.isEmpty()) {
                list = null;
            }
            int i2 = 0;
            if (list != null) {
                int i3 = 0;
                for (Edge edge : list) {
                    // Guards the int counter: wrapping past Integer.MAX_VALUE to a negative value
                    // throws instead of undercounting.
                    if (!edge.target.spec.contentUris.isEmpty() && (i3 = i3 + 1) < 0) {
                        ArrayUtils.throwOverflow();
                        throw null;
                    }
                }
                i2 = i3;
            }
            i += i2;
        }
        // With no such workers, the database is never queried.
        if (i == 0) {
            return;
        }
        int intValue = ((Number) CheckUtils.performBlocking(workDatabase.workSpecDao().countQuery, true, false, new CrashContext((byte) 21))).intValue();
        if (intValue + i > 8) {
            Preconditions.checkState(Strings.format(intValue, i, "Too many workers with contentUriTriggers are enqueued:\ncontentUriTrigger workers limit: 8;\nalready enqueued count: ", ";\ncurrent enqueue operation count: ", ".\nTo address this issue you can: \n1. enqueue less workers or batch some of workers with content uri triggers together;\n2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\nPlease beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed."));
        }
    }
// ---- FrameDecoder.java, lines 510-543 ----
    /**
     * For a generic member whose last Java parameter is Continuation<? super T>, returns T.
     * Example: Continuation<? super String> gives String. Any other shape gives null.
     */
    public static final Type getLowerBoundType(Identifiable identifiable) {
        if (identifiable.isGeneric()) {
            Object last = CollectionUtils.last(identifiable.getDescriptor().getJavaTypes());
            ParameterizedType parameterizedType;
            if (last instanceof ParameterizedType) {
                parameterizedType = (ParameterizedType) last;
            } else {
                parameterizedType = null;
            }
            if (Intrinsics.areEqual(parameterizedType == null ? null : parameterizedType.getRawType(), Continuation.class)) {
                Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
                actualTypeArguments.getClass();
                Object first = ByteArrays.first(actualTypeArguments);
                WildcardType wildcardType;
                if (first instanceof WildcardType) {
                    wildcardType = (WildcardType) first;
                } else {
                    wildcardType = null;
                }
                if (wildcardType != null) {
                    Type[] lowerBounds = wildcardType.getLowerBounds();
                    if (lowerBounds == null) {
                        return null;
                    }
                    return (Type) ByteArrays.firstOrNull(lowerBounds);
                }
            }
        }
        return null;
    }
// ---- FrameDecoder.java, lines 620-628 ----
    /**
     * Returns null when the input passes validation.
     */
    public static String getDescriptionIfFailed(Validator validator, ValidationInput validationInput) {
        if (!validator.test(validationInput)) {
            return validator.getDescription();
        }
        return null;
    }
// ---- FrameDecoder.java, lines 733-736 ----
    public static ListenableHolder createFlow(CoroutineContext taskScheduler, SuspendFunction2 suspendFunction2) {
        taskScheduler.getClass();
        return ArgChecks.wrap(new EventStoreTask(taskScheduler, StartMode.DEFAULT, suspendFunction2, (byte) 4));
    }
// ---- FrameDecoder.java, lines 738-746 ----
    /**
     * When the lock is taken without suspending, the continuation is resumed here. Otherwise
     * resumption is left to whoever releases the lock.
     */
    public static final void collectAndResume(Mutex mutex, SafeContinuation safeContinuation) {
        if (ChannelBuffer.lockOrSuspend(MutexUtils.LOCK_STATE, mutex, safeContinuation) != CoroutineSingletons.COROUTINE_SUSPENDED) {
            ChannelBuffer.getContinuation(safeContinuation).resume(Unit.INSTANCE);
        }
    }
// ---- FrameDecoder.java, lines 748-783 ----
    /**
     * Starts from a fresh builder, sets weak keys and EQUALS key equivalence, and chooses the
     * entry factory from the key strength. An unset strength counts as STRONG.
     */
    public static DelegateHolder buildWeakKeyCache() {
        PayloadHolder cacheBuilder = new PayloadHolder((byte) 0);
        Strength currentStrength = cacheBuilder.primary;
        if (currentStrength == null) {
            Strength weak = Strength.WEAK;
            cacheBuilder.primary = weak;
            DelegateHolder delegateHolder = new DelegateHolder();
            EquivalenceStrategy equivalence = EquivalenceStrategy.EQUALS;
            if (cacheBuilder.secondary != null) {
                Preconditions.reject(ArgChecks.format("key equivalence was already set to %s", cacheBuilder.secondary));
                throw null;
            }
            cacheBuilder.secondary = equivalence;
            int level = LocalCacheImpl.DEFAULT_LEVEL;
            Strength keyStrength = cacheBuilder.primary;
            Strength strong = Strength.STRONG;
            LocalCacheImpl cache;
            if ((keyStrength != null ? keyStrength : strong) == strong) {
                cache = new LocalCacheImpl(cacheBuilder, EntryFactories.STRONG_KEY_FACTORY);
            } else {
                if ((keyStrength == null ? strong : keyStrength) != weak) {
                    ErrorUtils.assertionFailed();
                    throw null;
                }
                cache = new LocalCacheImpl(cacheBuilder, CameraConfigStore.WEAK_KEY_FACTORY);
            }
            delegateHolder.delegate = cache;
            return delegateHolder;
        }
        Preconditions.reject(ArgChecks.format("Key strength was already set to %s", currentStrength));
        return null;
    }
// ---- FrameDecoder.java: GMS phenotype flag list (SwitchingProvider3.2 readPreference); no app caller ----
    /**
     * Null and empty values are skipped.
     */
    public static void addIfNotEmpty(ArrayList arrayList, SwitchingProvider3 switchingProvider3) {
        String str = (String) switchingProvider3.readPreference();
        if (!TextUtils.isEmpty(str)) {
            arrayList.add(str);
        }
    }
