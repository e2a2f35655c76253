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
    public static final AmplifyHelper sharedInstance1 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance2 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance3 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance4 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance5 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance6 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance7 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance8 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance9 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance10 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance11 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance12 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance13 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance14 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance15 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance16 = new AmplifyHelper();

    public AmplifyHelper(Application application) {
        int heightPixels = application.getResources().getDisplayMetrics().heightPixels;
    }

    // Builds a 37-byte packet: a 28-byte prefix followed by a 9-byte body carrying the timestamp and the flag.
    public static byte[] buildPacket(boolean enabled) {
        byte[] body = new byte[9];
        body[1] = 50;
        body[2] = 0;
        // The int cast keeps only the low 32 bits of the millisecond clock, so this field wraps.
        ByteIo.writeInt(4, (int) System.currentTimeMillis(), body);
        body[8] = enabled ? (byte) 1 : (byte) 0;
        byte[] prefix = new byte[28];
        ByteIo.writeInt(0, -1996488705, prefix);
        prefix[4] = 0;
        prefix[5] = 3;
        // copyOf pads the prefix with zeros up to 37 bytes, leaving bytes 28 to 36 free for the
        // 9-byte body (28 + 9 = 37).
        byte[] packet = Arrays.copyOf(prefix, 37);
        // This writes into the padded copy rather than into prefix, so it must come after copyOf.
        ByteIo.writeByte(6, 9, packet);
        ByteArrays.copyBytes(body, packet, 28, 0, 0, 12);
        return packet;
    }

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
        JsonParser2 parser = new JsonParser2((byte) 13);
        EmptyList empty = EmptyList.INSTANCE;
        ArrayList list = CollectionUtils.concat(empty, empty);
        List continuations = ProtocolHelpers.singletonListOf(new RequestContinuation(list, null, (byte) 9));

        return new DataWriter(writer, continuations, parser, scheduler);
    }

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

    public static ByteString2 fromString(String value) {
        ByteString2 result = new ByteString2(Objects.requireNonNull(value.getBytes(Charsets.UTF_8)));
        result.text = value;
        return result;
    }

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

    public static ByteString2 wrapBytes(byte[] bytes) {
        ByteString2 empty = ByteString2.EMPTY;
        int length = bytes.length;
        RangeChecks.checkRange(bytes.length, 0L, length);
        return new ByteString2(ByteArrays.copyRange(0, length, bytes));
    }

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

    @Override
    public final Resolution resolveOrNull(ResolveQuery query) {
        return null;
    }

    @Override
    public final Boolean getNullableFlag() {
        return null;
    }

    @Override
    public final MemberDescriptor createUnsupported(OwnerDescriptor owner, String name, TypeReference first, TypeReference second) {
        // Always throws, whatever the arguments.
        throw new IllegalArgumentException("This method should not be used.");
    }

    @Override
    public final void onError(String message) {
        Log.d("Amplify", message);
    }

    @Override
    public final RequestHandle createRequest(RequestKind kind, RequestOptions options) {
        return new RequestSpec(kind, options);
    }

    @Override
    public final Iterable iterate(Object element) {
        EventQueue queue = (EventQueue) element;
        Source[] defaults = SourceRegistry.DEFAULT;
        return queue.snapshot().getItems();
    }

    @Override
    public final void onComplete() {
        Log.e("Amplify", "Unable to present email client chooser.");
    }

    @Override
    public final RequestHandle createEmptyRequest() {
        return new RequestSpec(RequestKind.DEFAULT, null);
    }

    /**
     * True only when this object is a CircleArcPath.
     */
    public boolean isSpecialized() {
        return this instanceof CircleArcPath;
    }

    /**
     * Draws a line to (x, 0). The y and extent arguments are not used here.
     */
    public void applyScale(float x, float y, float extent, ArcPathBuilder path) {
        path.lineTo(x, 0.0f);
    }

    public AmplifyHelper() {}
}
