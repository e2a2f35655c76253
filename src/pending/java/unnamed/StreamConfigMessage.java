/*
 * Represents a protocol-buffer message with three optional submessages, header, body and footer as
 * fields 1 to 3, and a repeated list of ClassProto items as field 4. The parsing constructor reads
 * tagged fields from a z81 stream, merges repeated occurrences of a singular field and sends
 * unknown tags to an unknown-field set. Presence of the three singular fields is tracked in
 * bitField0, which a, c and f all consult. Validity and serialized size are each computed once and
 * then memoized.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StreamConfigMessage extends GeneratedMessageBase {
    public static final StreamConfigMessage DEFAULT_INSTANCE;
    public static final MessageParser PARSER;
    /**
     * Bit 1 marks header, bit 2 body and bit 4 footer as set; absent fields are skipped when
     * checking, sizing and writing.
     */
    public int bitField0;
    /**
     * -1 means not yet checked, 0 invalid and 1 valid; only a() sets it.
     */
    public byte memoizedIsInitialized;
    /**
     * Stays -1 until c() first computes the size.
     */
    public int memoizedSerializedSize;
    public final pc0 unknownFields;


    public ThreeVariant header;

    public OneVariant body;

    public Footer footer;

    public List items;

    static {
        // The default instance is given default submessages and an empty item list here, because
        // the no-argument constructor leaves those fields null.
        PARSER = new MessageParser((byte) 17);
        StreamConfigMessage streamConfigMessage = new StreamConfigMessage();
        DEFAULT_INSTANCE = streamConfigMessage;
        streamConfigMessage.header = ThreeVariant.DEFAULT_INSTANCE;
        streamConfigMessage.body = OneVariant.DEFAULT_INSTANCE;
        streamConfigMessage.footer = Footer.DEFAULT_INSTANCE;
        streamConfigMessage.items = Collections.EMPTY_LIST;
    }

    public StreamConfigMessage() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = pc0.X;
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring it by using an unchecked
     * generic cast; callers write throw rethrow(t) so the statement is known to end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Only unknownFields is taken from the builder directly here; the rest goes through the
     * superclass constructor.
     */
    public StreamConfigMessage(StreamConfigBuilder streamConfigBuilder) {
        super(streamConfigBuilder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = streamConfigBuilder.unknownFields;
    }

    public StreamConfigMessage(z81 input, zp2 extensionRegistry) {
        try {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.header = ThreeVariant.DEFAULT_INSTANCE;
            this.body = OneVariant.DEFAULT_INSTANCE;
            this.footer = Footer.DEFAULT_INSTANCE;
            this.items = Collections.EMPTY_LIST;
            // Unknown fields are written through newInstance into unknownFieldSetBuilder and
            // become unknownFields in the finally block.
            UnknownFieldSetBuilder unknownFieldSetBuilder = new UnknownFieldSetBuilder((byte) 0);
            mz newInstance = mz.n(unknownFieldSetBuilder, 1);
            // Bit 8 of i records that items has been replaced by a mutable ArrayList, so the list
            // is created once and wrapped as unmodifiable at the end.
            int i = 0;
            boolean z = false;
            try {
                while (!z) {
                    try {
                        // Tags 10, 18, 26 and 34 are fields 1 to 4
                        int readTag = input.n();
                        // A zero tag ends the loop; each recognised tag is the field number times
                        // eight plus wire type 2, so 10 is field 1 and 34 is field 4.
                        if (readTag != 0) {
                            if (readTag != 10) {
                                if (readTag != 18) {
                                    if (readTag != 26) {
                                        if (readTag != 34) {
                                            // If parseUnknownField returns false, parsing ends the
                                            // same way as with a zero tag, by falling through to z
                                            // = true.
                                            if (parseUnknownField(input, newInstance, extensionRegistry, readTag)) {
                                                continue;
                                            }
                                        } else {
                                            if ((i & 8) != 8) {
                                                this.items = new ArrayList();
                                                i |= 8;
                                            }
                                            // Each field-4 occurrence appends one parsed
                                            // ClassProto, so the items keep stream order.
                                            this.items.add(input.g(ClassProto.PARSER, extensionRegistry));
                                            continue;
                                        }


                                    } else {
                                        FooterBuilder builderByNewBuilderForType = null;
                                        // If a footer was already read, the new one is merged into
                                        // a builder that holds the old one, so a repeated field 3
                                        // combines both instead of replacing.
                                        if ((this.bitField0 & 4) == 4) {
                                            Footer footer = this.footer;
                                            footer.getClass();
                                            builderByNewBuilderForType = FooterBuilder.newBuilder();
                                            builderByNewBuilderForType.mergeFrom(footer);
                                        }
                                        Footer footer2 = (Footer) input.g(Footer.PARSER, extensionRegistry);
                                        this.footer = footer2;
                                        if (builderByNewBuilderForType != null) {
                                            builderByNewBuilderForType.mergeFrom(footer2);
                                            this.footer = builderByNewBuilderForType.build();
                                        }
                                        this.bitField0 |= 4;
                                        continue;
                                    }
                                } else {
                                    VariantBuilder variantBuilder = null;

                                    // Same merge rule for body, using a VariantBuilder constructed
                                    // with byte 1 whose items start empty.
                                    if ((this.bitField0 & 2) == 2) {
                                        OneVariant oneVariant = this.body;
                                        oneVariant.getClass();
                                        variantBuilder = new VariantBuilder((byte) 1);


                                        variantBuilder.items = Collections.EMPTY_LIST;
                                        variantBuilder.mergeOneVariant(oneVariant);
                                    }
                                    OneVariant oneVariant2 = (OneVariant) input.g(OneVariant.PARSER, extensionRegistry);
                                    this.body = oneVariant2;
                                    if (variantBuilder != null) {
                                        variantBuilder.mergeOneVariant(oneVariant2);
                                        this.body = variantBuilder.buildOneVariant();
                                    }
                                    this.bitField0 |= 2;
                                    continue;
                                }


                            } else {
                                VariantBuilder variantBuilder = null;

                                // Same merge rule for header, using a VariantBuilder constructed
                                // with byte 3 whose items are set to cd4.Y before merging.
                                if ((this.bitField0 & 1) == 1) {
                                    ThreeVariant threeVariant = this.header;
                                    threeVariant.getClass();


                                    variantBuilder = new VariantBuilder((byte) 3);
                                    variantBuilder.items = cd4.Y;

                                    variantBuilder.mergeThreeVariant(threeVariant);
                                }
                                ThreeVariant threeVariant2 = (ThreeVariant) input.g(ThreeVariant.PARSER, extensionRegistry);
                                this.header = threeVariant2;
                                if (variantBuilder != null) {

                                    variantBuilder.mergeThreeVariant(threeVariant2);
                                    this.header = variantBuilder.buildThreeVariant();
                                }
                                this.bitField0 |= 1;
                                continue;
                            }
                        }
                        z = true;
                    } catch (bv3 e2) {
                        // A parse error carries this partly built message in its X field; any
                        // other IOException is wrapped in a bv3 with the same attachment.
                        e2.X = this;
                        throw e2;
                    } catch (IOException e) {
                        bv3 invalidProtocolBufferException = new bv3(e.getMessage());
                        invalidProtocolBufferException.X = this;
                        throw invalidProtocolBufferException;
                    }
                }
            } finally {
                // The finally block runs on success and on failure, so the item list is frozen,
                // unknown fields are built and makeImmutable runs even for a partial message.
                if ((i & 8) == 8) {
                    this.items = Collections.unmodifiableList(this.items);
                }
                try {
                    // An IOException from flushing newInstance is ignored, and the inner finally
                    // still builds unknownFields.
                    newInstance.p();
                } catch (IOException unused) {

                } finally {
                    this.unknownFields = unknownFieldSetBuilder.build();
                }
                makeImmutable();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final boolean a() {

        // Returns the cached answer when there is one; otherwise checks the body, the footer,
        // every item and the extensions, stops at the first failure and caches the outcome.
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        if ((this.bitField0 & 2) == 2 && !this.body.a()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        if ((this.bitField0 & 4) == 4 && !this.footer.a()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        for (int i = 0; i < this.items.size(); i++) {
            if (!((ClassProto) this.items.get(i)).a()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }
        if (!extensionsAreInitialized()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final o2 b() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int c() {
        // The size is the sum of each present field's encoded size, every item, the extensions and
        // the unknown fields; it is cached, and nothing here clears the cache.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        int computeMessageSize = (this.bitField0 & 1) == 1 ? mz.d(1, this.header) : 0;
        if ((this.bitField0 & 2) == 2) {
            computeMessageSize += mz.d(2, this.body);
        }
        if ((this.bitField0 & 4) == 4) {
            computeMessageSize += mz.d(3, this.footer);
        }
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            computeMessageSize += mz.d(4, (o2) this.items.get(i2));
        }
        int extensionsSerializedSize = getExtensionsSerializedSize() + computeMessageSize;
        int size = this.unknownFields.size() + extensionsSerializedSize;
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * d returns a new empty builder, while e returns a builder already merged from this message.
     */
    @Override
    public final AbstractBuilder d() {
        return StreamConfigBuilder.newBuilder();
    }

    @Override
    public final AbstractBuilder e() {
        StreamConfigBuilder newBuilder = StreamConfigBuilder.newBuilder();
        newBuilder.mergeFrom(this);
        return newBuilder;
    }

    @Override
    public final void f(mz output) {
        // c() runs first so the size of this message is memoized before any field is written.
        c();
        TaggedWrapper taggedWrapper = new TaggedWrapper(this);
        // Fields are written in field-number order 1 to 4, then TaggedWrapper.writeFieldsUpTo runs
        // with the bound 200, then the stored unknown fields are written.
        if ((this.bitField0 & 1) == 1) {
            output.t(1, this.header);
        }
        if ((this.bitField0 & 2) == 2) {
            output.t(2, this.body);
        }
        if ((this.bitField0 & 4) == 4) {
            output.t(3, this.footer);
        }
        for (int i = 0; i < this.items.size(); i++) {
            output.t(4, (o2) this.items.get(i));
        }
        taggedWrapper.writeFieldsUpTo(200, output);
        output.w(this.unknownFields);
    }
}
