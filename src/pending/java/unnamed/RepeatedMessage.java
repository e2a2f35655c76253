/*
 * Protocol-buffer message whose only declared field is a repeated Item message under field number
 * 1, held in items_ alongside any unrecognised fields. The parsing constructor reads tags into a
 * mutable list, then freezes it. getSerializedSize and isInitialized cache their answers. Builders
 * come from VariantBuilder, seeded with an empty item list.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RepeatedMessage extends AbstractMessage {
    public static final MessageParser PARSER = new MessageParser((byte) 11);
    public static final RepeatedMessage DEFAULT_INSTANCE = new RepeatedMessage();
    public final UnknownFieldSet unknownFields;
    public List items_;
    /**
     * -1 means not yet computed; 0 and 1 cache false and true.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 until getSerializedSize runs once.
     */
    public int memoizedSerializedSize = -1;

    public RepeatedMessage() {
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    /**
     * A fresh builder starts with an empty item list, then mergeZeroVariant copies in the
     * prototype's contents.
     */
    public static VariantBuilder toBuilder(RepeatedMessage prototype) {
        VariantBuilder builder = new VariantBuilder((byte) 0);
        builder.items = Collections.EMPTY_LIST;
        builder.mergeZeroVariant(prototype);
        return builder;
    }

    public RepeatedMessage(VariantBuilder builder) {
        this.unknownFields = builder.unknownFields;
    }

    public RepeatedMessage(CodedInputStream input, ExtensionRegistry registry) throws InvalidProtocolBufferException {
        this.items_ = Collections.EMPTY_LIST;
        UnknownFieldSetBuilder unknownFieldSetBuilder = new UnknownFieldSetBuilder((byte) 0);
        CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(unknownFieldSetBuilder, 1);
        boolean done = false;
        int bits = 0;
        try {
            while (!done) {
                try {
                    int tag = input.readTag();
                    if (tag != 0) {
                        // Tag 10 is field 1 with wire type 2, length-delimited: (1 << 3) | 2. The
                        // list is allocated only on the first such item, and bit 0 of bits records
                        // that it has been.
                        if (tag == 10) {
                            if ((bits & 1) != 1) {
                                this.items_ = new ArrayList();
                                bits = 1;
                            }
                            this.items_.add(input.readMessage(Item.PARSER, registry));
                            continue;
                        }
                        // Other tags go into the unknown-field buffer. Tag 0 (end of input) or a
                        // false result from parseUnknownField ends the loop.
                        if (input.parseUnknownField(tag, unknownFieldsOutput)) {
                            continue;
                        }
                    }
                    done = true;
                } catch (InvalidProtocolBufferException e) {
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException e2) {
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                    invalidProtocolBufferException.unfinishedMessage = this;
                    throw invalidProtocolBufferException;
                }
            }
        } finally {
            // Runs on success and on failure alike. A list built here is made unmodifiable, and
            // buffered unknown fields are flushed and built. A flush error is ignored so that
            // unknownFields is still assigned.
            if ((bits & 1) == 1) {
                this.items_ = Collections.unmodifiableList(this.items_);
            }
            try {
                unknownFieldsOutput.flush();
            } catch (IOException e4) {
            } finally {
                this.unknownFields = unknownFieldSetBuilder.build();
            }
        }
    }

    @Override
    public final int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        int size = 0;
        // Each item adds its tag, length prefix and body; for example, two items with 3- and
        // 5-byte bodies give (1+1+3) + (1+1+5) = 12 bytes, plus the unknown fields.
        for (int i2 = 0; i2 < this.items_.size(); i2++) {
            size += CodedOutputStream.computeMessageSize(1, (MessageLite) this.items_.get(i2));
        }
        int size2 = size + this.unknownFields.size();
        this.memoizedSerializedSize = size2;
        return size2;
    }

    @Override
    public final AbstractMessageBuilder newBuilderForType() {
        VariantBuilder builder = new VariantBuilder((byte) 0);
        builder.items = Collections.EMPTY_LIST;
        return builder;
    }

    @Override
    public final AbstractMessageBuilder toBuilder() {
        return toBuilder(this);
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
        // Computes and caches the size before any bytes are written.
        getSerializedSize();
        for (int i = 0; i < this.items_.size(); i++) {
            output.writeMessage(1, (MessageLite) this.items_.get(i));
        }
        output.writeUnknownFields(this.unknownFields);
    }

    @Override
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        // One uninitialised item makes the whole message uninitialised; an empty list counts as
        // initialised.
        for (int i = 0; i < this.items_.size(); i++) {
            if (!((Item) this.items_.get(i)).isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    static {
        // DEFAULT_INSTANCE is built with the no-argument constructor, which does not set items_.
        // This assignment gives it an empty list, so it reports zero items.
        DEFAULT_INSTANCE.items_ = Collections.EMPTY_LIST;
    }
}
