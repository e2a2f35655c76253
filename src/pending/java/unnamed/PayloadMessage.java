/*
 * Protocol-buffer style message with two optional fields: field 1, an int32 value, and field 2, a
 * DataBlob of bytes, with their presence tracked in bits 1 and 2 of bitField0. The stream
 * constructor fills the fields and keeps any other fields in unknownFields. getSerializedSize
 * computes and caches the encoded length, and writeTo emits the present fields followed by the
 * unknown ones. isInitialized reports the message as complete only when both fields are present,
 * and caches that answer.
 */
package unnamed;

import java.io.IOException;

public final class PayloadMessage extends ProtoMessage {
    public static final MessageParser PARSER = new MessageParser((byte) 9);
    /**
     * Shared empty instance with value 0, empty data and no presence bits set.
     */
    public static final PayloadMessage DEFAULT_INSTANCE;
    public int bitField0;
    public int value;
    public DataBlob data;
    public final UnknownFieldSet unknownFields;
    /**
     * -1 means not yet computed, while 1 and 0 cache the answer of isInitialized.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * Stays -1 until getSerializedSize first runs; that size is then returned on every later call.
     */
    public int memoizedSerializedSize = -1;
    static {
        DEFAULT_INSTANCE = new PayloadMessage();
        DEFAULT_INSTANCE.value = 0;
        DEFAULT_INSTANCE.data = UnknownFieldSet.EMPTY;
    }

    public PayloadMessage() {
        super();
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    /**
     * Copies only the builder's unknown fields; value, data and the presence bits keep their
     * defaults.
     */
    public PayloadMessage(PayloadMessageBuilder builder) {
        super();
        this.unknownFields = builder.unknownFields;
    }

    /**
     * Parsing stops at tag 0 or when skipField reports that the message has ended, and
     * unrecognized fields are copied into unknownFieldsOutput.
     */
    public PayloadMessage(CodedInputStream input) {
        try {
            boolean done = false;
            this.value = 0;
            this.data = UnknownFieldSet.EMPTY;
            UnknownFieldSetBuilder unknownFieldsBuilder = new UnknownFieldSetBuilder((byte) 0);
            AvRingBuffer unknownFieldsOutput = AvRingBuffer.newInstance(unknownFieldsBuilder, 1);
            try {
                while (!done) {
                    try {
                        // Tag 8 is field 1 with varint wire type and tag 18 is field 2 with
                        // length-delimited wire type; if a field repeats, the last value read
                        // wins.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.bitField0 |= 1;
                            this.value = input.readInt32();
                        } else if (tag == 18) {
                            this.bitField0 |= 2;
                            this.data = input.readBytes();
                        } else if (!input.skipField(tag, unknownFieldsOutput)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message travels with the exception, and other I/O
                        // errors are wrapped the same way.
                        e.unfinishedMessage = this;
                        throw e;
                    } catch (IOException e) {
                        InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                        wrapped.unfinishedMessage = this;
                        throw wrapped;
                    }
                }
            } finally {
                // Runs even when parsing fails, so unknownFields is always assigned with whatever
                // was read.
                try {
                    unknownFieldsOutput.flush();
                } catch (IOException ignored) {
                } finally {
                    this.unknownFields = unknownFieldsBuilder.internalBuildGroupeable();
                }
            }
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, whether checked or not.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized$iv = this.memoizedIsInitialized;
        if (isInitialized$iv == 1) {
            return true;
        } else if (isInitialized$iv == 0) {
            return false;
        } else if ((this.bitField0 & 1) == 1) {
            if ((this.bitField0 & 2) == 2) {
                this.memoizedIsInitialized = (byte)1;
                return true;
            } else {
                this.memoizedIsInitialized = (byte)0;
                return false;
            }
        } else {
            this.memoizedIsInitialized = (byte)0;
            return false;
        }
    }

    @Override
    public final int getSerializedSize() {
        int size$iv = this.memoizedSerializedSize;
        if (size$iv != -1) {
            return size$iv;
        } else {
            size$iv = 0;
            if ((this.bitField0 & 1) == 1) {
                size$iv += AvRingBuffer.computeInt32Size(1, this.value);
            }

            if ((this.bitField0 & 2) == 2) {
                DataBlob blob = this.data;
                int protobufSize$iv = blob.size();
                // Tag, varint length and raw bytes; e.g. a 5-byte blob adds computeTagSize(2),
                // plus the size of the length prefix, plus 5.
                size$iv += AvRingBuffer.computeTagSize(2) + AvRingBuffer.computeUInt32SizeNoTag(protobufSize$iv) + protobufSize$iv;
            }

            int serializedSize$iv = size$iv + this.unknownFields.size();
            this.memoizedSerializedSize = serializedSize$iv;
            return serializedSize$iv;
        }
    }

    @Override
    public final ProtoBuilder newBuilder() {
        // Returns a fresh builder whose data is set to the empty value; toBuilder then merges this
        // message's fields into the same kind of builder.
        PayloadMessageBuilder builder = new PayloadMessageBuilder((byte)1);
        builder.data = UnknownFieldSet.EMPTY;
        return builder;
    }

    @Override
    public final ProtoBuilder toBuilder() {
        PayloadMessageBuilder builder = new PayloadMessageBuilder((byte)1);
        builder.data = UnknownFieldSet.EMPTY;
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(AvRingBuffer output) {
        // Makes sure the size is computed and cached before any bytes are written.
        this.getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            output.writeInt32(1, this.value);
        }

        if ((this.bitField0 & 2) == 2) {
            DataBlob blob = this.data;
            output.writeTag(2, 2);
            output.writeUInt32NoTag(blob.size());
            output.writeRawBytes(blob);
        }

        // Unknown fields are written last, after the known fields in field-number order.
        output.writeRawBytes(this.unknownFields);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
