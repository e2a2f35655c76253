// The rest of AmplifyHelper: library internals merged into it (protobuf unknown-field parsing, kotlin-reflect descriptor/type visitors, Amplify request factory and event queue callbacks, path scaling); not built.
// ---- header ----
package unnamed;

import kotlin.coroutines.CoroutineContext;

import android.util.Log;

import com.selsavo.app.Application;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Helper that implements many unrelated callback interfaces. Each sharedInstance field is a
 * separate object, so the shared instances are never identical to one another.
 */
public class AmplifyHelper implements ValueStrategy, DescriptorProvider, LookupCallback, ElementSource, TypeVisitor, Operator2, MessageListener, ComponentFactory, RequestFactory
{
// ---- AmplifyHelper.java, lines 111-134 ----
    /**
     * A null modality maps to index -1. Both null and any unmapped ordinal fall through to FINAL.
     */
    public static Modality mapModifier(ProtoModality modality) {
        int index;
        if (modality == null) {
            index = -1;
        } else {
            index = ModalityMappings.$SwitchMap$unnamed$ProtoModality[modality.ordinal()];
        }

        switch (index) {
            case 1:
                return Modality.FINAL;
            case 2:
                return Modality.OPEN;
            case 3:
                return Modality.ABSTRACT;
            case 4:
                return Modality.SEALED;
            default:
                return Modality.FINAL;
        }
    }
// ---- AmplifyHelper.java, lines 143-215 ----
    // Reads one unknown field of the current tag into the target field set; groups are read recursively.
    public static boolean parseField(int depth, FieldReader reader, Object target) throws IOException {
        CodedInput input = (CodedInput) reader.reader;
        int tag = reader.tag;
        // The low three bits of the tag are the wire type and the rest is the field number. For
        // example, tag 26 gives field 3 and wire type 2.
        int fieldNumber = tag >>> 3;
        int wireType = tag & 7;

        switch (wireType) {
            case 0: {
                reader.setLastTag(0);
                long value = input.readVarint64();
                ((UnknownFields) target).writeField(fieldNumber << 3, value);
                return true;
            }
            case 1: {
                reader.setLastTag(1);
                long value = input.readFixed64();
                ((UnknownFields) target).writeField(fieldNumber << 3 | 1, value);
                return true;
            }
            case 2: {
                ByteChunk value = reader.readBytes();
                ((UnknownFields) target).writeField(fieldNumber << 3 | 2, value);
                return true;
            }
            case 3: {
                UnknownFields group = UnknownFields.newInstance();
                int groupTag = fieldNumber << 3;
                int nextDepth = depth + 1;
                // Each nested group adds one to depth. Nesting of 100 or more is rejected instead
                // of recursing further.
                if (nextDepth < 100) {
                    // Reads fields until input ends or a nested call returns false, which is what
                    // an end-group tag produces.
                    while (reader.readTag() != Integer.MAX_VALUE && parseField(nextDepth, reader, group)) {}
                    // The group must close with an end-group tag (wire type 4) for the same field
                    // number.
                    if ((groupTag | 4) == reader.tag) {
                        // The group is marked immutable before it is stored in the parent.
                        if (group.mutable) {
                            group.mutable = false;
                        }
                        ((UnknownFields) target).writeField(groupTag | 3, group);
                        return true;
                    }
                    ErrorUtils.invalidProtocol("Protocol message end-group tag did not match expected tag.");
                    return false;
                }
                ErrorUtils.invalidProtocol("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                return false;
            }
            // An end-group tag returns false to stop the enclosing group loop. At depth 0 no group
            // is open, so the tag is an error.
            case 4:
                if (depth != 0) {
                    return false;
                }
                ErrorUtils.invalidProtocol("Protocol message end-group tag did not match expected tag.");
                return false;
            case 5: {
                reader.setLastTag(5);
                int value = input.readFixed32();
                ((UnknownFields) target).writeField(fieldNumber << 3 | 5, value);
                return true;
            }
            // Covers wire types 6 and 7.
            default:
                ErrorUtils.unreachable();
                return false;
        }
    }
// ---- AmplifyHelper.java, lines 217-228 ----
    public static final UnknownFields ensureUnknownFields(Object message) {
        GeneratedMessageBase base = (GeneratedMessageBase) message;
        UnknownFields fields = base.unknownFields;
        // EMPTY is a shared sentinel, so it is replaced with a fresh instance on the message
        // instead of being written to.
        if (fields == UnknownFields.EMPTY) {
            fields = UnknownFields.newInstance();
            base.unknownFields = fields;
        }

        return fields;
    }
// ---- AmplifyHelper.java, lines 230-233 ----
    @Override
    public final Resolution resolveOrNull(ResolveQuery query) {
        return null;
    }
// ---- AmplifyHelper.java, lines 235-238 ----
    @Override
    public final Boolean getNullableFlag() {
        return null;
    }
// ---- AmplifyHelper.java, lines 240-244 ----
    @Override
    public final MemberDescriptor createUnsupported(OwnerDescriptor owner, String name, TypeReference first, TypeReference second) {
        // Always throws, whatever the arguments.
        throw new IllegalArgumentException("This method should not be used.");
    }
// ---- AmplifyHelper.java, lines 246-249 ----
    @Override
    public final void onError(String message) {
        Log.d("Amplify", message);
    }
// ---- AmplifyHelper.java, lines 251-254 ----
    @Override
    public final RequestHandle createRequest(RequestKind kind, RequestOptions options) {
        return new RequestSpec(kind, options);
    }
// ---- AmplifyHelper.java, lines 256-261 ----
    @Override
    public final Iterable iterate(Object element) {
        EventQueue queue = (EventQueue) element;
        Source[] defaults = SourceRegistry.DEFAULT;
        return queue.snapshot().getItems();
    }
// ---- AmplifyHelper.java, lines 263-266 ----
    @Override
    public final void onComplete() {
        Log.e("Amplify", "Unable to present email client chooser.");
    }
// ---- AmplifyHelper.java, lines 268-271 ----
    @Override
    public final RequestHandle createEmptyRequest() {
        return new RequestSpec(RequestKind.DEFAULT, null);
    }
// ---- AmplifyHelper.java, lines 273-278 ----
    /**
     * True only when this object is a CircleArcPath.
     */
    public boolean isSpecialized() {
        return this instanceof CircleArcPath;
    }
// ---- AmplifyHelper.java, lines 280-285 ----
    /**
     * Draws a line to (x, 0). The y and extent arguments are not used here.
     */
    public void applyScale(float x, float y, float extent, ArcPathBuilder path) {
        path.lineTo(x, 0.0f);
    }
// ---- AmplifyHelper.java, lines 82-103 ----
    /**
     * Decodes two hex digits per byte, high digit first. For example, "1f" gives one byte of 1 *
     * 16 + 15 = 31. An empty string gives an empty result.
     */
    public static ByteString2 hexToBytes(String hex) {
        if (hex.length() % 2 == 0) {
            int size = hex.length() / 2;
            byte[] bytes = new byte[size];
            for (int i = 0; i < size; i++) {
                // pos = 2 * i, the index of the high digit for byte i.
                int pos = i << 1;
                int high = GeometryUtils.hexDigitValue(hex.charAt(pos)) << 4;
                bytes[i] = (byte) (GeometryUtils.hexDigitValue(hex.charAt(pos + 1)) + high);
            }
            return new ByteString2(bytes);
        }

        // Only odd-length input reaches here. The null return matters only if fail returns.
        Preconditions.fail("Unexpected hex string: ".concat(hex));

        return null;
    }
// ---- AmplifyHelper.java, lines 105-109 ----
    public static ByteString2 fromString(String value) {
        ByteString2 result = new ByteString2(Objects.requireNonNull(value.getBytes(Charsets.UTF_8)));
        result.text = value;
        return result;
    }
// ---- AmplifyHelper.java, lines 112-117 ----
    public static ByteString2 wrapBytes(byte[] bytes) {
        ByteString2 empty = ByteString2.EMPTY;
        int length = bytes.length;
        RangeChecks.checkRange(bytes.length, 0L, length);
        return new ByteString2(ByteArrays.copyRange(0, length, bytes));
    }

// ---- AmplifyHelper.java, createSession (lines 63-80): a copy of DataStoreFactory.create; its one caller (CoroutineLambda 5) is on the real androidx.datastore ----
    /**
     * The writer and the scheduler are built on the same coroutine context. The writer starts with
     * a single RequestContinuation.
     */
    public static DataWriter createSession(SessionParams param, Supplier2 callback) {
        DefaultValue defaults = Defaults2.defaultValueA;
        BaseContext base = BaseContext.INSTANCE;
        NonFatalErrorSubscriber subscriber = CoreUtils.newEmptyInstance();
        CoroutineContext context = ByteEnumBase.wrap(Channel.create(base, subscriber));
        SessionWriter writer = new SessionWriter(param, new ActionHandler(context, (byte) 23), callback);
        CoroutineContext scheduler = LogUtil.createScheduler(context);
        FeedbackRatingAction parser = new FeedbackRatingAction((byte) 13);
        EmptyList empty = EmptyList.INSTANCE;
        ArrayList list = CollectionUtils.concat(empty, empty);
        List continuations = ProtocolHelpers.singletonListOf(new RequestContinuation(list, null, (byte) 9));

        return new DataWriter(writer, continuations, parser, scheduler);
    }
