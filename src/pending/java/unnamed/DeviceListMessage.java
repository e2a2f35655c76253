/*
 * Protocol-buffer message with an optional int32 field 1, which defaults to 6, and four repeated
 * fields: message lists for fields 2, 3 and 32, and int32 values for field 31. The stream
 * constructor decodes tags into these fields, freezes every list it created and keeps unrecognised
 * fields in unknownFields. getSerializedSize and writeTo encode the same fields in ascending field
 * order, followed by extensions and the unknown bytes. isInitialized and getSerializedSize each
 * compute their result once per instance and cache it in a field.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DeviceListMessage extends GeneratedMessageBase {
    /**
     * The static block below gives this shared instance value 6 and empty lists, which the
     * no-argument constructor does not set on its own.
     */
    public static final DeviceListMessage DEFAULT_INSTANCE = new DeviceListMessage();
    public static final MessageParser PARSER = new MessageParser((byte) 10);
    public List optionLists;
    /**
     * Bit 1 records that field 1 appeared in the parsed input; value is counted and written only
     * when that bit is set.
     */
    public int bitField0;
    public List payloads;
    public int value;
    public List items;
    /**
     * -1 means not yet computed, 0 means false and 1 means true.
     */
    public byte memoizedIsInitialized = (byte) -1;
    /**
     * Holds -1 until getSerializedSize first runs.
     */
    public int memoizedSerializedSize = -1;
    public List numbers;
    /**
     * Fields the parser did not recognise; writeTo writes them back as raw bytes.
     */
    public final UnknownFieldSet unknownFields;

    static {
        DEFAULT_INSTANCE.value = 6;
        List list = Collections.EMPTY_LIST;
        DEFAULT_INSTANCE.items = list;
        DEFAULT_INSTANCE.numbers = list;
        DEFAULT_INSTANCE.optionLists = list;
        DEFAULT_INSTANCE.payloads = list;
    }

    public DeviceListMessage() {
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    /**
     * Only unknownFields is copied here; the other fields are left to super(builder).
     */
    public DeviceListMessage(ListMessageBuilder builder) {
        super(builder);
        this.unknownFields = builder.unknownFields;
    }

    public DeviceListMessage(CodedInputStream codedInputStream, SessionRegistry sessionRegistry) throws InvalidProtocolBufferException {
        // Defaults are set before reading, so absent fields keep 6 and the shared empty list.
        this.value = 6;
        List list = Collections.EMPTY_LIST;
        this.items = list;
        this.numbers = list;
        this.optionLists = list;
        this.payloads = list;
        // Unknown fields are re-encoded into this buffer and become unknownFields in the finally
        // block.
        UnknownFieldSetBuilder unknownFieldsOutput = new UnknownFieldSetBuilder((byte) 0);
        AvRingBuffer unknownFieldsCodedOutput = AvRingBuffer.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        // mutableBits records which lists were replaced by a fresh ArrayList (2 items, 4 numbers,
        // 8 payloads, 16 optionLists). This keeps the shared empty list from ever being added to,
        // and the finally block wraps only the lists created here.
        int mutableBits = 0;
        try {
            while (!done) {
                // A tag is the field number shifted left three bits plus the wire type. So 8 is
                // field 1 as a varint; 18, 26 and 258 are fields 2, 3 and 32, length-delimited;
                // 248 is one varint for field 31 and 250 is field 31 packed. Tag 0 ends the input.
                int tag = codedInputStream.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 8) {
                    this.bitField0 = 1 | this.bitField0;
                    this.value = codedInputStream.readInt32();
                } else if (tag != 18) {
                    if (tag == 26) {
                        if ((mutableBits & 16) != 16) {
                            this.optionLists = new ArrayList();
                            mutableBits |= 16;
                        }
                        this.optionLists.add(codedInputStream.readMessage(OptionList.PARSER, sessionRegistry));
                    } else if (tag == 248) {
                        if ((mutableBits & 4) != 4) {
                            this.numbers = new ArrayList();
                            mutableBits |= 4;
                        }
                        this.numbers.add(Integer.valueOf(codedInputStream.readInt32()));
                    } else if (tag == 250) {
                        // In packed form a length prefix is pushed as a limit and varints are read
                        // until it runs out. A zero length allocates no list, and popLimit
                        // restores the outer limit afterwards.
                        int limit = codedInputStream.pushLimit(codedInputStream.readInt32());
                        if (!((mutableBits & 4) == 4 || codedInputStream.getBytesUntilLimit() <= 0)) {
                            this.numbers = new ArrayList();
                            mutableBits |= 4;
                        }
                        while (codedInputStream.getBytesUntilLimit() > 0) {
                            this.numbers.add(Integer.valueOf(codedInputStream.readInt32()));
                        }
                        codedInputStream.popLimit(limit);
                    } else if (tag == 258) {
                        if ((mutableBits & 8) != 8) {
                            this.payloads = new ArrayList();
                            mutableBits |= 8;
                        }
                        this.payloads.add(codedInputStream.readMessage(PayloadMessage.PARSER, sessionRegistry));
                    } else if (!parseUnknownField(codedInputStream, unknownFieldsCodedOutput, sessionRegistry, tag)) {
                        done = true;
                    }
                } else {
                    if ((mutableBits & 2) != 2) {
                        this.items = new ArrayList();
                        mutableBits |= 2;
                    }
                    this.items.add(codedInputStream.readMessage(ItemMessage.PARSER, sessionRegistry));
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception, so the caller can still see
            // what was read.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e) {
            // Any other IO failure is rewrapped as InvalidProtocolBufferException with the same
            // message and the partial message attached.
            InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
            exception.unfinishedMessage = this;
            throw exception;
        } finally {
            // This block runs on success and on failure alike, so even a partial message ends with
            // unmodifiable lists and a built unknownFields.
            if ((mutableBits & 2) == 2) {
                this.items = Collections.unmodifiableList(this.items);
            }
            if ((mutableBits & 16) == 16) {
                this.optionLists = Collections.unmodifiableList(this.optionLists);
            }
            if ((mutableBits & 4) == 4) {
                this.numbers = Collections.unmodifiableList(this.numbers);
            }
            if ((mutableBits & 8) == 8) {
                this.payloads = Collections.unmodifiableList(this.payloads);
            }
            try {
                // A flush failure is ignored, and unknownFields is built from whatever reached the
                // buffer.
                unknownFieldsCodedOutput.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = unknownFieldsOutput.build();
            }
            makeExtensionsImmutable();
        }
    }

    @Override
    public final boolean isInitialized() {
        // A cached answer from an earlier call skips the nested checks.
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        // Only the nested message lists and the extensions are checked, and the int list is not.
        // The first failing element caches false.
        for (int i = 0; i < this.items.size(); i++) {
            if (!((ItemMessage) this.items.get(i)).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        for (int i = 0; i < this.payloads.size(); i++) {
            if (!((PayloadMessage) this.payloads.get(i)).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        for (int i = 0; i < this.optionLists.size(); i++) {
            if (!((OptionList) this.optionLists.get(i)).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        if (!extensionsAreInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final MessageLite getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int getSerializedSize() {
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        // Field 1 is counted only when bit 1 of bitField0 is set.
        int size = (this.bitField0 & 1) == 1 ? AvRingBuffer.computeInt32Size(1, this.value) : 0;
        for (int i = 0; i < this.items.size(); i++) {
            size += AvRingBuffer.computeMessageSize(2, (MessageLite) this.items.get(i));
        }
        for (int i = 0; i < this.optionLists.size(); i++) {
            size += AvRingBuffer.computeMessageSize(3, (MessageLite) this.optionLists.get(i));
        }
        int numbersSize = 0;
        for (int i = 0; i < this.numbers.size(); i++) {
            numbersSize += AvRingBuffer.computeInt32SizeNoTag(((Integer) this.numbers.get(i)).intValue());
        }
        // Field 31 is sized unpacked: each element takes its varint bytes plus a two-byte tag,
        // because tag 248 is above 127. For numbers [1, 300] that is 1 + 2 data bytes plus 4 tag
        // bytes, 7 in all.
        size = size + numbersSize + (this.numbers.size() << 1);
        for (int i = 0; i < this.payloads.size(); i++) {
            size += AvRingBuffer.computeMessageSize(32, (MessageLite) this.payloads.get(i));
        }
        int total = size + extensionsSerializedSize();
        // The cached total includes extensions and unknown fields; later calls return it without
        // recomputing.
        this.memoizedSerializedSize = total + this.unknownFields.size();
        return this.memoizedSerializedSize;
    }

    @Override
    public final AbstractMessageBuilder newBuilderForType() {
        return ListMessageBuilder.newBuilder();
    }

    @Override
    public final AbstractMessageBuilder toBuilder() {
        // Copies this message into a new builder through mergeFrom.
        ListMessageBuilder builder = ListMessageBuilder.newBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(AvRingBuffer output) {
        // Called only so the memoized size is filled before any bytes are written.
        getSerializedSize();
        TaggedWrapper extensionWriter = new TaggedWrapper(this);
        if ((this.bitField0 & 1) == 1) {
            output.writeInt32(1, this.value);
        }
        for (int i = 0; i < this.items.size(); i++) {
            output.writeMessage(2, (MessageLite) this.items.get(i));
        }
        for (int i = 0; i < this.optionLists.size(); i++) {
            output.writeMessage(3, (MessageLite) this.optionLists.get(i));
        }
        // One tag is written per element, which matches the unpacked size counted above; the
        // parser accepts both the packed and the unpacked form.
        for (int i = 0; i < this.numbers.size(); i++) {
            output.writeInt32(31, ((Integer) this.numbers.get(i)).intValue());
        }
        for (int i = 0; i < this.payloads.size(); i++) {
            output.writeMessage(32, (MessageLite) this.payloads.get(i));
        }
        // Extensions go out through the TaggedWrapper with the bound 19000, after the known fields
        // and before the raw unknown bytes.
        extensionWriter.writeFieldsUpTo(19000, output);
        output.writeRawBytes(this.unknownFields);
    }
}
