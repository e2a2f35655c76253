/*
 * A protocol-buffer message with ten optional fields and one repeated field, field 9. Each
 * optional field is marked present by one bit in bitField0, and field 9 holds messages of this
 * same type. The stream constructor reads tags until the input ends, stores the fields it knows,
 * and copies unknown fields and unrecognized enum numbers into unknownFields. getSerializedSize
 * and writeTo then emit the present fields in field-number order, followed by the unknown bytes.
 * Both the size and the initialization check are memoized, and isInitialized also checks the
 * nested OptionList and every item.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

public final class SettingsMessage2 extends GeneratedMessage {
    public static final SettingsMessage2 DEFAULT_INSTANCE;
    public static final MessageParser PARSER = new MessageParser((byte) 7);
    public int bitField0;
    public int count;
    public double doubleValue;
    public float floatValue;
    public int index;
    public List items;
    public int length;
    public OptionList nestedMessage;
    public int offset;
    public long longValue;
    public int size;
    public ValueType mode;
    /**
     * Cached result of isInitialized: -1 means not yet computed, 0 means false and 1 means true.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * Cached result of getSerializedSize; -1 means not yet computed.
     */
    public int memoizedSize = -1;
    public final UnknownFieldSet unknownFields;

    public SettingsMessage2(MessageBuilder3 building) {
        super();
        this.unknownFields = building.unknownFields;
    }

    @SneakyThrows
    public SettingsMessage2(CodedInputStream in, ExtensionRegistry extensionRegistry) {
        super();
        // Defaults are set first, so any field absent from the input reads as its default, for
        // example mode BYTE and an empty items list.
        setDefaults();
        UnknownFieldSetBuilder unknownFields = new UnknownFieldSetBuilder((byte) 0);
        // Output stream over the unknown-field builder. Unknown fields and unrecognized enum
        // values are written here and become unknownFields in the finally block.
        AvRingBuffer newInstance = AvRingBuffer.newInstance(unknownFields, 1);
        boolean mutableDecl = false;
        int mutableDecl2 = 0;
        try {
            do {
                try {
                    // mutableDecl is the stop flag. It is set by tag 0 at end of input, or when
                    // skipField returns false.
                    if (mutableDecl) break;

                    // A tag is the field number shifted left 3, OR'd with the wire type. For
                    // example, 8 is field 1 varint, 29 is field 3 fixed32 (24+5), 33 is field 4
                    // fixed64 (32+1), 66 is field 8 length-delimited (64+2) and 88 is field 11
                    // varint.
                    int tag = in.readTag();
                    switch (tag) {
                        case 0: {
                            mutableDecl = true;
                            break;
                        }
                        case 8: {
                            int rawValue = in.readVarint32();
                            ValueType value = ValueType.forNumber(rawValue);
                            // An unknown enum number is kept, not dropped: its tag and raw value
                            // go to the unknown fields, and mode and bit 1 stay unchanged.
                            if (value == null) {
                                newInstance.writeRawVarint32(tag);
                                newInstance.writeRawVarint32(rawValue);
                            } else {
                                this.bitField0 |= 1;
                                this.mode = value;
                            }

                            break;
                        }
                        case 16: {
                            this.bitField0 |= 2;
                            long rawValue = in.readVarint64();
                            // ZigZag decode: raw 1 gives -1, raw 2 gives 1 and raw 3 gives -2.
                            this.longValue = (-(rawValue & 1)) ^ (rawValue >>> 1);
                            break;
                        }
                        case 29: {
                            this.bitField0 |= 4;
                            this.floatValue = Float.intBitsToFloat(in.readFixed32());
                            break;
                        }
                        case 33: {
                            this.bitField0 |= 8;
                            this.doubleValue = Double.longBitsToDouble(in.readFixed64());
                            break;
                        }
                        case 40: {
                            this.bitField0 |= 16;
                            this.count = in.readVarint32();
                            break;
                        }
                        case 48: {
                            this.bitField0 |= 32;
                            this.index = in.readVarint32();
                            break;
                        }
                        case 56: {
                            this.bitField0 |= 64;
                            this.size = in.readVarint32();
                            break;
                        }
                        case 66: {
                            OptionListBuilder subBuilder;
                            // When field 8 was already read, the new occurrence is merged into the
                            // earlier value instead of replacing it.
                            if ((this.bitField0 & 128) == 128) {
                                OptionList nested = this.nestedMessage;
                                subBuilder = new OptionListBuilder((byte) 0);
                                subBuilder.entries = Collections.emptyList();
                                subBuilder.mergeFrom(nested);
                            } else {
                                subBuilder = null;
                            }

                            OptionList parsedOptionList = (OptionList) in.readMessage(OptionList.PARSER, extensionRegistry);
                            this.nestedMessage = parsedOptionList;
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.nestedMessage);
                                this.nestedMessage = subBuilder.build();
                            }

                            this.bitField0 |= 128;
                            break;
                        }
                        case 74: {
                            // The items list is created on the first field-9 entry. Bit 256 of the
                            // local mutableDecl2 marks that list as created here, and it is
                            // separate from bit 256 of bitField0, which marks offset.
                            if ((mutableDecl2 & 256) != 256) {
                                this.items = new ArrayList();
                                mutableDecl2 |= 256;
                            }

                            // Each item is parsed with this class's own PARSER, so the items can
                            // nest to any depth.
                            this.items.add(in.readMessage(PARSER, extensionRegistry));
                            break;
                        }
                        case 80: {
                            this.bitField0 |= 512;
                            this.length = in.readVarint32();
                            break;
                        }
                        // offset (field 11) uses bit 256 and length (field 10) uses bit 512, so
                        // the bit order does not follow the field numbers.
                        case 88: {
                            this.bitField0 |= 256;
                            this.offset = in.readVarint32();
                            break;
                        }
                        default: {
                            if (!in.skipField(tag, newInstance)) {
                                mutableDecl = true;
                            }
                            break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly filled message is attached to the exception so a caller can
                    // inspect what was read before the failure.
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException e) {
                    // Any other I/O failure is wrapped as InvalidProtocolBufferException, also
                    // with the partial message attached.
                    InvalidProtocolBufferException invalidMessage = new InvalidProtocolBufferException(e.getMessage());
                    invalidMessage.unfinishedMessage = this;
                    throw invalidMessage;
                }
            } while ((true));
        } finally {
            // This runs on failure too. Only a list created during parsing is wrapped
            // unmodifiable; otherwise items stays the empty list from setDefaults.
            if ((mutableDecl2 & 256) == 256) {
                this.items = Collections.unmodifiableList(this.items);
            }

            try {
                // flush moves buffered unknown bytes into the builder before build. A flush
                // failure is ignored so that unknownFields is still assigned.
                newInstance.flush();
            } catch (IOException ignored) {
            }

            this.unknownFields = unknownFields.build();
        }
    }

    @Override
    public final boolean isInitialized() {
        int bits;
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        } else if (initialized == 0) {
            return false;
        } else if ((this.bitField0 & 128) == 128 && !this.nestedMessage.isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {

            // Every item must be initialized as well. The first failing item caches 0 and ends the
            // check.
            for (bits = 0; bits < this.items.size(); ++bits) {
                if (!((SettingsMessage2) this.items.get(bits)).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public final int getSerializedSize() {
        int bits = this.memoizedSize;
        if (bits != -1) {
            return bits;
        } else {
            // Each present field adds its tag size plus its payload size, and the enum is sized
            // from its number.
            bits = (this.bitField0 & 1) == 1 ? 0 + AvRingBuffer.computeEnumSize(1, this.mode.number) : 0;
            if ((this.bitField0 & 2) == 2) {
                long value = this.longValue;
                // ZigZag encode, the inverse of the parse step: -1 gives 1 and 1 gives 2, so small
                // negative values stay short varints.
                bits += AvRingBuffer.computeTagSize(2) + AvRingBuffer.computeRawVarint64Size(value << 1 ^ value >> 63);
            }

            if ((this.bitField0 & 4) == 4) {
                // A fixed32 payload is always 4 bytes and a fixed64 payload always 8, so only the
                // tag size varies.
                bits += AvRingBuffer.computeTagSize(3) + 4;
            }

            if ((this.bitField0 & 8) == 8) {
                bits += AvRingBuffer.computeTagSize(4) + 8;
            }

            if ((this.bitField0 & 16) == 16) {
                bits += AvRingBuffer.computeInt32Size(5, this.count);
            }

            if ((this.bitField0 & 32) == 32) {
                bits += AvRingBuffer.computeInt32Size(6, this.index);
            }

            if ((this.bitField0 & 64) == 64) {
                bits += AvRingBuffer.computeInt32Size(7, this.size);
            }

            if ((this.bitField0 & 128) == 128) {
                bits += AvRingBuffer.computeMessageSize(8, this.nestedMessage);
            }

            for (int i = 0; i < this.items.size(); ++i) {
                bits += AvRingBuffer.computeMessageSize(9, (MessageLite) this.items.get(i));
            }

            if ((this.bitField0 & 512) == 512) {
                bits += AvRingBuffer.computeInt32Size(10, this.length);
            }

            if ((this.bitField0 & 256) == 256) {
                bits += AvRingBuffer.computeInt32Size(11, this.offset);
            }

            // Adds the size of the retained unknown fields, so the total matches what writeTo
            // emits, and caches the result for later calls.
            this.memoizedSize = bits + this.unknownFields.size();
            return this.memoizedSize;
        }
    }

    @Override
    public final AbstractMessageBuilder newBuilderForType() {
        return MessageBuilder3.create();
    }

    @Override
    public final AbstractMessageBuilder toBuilder() {
        MessageBuilder3 builder = MessageBuilder3.create();
        builder.mergeFrom(this);
        return builder;
    }

    static {
        // The shared default instance has empty unknown fields and the values from setDefaults.
        SettingsMessage2 defaultInstance = new SettingsMessage2();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.setDefaults();
    }

    public SettingsMessage2() {
        super();
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    @Override
    public final void writeTo(AvRingBuffer out) {
        // Computes and caches the sizes before any bytes are written.
        this.getSerializedSize();


        if ((this.bitField0 & 1) == 1) {
            out.writeEnum(1, this.mode.number);
        }

        if ((this.bitField0 & 2) == 2) {
            long value = this.longValue;
            // Wire type 0 (varint) carries the ZigZag value, matching tag 16 in the parser.
            out.writeTag(2, 0);
            out.writeRawVarint64(value << 1 ^ value >> 63);
        }

        if ((this.bitField0 & 4) == 4) {
            float value = this.floatValue;
            // Wire type 5 (fixed32) carries the raw float bits in little-endian order, matching
            // tag 29 in the parser.
            out.writeTag(3, 5);
            out.writeRawLittleEndian32(Float.floatToRawIntBits(value));
        }

        if ((this.bitField0 & 8) == 8) {
            double value = this.doubleValue;
            // Wire type 1 (fixed64) carries the raw double bits, matching tag 33 in the parser.
            out.writeTag(4, 1);
            out.writeRawLittleEndian64(Double.doubleToRawLongBits(value));
        }

        if ((this.bitField0 & 16) == 16) {
            out.writeInt32(5, this.count);
        }

        if ((this.bitField0 & 32) == 32) {
            out.writeInt32(6, this.index);
        }

        if ((this.bitField0 & 64) == 64) {
            out.writeInt32(7, this.size);
        }

        if ((this.bitField0 & 128) == 128) {
            out.writeMessage(8, this.nestedMessage);
        }

        for (int i = 0; i < this.items.size(); ++i) {
            out.writeMessage(9, (MessageLite) this.items.get(i));
        }

        if ((this.bitField0 & 512) == 512) {
            out.writeInt32(10, this.length);
        }

        if ((this.bitField0 & 256) == 256) {
            out.writeInt32(11, this.offset);
        }

        // Unknown fields go last, after every known field.
        out.writeRawBytes(this.unknownFields);
    }

    /**
     * Resets all ten optional values to their defaults and points items at an immutable empty
     * list. bitField0 is not cleared, so the presence bits are left as they are.
     */
    public final void setDefaults() {
        this.mode = ValueType.BYTE;
        this.longValue = 0L;
        this.floatValue = 0.0F;
        this.doubleValue = 0.0;
        this.count = 0;
        this.index = 0;
        this.size = 0;
        this.nestedMessage = OptionList.DEFAULT_INSTANCE;
        this.items = Collections.emptyList();
        this.offset = 0;
        this.length = 0;
    }
}
