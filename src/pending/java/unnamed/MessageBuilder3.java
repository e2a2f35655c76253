/*
 * Builds SettingsMessage2 with one presence bit per field in bitField. mergeFromMessage copies
 * only the fields whose bit is set in the source. buildPartial copies every value and translates
 * the builder's bits into the message's bits. Builder bit 256 means items is a private mutable
 * list: buildPartial freezes the list and clears the bit, and a later merge copies the list again
 * before appending. Because of that extra bit, builder bits 512 and 1024 correspond to message
 * bits 256 and 512.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageBuilder3 extends AbstractMessageBuilder implements m05 {
    public ValueType type;
    public long longValue;
    public float floatValue;
    public double doubleValue;
    public int count;
    public int index;
    public int size;
    public OptionList options;
    public List items;
    public int offset;
    public int length;
    /**
     * Bits: 1 type, 2 longValue, 4 floatValue, 8 doubleValue, 16 count, 32 index, 64 size, 128
     * options, 256 items owned, 512 offset, 1024 length.
     */
    public int bitField;

    /**
     * Defaults are type BYTE, the default OptionList and an empty items list; numbers start at
     * zero and no bits are set.
     */
    public static MessageBuilder3 create() {
        MessageBuilder3 builder = new MessageBuilder3();
        builder.type = ValueType.BYTE;
        builder.options = OptionList.DEFAULT_INSTANCE;
        builder.items = Collections.emptyList();
        return builder;
    }

    /**
     * Throws CodecFailure when the built message reports isInitialized false.
     */
    @Override
    public final o2 build() {
        SettingsMessage2 message = buildPartial();
        if (!message.isInitialized()) {
            throw new CodecFailure();
        }
        return message;
    }

    /**
     * The copy goes through buildPartial, so the new builder shares the frozen items list until it
     * appends.
     */
    @Override
    public final Object clone() {
        MessageBuilder3 builder = create();
        builder.mergeFromMessage(buildPartial());
        return builder;
    }

    @Override
    public final AbstractMessageBuilder parseFrom(z81 input, SessionRegistry registry) {
        SettingsMessage2 parsed = null;
        try {
            try {
                SettingsMessage2.PARSER.getClass();
                parsed = new SettingsMessage2(input, registry);
            } catch (bv3 e) {
                // The partly parsed message carried by the exception is kept, so the finally block
                // merges it before the exception is rethrown.
                parsed = (SettingsMessage2) e.X;
                throw e;
            } finally {
                if (parsed != null) {
                    mergeFromMessage(parsed);
                }
            }
        } catch (Throwable th) {
            // Rethrows the original throwable unwrapped, checked or not.
            throw sneakyThrow(th);
        }
        return this;
    }

    @Override
    public final AbstractMessageBuilder mergeFrom(BaseMessage message) {
        mergeFromMessage((SettingsMessage2) message);
        return this;
    }

    public final SettingsMessage2 buildPartial() {
        SettingsMessage2 result = new SettingsMessage2(this);
        int from = bitField;
        // Starts at 1 and drops to 0 when the type bit is absent, which saves an OR for the first
        // field.
        int to = 1;
        if ((from & 1) != 1) {
            to = 0;
        }
        // Values are always copied; the bits only record which ones count as set.
        result.mode = type;
        if ((from & 2) == 2) {
            to |= 2;
        }
        result.longValue = longValue;
        if ((from & 4) == 4) {
            to |= 4;
        }
        result.floatValue = floatValue;
        if ((from & 8) == 8) {
            to |= 8;
        }
        result.doubleValue = doubleValue;
        if ((from & 16) == 16) {
            to |= 16;
        }
        result.count = count;
        if ((from & 32) == 32) {
            to |= 32;
        }
        result.index = index;
        if ((from & 64) == 64) {
            to |= 64;
        }
        result.size = size;
        if ((from & 128) == 128) {
            to |= 128;
        }
        result.nestedMessage = options;
        // Freezes the list and clears bit 256, so a later append in this builder copies the list
        // first instead of changing the built message.
        if ((from & 256) == 256) {
            items = Collections.unmodifiableList(items);
            bitField &= -257;
        }
        result.items = items;
        // Builder bits 512 and 1024 shift down to 256 and 512; for example, builder bits 1 | 4 |
        // 512 give message bits 1 | 4 | 256 = 261.
        if ((from & 512) == 512) {
            to |= 256;
        }
        result.offset = offset;
        if ((from & 1024) == 1024) {
            to |= 512;
        }
        result.length = length;
        result.bitField0 = to;
        return result;
    }

    public final void mergeFromMessage(SettingsMessage2 from) {
        // Merging the default instance is a no-op.
        if (from == SettingsMessage2.DEFAULT_INSTANCE) {
            return;
        }
        if ((from.bitField0 & 1) == 1) {
            ValueType value = from.mode;
            // Dereferences the value so that a null mode fails here with NullPointerException
            // before any state changes.
            value.getClass();
            bitField |= 1;
            type = value;
        }
        int bf = from.bitField0;
        if ((bf & 2) == 2) {
            long value = from.longValue;
            bitField |= 2;
            longValue = value;
        }
        if ((bf & 4) == 4) {
            float value = from.floatValue;
            bitField |= 4;
            floatValue = value;
        }
        if ((bf & 8) == 8) {
            double value = from.doubleValue;
            bitField |= 8;
            doubleValue = value;
        }
        if ((bf & 16) == 16) {
            int value = from.count;
            bitField |= 16;
            count = value;
        }
        if ((bf & 32) == 32) {
            int value = from.index;
            bitField |= 32;
            index = value;
        }
        if ((bf & 64) == 64) {
            int value = from.size;
            bitField |= 64;
            size = value;
        }
        if ((bf & 128) == 128) {
            OptionList nested = from.nestedMessage;
            OptionList optionList;
            // Existing non-default options are merged field by field with the incoming ones;
            // otherwise the incoming options replace them.
            if ((bitField & 128) == 128 && (optionList = options) != OptionList.DEFAULT_INSTANCE) {
                OptionListBuilder opb = new OptionListBuilder((byte) 0);
                opb.entries = Collections.EMPTY_LIST;
                opb.mergeFromMessage(optionList);
                opb.mergeFromMessage(nested);
                options = opb.buildPartial();
            } else {
                options = nested;
            }
            bitField |= 128;
        }
        if (!from.items.isEmpty()) {
            // An empty builder list adopts the source list directly and clears bit 256, so it is
            // shared, not owned.
            if (items.isEmpty()) {
                items = from.items;
                bitField &= -257;
            } else {
                // A shared list is copied once into an ArrayList and marked owned before
                // appending.
                if ((bitField & 256) != 256) {
                    items = new ArrayList(items);
                    bitField |= 256;
                }
                items.addAll(from.items);
            }
        }
        // The source's bits 256 and 512 map back to builder bits 512 and 1024.
        int bf0 = from.bitField0;
        if ((bf0 & 256) == 256) {
            int value = from.offset;
            bitField |= 512;
            offset = value;
        }
        if ((bf0 & 512) == 512) {
            int value = from.length;
            bitField |= 1024;
            length = value;
        }
        // Unknown fields accumulate from every merged message.
        unknownFields = unknownFields.concat(from.unknownFields);
    }

    // Rethrows checked parse failures without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the throwable passes through as-is; the return
        // type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
