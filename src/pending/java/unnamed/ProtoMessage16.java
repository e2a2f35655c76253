/*
 * Holds one tagged binary message and converts it to and from a byte stream. The parsing
 * constructor first fills defaults through initFields. It then reads tags until tag 0 or until n
 * returns false, marking scalar and singular message fields in presenceBits and collecting
 * repeated fields in lists that are made unmodifiable at the end. c() computes and caches the
 * encoded size, and f() writes the same fields in the same order, relying on c() having set
 * memoizedPackedSize. a() checks the required field and the nested messages, and caches its
 * answer.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProtoMessage16 extends t83 {
    public static final MessageParser PARSER = new MessageParser((byte) 18);
    /**
     * Built in the static block with every presence bit clear and the initFields defaults; b()
     * returns this shared instance.
     */
    public static final ProtoMessage16 DEFAULT_INSTANCE;
    /**
     * Byte length of the packedField13List entries. Only c() sets it and f() reads it as the run
     * length written after tag 106, so it stays -1 until c() runs.
     */
    public int memoizedPackedSize;
    /**
     * Cached result of a(): -1 means not computed, 0 means false and 1 means true. Once 0 or 1 is
     * stored, a() returns it without rechecking any field.
     */
    public byte memoizedIsInitialized;
    /**
     * Cached total from c(); -1 means not yet computed, and any other value is returned as is.
     */
    public int memoizedSize;
    /**
     * Assigned by each constructor; c() adds its size and f() writes it after every declared
     * field.
     */
    public final pc0 unknownFields;
    public int field11Value;
    public int field1Value;
    public int field2Value;
    public DetailMessage field3Message;
    /**
     * Every list field starts as Collections.emptyList() in initFields. During parsing, a list's
     * first entry replaces it with an ArrayList, which is wrapped unmodifiable at the end, so
     * after initFields no list is null.
     */
    public List field4List;
    public DetailMessage field5Message;
    public RepeatedMessage primaryConfig;
    public int field7Value;
    public int field8Value;
    public int field9Value;
    public int field10Value;
    public List field12List;
    /**
     * Integers of field 13, filled from both tag 104 (one value per tag) and tag 106 (a
     * length-delimited run); f() writes them back as a single run under tag 106.
     */
    public List packedField13List;
    public List field14List;
    public List field15List;
    public List field16List;
    public List field17List;
    public ItemMessage field6Message;
    /**
     * Integers of field 31. They are accepted as single values (tag 248) or as runs (tag 250), but
     * f() writes each one with its own r(31, …) call.
     */
    public List field31List;
    public List field32List;
    public List field33List;
    public List field34List;
    public List field35List;
    public RepeatedMessage secondaryConfig;
    /**
     * Presence flags whose bit order is not field order: 1 field11Value, 2 field1Value, 4
     * field2Value, 8 field3Message, 16 field9Value, 32 field5Message, 64 field10Value, 128
     * field6Message, 256 field7Value, 512 field8Value, 1024 primaryConfig, 2048 secondaryConfig.
     * c() and f() include a singular field only when its bit is set.
     */
    public int presenceBits;

    /**
     * Used for DEFAULT_INSTANCE. It resets the three caches to -1 and sets unknownFields to pc0.X,
     * but leaves all declared fields unset until initFields is called.
     */
    public ProtoMessage16() {
        this.memoizedSize = -1;
        this.memoizedIsInitialized = -1;
        this.memoizedPackedSize = -1;
        this.unknownFields = pc0.X;
    }

    static {
        ProtoMessage16 instance = new ProtoMessage16();
        DEFAULT_INSTANCE = instance;
        // initFields runs after the assignment and sets no presence bit, so c() and f() skip every
        // singular field of the default instance.
        instance.initFields();
    }

    /**
     * Takes only the unknown fields from builder.X here, and restarts the caches at -1 so size and
     * initialization are computed afresh for the new message.
     */
    public ProtoMessage16(ProtoMessage16Builder builder) {
        super(builder);
        this.memoizedSize = -1;
        this.memoizedIsInitialized = -1;
        this.memoizedPackedSize = -1;
        this.unknownFields = builder.X;
    }

    public ProtoMessage16(z81 input, zp2 extensionRegistry) {
        this.memoizedSize = -1;
        this.memoizedIsInitialized = -1;
        this.memoizedPackedSize = -1;
        try {
            // initFields must run first. It gives every list a non-null empty value, so lists for
            // tags that never appear still answer size() in a(), c() and f(), and absent scalars
            // keep their defaults.
            this.initFields();
            // unknownFieldsCodedOutput is passed to n for tags not listed below; in the finally
            // block, unknownFieldsOutput.e() becomes unknownFields.
            mc unknownFieldsOutput = pc0.q();
            mz unknownFieldsCodedOutput = mz.n(unknownFieldsOutput, 1);
            boolean done = false;
            // tracks which repeated fields already own a mutable list
            int mutableBits = 0;

            try {
                while(!done) {
                    // Each tag is the field number times 8 plus a low three-bit code. For example,
                    // 8 is field 1 with code 0, 26 is field 3 with code 2, and 322 is 40×8+2,
                    // matching the field numbers c() and f() use for primaryConfig.
                    int tag = input.n();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.presenceBits |= 2;
                            // A later occurrence of the same scalar tag overwrites the earlier
                            // value; the presence bit simply stays set.
                            this.field1Value = input.k();
                            break;
                        case 16:
                            this.presenceBits |= 4;
                            this.field2Value = input.k();
                            break;
                        case 26: {
                            DetailMessageBuilder detailBuilder = null;
                            // If field 3 was already seen, a builder is made from the earlier
                            // message and the newly parsed one is handed to its i. The builder's
                            // g() result then replaces the field, so the stored value comes from
                            // the builder rather than from the last parse alone.
                            if ((this.presenceBits & 8) == 8) {
                                detailBuilder = DetailMessage.newBuilder(this.field3Message);
                            }

                            this.field3Message = (DetailMessage)input.g(DetailMessage.PARSER, extensionRegistry);
                            if (detailBuilder != null) {
                                detailBuilder.i(this.field3Message);
                                this.field3Message = (DetailMessage)detailBuilder.g();
                            }

                            this.presenceBits |= 8;
                            break;
                        }
                        case 34:
                            // mutableBits has its own numbering, separate from presenceBits: 32
                            // field4List, 256 field12List, 512 packedField13List, 1024
                            // field17List, 16384 field31List, 65536 field14List, 131072
                            // field15List, 262144 field16List, 524288 field33List, 1048576
                            // field34List, 2097152 field35List, and the char literal mask for
                            // field32List. The first entry must swap the emptyList for an
                            // ArrayList, because adding to emptyList throws
                            // UnsupportedOperationException.
                            if ((mutableBits & 32) != 32) {
                                this.field4List = new ArrayList();
                                mutableBits |= 32;
                            }

                            this.field4List.add(input.g(EntryMessage.PARSER, extensionRegistry));
                            break;
                        case 42: {
                            DetailMessageBuilder detailBuilder = null;
                            if ((this.presenceBits & 32) == 32) {
                                detailBuilder = DetailMessage.newBuilder(this.field5Message);
                            }

                            this.field5Message = (DetailMessage)input.g(DetailMessage.PARSER, extensionRegistry);
                            if (detailBuilder != null) {
                                detailBuilder.i(this.field5Message);
                                this.field5Message = (DetailMessage)detailBuilder.g();
                            }

                            this.presenceBits |= 32;
                            break;
                        }
                        case 50: {
                            ItemMessageBuilder itemBuilder = null;
                            // Follows the same repeat handling as field 3, except that it creates
                            // an empty ItemMessageBuilder and passes the earlier value to i before
                            // the new one.
                            if ((this.presenceBits & 128) == 128) {
                                ItemMessage previous = this.field6Message;
                                itemBuilder = ItemMessageBuilder.newBuilder();
                                itemBuilder.i(previous);
                            }

                            this.field6Message = (ItemMessage)input.g(ItemMessage.PARSER, extensionRegistry);
                            if (itemBuilder != null) {
                                itemBuilder.i(this.field6Message);
                                this.field6Message = (ItemMessage)itemBuilder.g();
                            }

                            this.presenceBits |= 128;
                            break;
                        }
                        case 56:
                            this.presenceBits |= 256;
                            this.field7Value = input.k();
                            break;
                        case 64:
                            this.presenceBits |= 512;
                            this.field8Value = input.k();
                            break;
                        case 72:
                            this.presenceBits |= 16;
                            this.field9Value = input.k();
                            break;
                        case 80:
                            this.presenceBits |= 64;
                            this.field10Value = input.k();
                            break;
                        case 88:
                            // Field 11 sets bit 1 and field 9 sets bit 16, so presence bits cannot
                            // be derived from field numbers; they must stay in step with c(), f()
                            // and a().
                            this.presenceBits |= 1;
                            this.field11Value = input.k();
                            break;
                        case 98:
                            if ((mutableBits & 256) != 256) {
                                this.field12List = new ArrayList();
                                mutableBits |= 256;
                            }

                            this.field12List.add(input.g(DetailMessage.PARSER, extensionRegistry));
                            break;
                        case 104:
                            if ((mutableBits & 512) != 512) {
                                this.packedField13List = new ArrayList();
                                mutableBits |= 512;
                            }

                            // Tag 104 is field 13 with code 0 and carries one integer. It shares
                            // mutable bit 512 with tag 106, so both forms append to the same list.
                            this.packedField13List.add(input.k());
                            break;
                        case 106:
                            // Tag 106 is field 13 with code 2. The value from k() is passed to
                            // e(), whose result is kept and later given back to d(), and entries
                            // are read while c() is positive. The list is created only when at
                            // least one entry follows, so an empty run leaves the emptyList in
                            // place.
                            int oldLimit = input.e(input.k());
                            if ((mutableBits & 512) != 512 && input.c() > 0) {
                                this.packedField13List = new ArrayList();
                                mutableBits |= 512;
                            }

                            while(input.c() > 0) {
                                this.packedField13List.add(input.k());
                            }

                            input.d(oldLimit);
                            break;
                        case 114:
                            if ((mutableBits & 65536) != 65536) {
                                this.field14List = new ArrayList();
                                mutableBits |= 65536;
                            }

                            this.field14List.add(input.g(OptionList.PARSER, extensionRegistry));
                            break;
                        case 122:
                            if ((mutableBits & 131072) != 131072) {
                                this.field15List = new ArrayList();
                                mutableBits |= 131072;
                            }

                            this.field15List.add(input.g(OptionList.PARSER, extensionRegistry));
                            break;
                        case 130:
                            if ((mutableBits & 262144) != 262144) {
                                this.field16List = new ArrayList();
                                mutableBits |= 262144;
                            }

                            this.field16List.add(input.g(OptionList.PARSER, extensionRegistry));
                            break;
                        case 138:
                            if ((mutableBits & 1024) != 1024) {
                                this.field17List = new ArrayList();
                                mutableBits |= 1024;
                            }

                            this.field17List.add(input.g(ItemMessage.PARSER, extensionRegistry));
                            break;
                        case 248:
                            if ((mutableBits & 16384) != 16384) {
                                this.field31List = new ArrayList();
                                mutableBits |= 16384;
                            }

                            this.field31List.add(input.k());
                            break;
                        case 250:
                            // Handles a run for field 31 the same way tag 106 does for field 13,
                            // reusing the oldLimit variable declared in that earlier case.
                            oldLimit = input.e(input.k());
                            if ((mutableBits & 16384) != 16384 && input.c() > 0) {
                                this.field31List = new ArrayList();
                                mutableBits |= 16384;
                            }

                            while(input.c() > 0) {
                                this.field31List.add(input.k());
                            }

                            input.d(oldLimit);
                            break;
                        case 258:
                            // The char literal is promoted to int and serves as field32List's
                            // mutable bit; it must match the test in the finally block.
                            if ((mutableBits & '耀') != '耀') {
                                this.field32List = new ArrayList();
                                mutableBits |= '耀';
                            }

                            this.field32List.add(input.g(PayloadMessage.PARSER, extensionRegistry));
                            break;
                        case 266:
                            if ((mutableBits & 524288) != 524288) {
                                this.field33List = new ArrayList();
                                mutableBits |= 524288;
                            }

                            this.field33List.add(input.g(OptionList.PARSER, extensionRegistry));
                            break;
                        case 274:
                            if ((mutableBits & 1048576) != 1048576) {
                                this.field34List = new ArrayList();
                                mutableBits |= 1048576;
                            }

                            this.field34List.add(input.g(OptionList.PARSER, extensionRegistry));
                            break;
                        case 282:
                            if ((mutableBits & 2097152) != 2097152) {
                                this.field35List = new ArrayList();
                                mutableBits |= 2097152;
                            }

                            this.field35List.add(input.g(OptionList.PARSER, extensionRegistry));
                            break;
                        case 322: {
                            VariantBuilder configBuilder = null;
                            if ((this.presenceBits & 1024) == 1024) {
                                configBuilder = RepeatedMessage.toBuilder(this.primaryConfig);
                            }

                            // Tags 322 and 330 are fields 40 and 41. Both parse a RepeatedMessage
                            // and handle repeats through toBuilder, j and f, guarded by presence
                            // bits 1024 and 2048.
                            this.primaryConfig = (RepeatedMessage)input.g(RepeatedMessage.PARSER, extensionRegistry);
                            if (configBuilder != null) {
                                configBuilder.j(this.primaryConfig);
                                this.primaryConfig = (RepeatedMessage)configBuilder.f();
                            }

                            this.presenceBits |= 1024;
                            break;
                        }
                        case 330: {
                            VariantBuilder configBuilder = null;
                            if ((this.presenceBits & 2048) == 2048) {
                                configBuilder = RepeatedMessage.toBuilder(this.secondaryConfig);
                            }

                            this.secondaryConfig = (RepeatedMessage)input.g(RepeatedMessage.PARSER, extensionRegistry);
                            if (configBuilder != null) {
                                configBuilder.j(this.secondaryConfig);
                                this.secondaryConfig = (RepeatedMessage)configBuilder.f();
                            }

                            this.presenceBits |= 2048;
                            break;
                        }
                        default:
                            // Any tag not listed goes to n, including a declared field number
                            // carrying a different low code (such as tag 10 for field 1); a false
                            // return ends the loop just as tag 0 does.
                            if (!this.n(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (bv3 parseError) {
                // A parse failure carries this partly filled message in X before it is rethrown.
                parseError.X = this;
                throw parseError;
            } catch (IOException ioError) {
                // An IOException becomes a bv3 with the same message, so callers get one exception
                // type with the partial message attached.
                bv3 wrapped = new bv3(ioError.getMessage());
                wrapped.X = this;
                throw wrapped;
            } finally {
                // The finally block runs on success and on failure alike, so every list touched
                // during parsing ends up unmodifiable, while untouched lists stay as the
                // initFields empty lists.
                if ((mutableBits & 32) == 32) {
                    this.field4List = Collections.unmodifiableList(this.field4List);
                }

                if ((mutableBits & 256) == 256) {
                    this.field12List = Collections.unmodifiableList(this.field12List);
                }

                if ((mutableBits & 512) == 512) {
                    this.packedField13List = Collections.unmodifiableList(this.packedField13List);
                }

                if ((mutableBits & 65536) == 65536) {
                    this.field14List = Collections.unmodifiableList(this.field14List);
                }

                if ((mutableBits & 131072) == 131072) {
                    this.field15List = Collections.unmodifiableList(this.field15List);
                }

                if ((mutableBits & 262144) == 262144) {
                    this.field16List = Collections.unmodifiableList(this.field16List);
                }

                if ((mutableBits & 1024) == 1024) {
                    this.field17List = Collections.unmodifiableList(this.field17List);
                }

                if ((mutableBits & 16384) == 16384) {
                    this.field31List = Collections.unmodifiableList(this.field31List);
                }

                if ((mutableBits & '耀') == '耀') {
                    this.field32List = Collections.unmodifiableList(this.field32List);
                }

                if ((mutableBits & 524288) == 524288) {
                    this.field33List = Collections.unmodifiableList(this.field33List);
                }

                if ((mutableBits & 1048576) == 1048576) {
                    this.field34List = Collections.unmodifiableList(this.field34List);
                }

                if ((mutableBits & 2097152) == 2097152) {
                    this.field35List = Collections.unmodifiableList(this.field35List);
                }

                try {
                    // If k() throws IOException it is dropped, and the inner finally still sets
                    // unknownFields from unknownFieldsOutput.
                    unknownFieldsCodedOutput.k();
                } catch (IOException ignored) {
                } finally {
                    this.unknownFields = unknownFieldsOutput.e();
                }

                // m() is called only after every field, list and unknownFields has its final
                // value.
                this.m();
            }
        } catch (Throwable thrown) {
            // Every throwable, including the bv3 thrown above, is rethrown unchanged through
            // sneakyThrow, so the constructor declares no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean a() {
        // Field 2 (presence bit 4) is the only one whose absence alone fails the check. Nested
        // singular messages are checked only when their bit is set, every element of each message
        // list is checked, and the integer lists 13 and 31 are not checked. For example, with
        // field 2 absent, the first call stores 0 and returns false, and later calls return false
        // straight from the cache.
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        } else if (initialized == 0) {
            return false;
        } else if ((this.presenceBits & 4) != 4) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            if ((this.presenceBits & 8) == 8) {
                if (!this.field3Message.a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            int i;
            for(i = 0; i < this.field4List.size(); ++i) {
                if (!((EntryMessage)this.field4List.get(i)).a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            if ((this.presenceBits & 32) == 32) {
                if (!this.field5Message.a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            for(i = 0; i < this.field12List.size(); ++i) {
                if (!((DetailMessage)this.field12List.get(i)).a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            for(i = 0; i < this.field17List.size(); ++i) {
                if (!((ItemMessage)this.field17List.get(i)).a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            if ((this.presenceBits & 128) == 128) {
                if (!this.field6Message.a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            for(i = 0; i < this.field32List.size(); ++i) {
                if (!((PayloadMessage)this.field32List.get(i)).a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            for(i = 0; i < this.field14List.size(); ++i) {
                if (!((OptionList)this.field14List.get(i)).a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            for(i = 0; i < this.field15List.size(); ++i) {
                if (!((OptionList)this.field15List.get(i)).a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            for(i = 0; i < this.field16List.size(); ++i) {
                if (!((OptionList)this.field16List.get(i)).a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            for(i = 0; i < this.field33List.size(); ++i) {
                if (!((OptionList)this.field33List.get(i)).a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            for(i = 0; i < this.field34List.size(); ++i) {
                if (!((OptionList)this.field34List.get(i)).a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            for(i = 0; i < this.field35List.size(); ++i) {
                if (!((OptionList)this.field35List.get(i)).a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            if ((this.presenceBits & 1024) == 1024) {
                if (!this.primaryConfig.a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            if ((this.presenceBits & 2048) == 2048) {
                if (!this.secondaryConfig.a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            // i() is the last gate, and a false answer there caches 0 even when every field
            // passed.
            if (!this.i()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }
    }

    @Override
    public final o2 b() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int c() {
        // Once this is not -1, the size is returned without walking the fields again.
        int memoized = this.memoizedSize;
        if (memoized != -1) {
            return memoized;
        } else {
            // Scalars are counted with b(number, value) and messages with d(number, message), each
            // only when its presence bit is set; each list entry is counted with its own field
            // number.
            int size = (this.presenceBits & 2) == 2 ? mz.b(1, this.field1Value) : 0;
            if ((this.presenceBits & 4) == 4) {
                size += mz.b(2, this.field2Value);
            }

            if ((this.presenceBits & 8) == 8) {
                size += mz.d(3, this.field3Message);
            }

            int index;
            for(index = 0; index < this.field4List.size(); ++index) {
                size += mz.d(4, (o2)this.field4List.get(index));
            }

            if ((this.presenceBits & 32) == 32) {
                size += mz.d(5, this.field5Message);
            }

            if ((this.presenceBits & 128) == 128) {
                size += mz.d(6, this.field6Message);
            }

            if ((this.presenceBits & 256) == 256) {
                size += mz.b(7, this.field7Value);
            }

            if ((this.presenceBits & 512) == 512) {
                size += mz.b(8, this.field8Value);
            }

            if ((this.presenceBits & 16) == 16) {
                size += mz.b(9, this.field9Value);
            }

            if ((this.presenceBits & 64) == 64) {
                size += mz.b(10, this.field10Value);
            }

            if ((this.presenceBits & 1) == 1) {
                size += mz.b(11, this.field11Value);
            }

            for(index = 0; index < this.field12List.size(); ++index) {
                size += mz.d(12, (o2)this.field12List.get(index));
            }

            // Field 13 is sized as one run. The entries' sizes are summed into packedSize, and if
            // there is any entry, one byte for tag 106 (below 128) and c(packedSize) for the
            // length are added. For example, three entries sized 1 each give packedSize 3 and add
            // 3 + 1 + c(3).
            int packedSize = 0;

            for(index = 0; index < this.packedField13List.size(); ++index) {
                packedSize += mz.c((Integer)this.packedField13List.get(index));
            }

            size += packedSize;
            if (!this.packedField13List.isEmpty()) {
                ++size;
                size += mz.c(packedSize);
            }

            // Stored even when it is 0, because f() reads it and writes it as the length of field
            // 13's run.
            this.memoizedPackedSize = packedSize;

            for(index = 0; index < this.field14List.size(); ++index) {
                size += mz.d(14, (o2)this.field14List.get(index));
            }

            for(index = 0; index < this.field15List.size(); ++index) {
                size += mz.d(15, (o2)this.field15List.get(index));
            }

            for(index = 0; index < this.field16List.size(); ++index) {
                size += mz.d(16, (o2)this.field16List.get(index));
            }

            for(index = 0; index < this.field17List.size(); ++index) {
                size += mz.d(17, (o2)this.field17List.get(index));
            }

            // Field 31 is sized per entry rather than as a run; for example, two entries whose
            // data sizes are 1 and 2 add 3 + 2×2 = 7.
            int field31DataSize = 0;

            for(index = 0; index < this.field31List.size(); ++index) {
                field31DataSize += mz.c((Integer)this.field31List.get(index));
            }

            // each field 31 entry carries a two-byte tag
            size = size + field31DataSize + 2 * this.field31List.size();

            for(index = 0; index < this.field32List.size(); ++index) {
                size += mz.d(32, (o2)this.field32List.get(index));
            }

            for(index = 0; index < this.field33List.size(); ++index) {
                size += mz.d(33, (o2)this.field33List.get(index));
            }

            for(index = 0; index < this.field34List.size(); ++index) {
                size += mz.d(34, (o2)this.field34List.get(index));
            }

            for(index = 0; index < this.field35List.size(); ++index) {
                size += mz.d(35, (o2)this.field35List.get(index));
            }

            if ((this.presenceBits & 1024) == 1024) {
                size += mz.d(40, this.primaryConfig);
            }

            if ((this.presenceBits & 2048) == 2048) {
                size += mz.d(41, this.secondaryConfig);
            }

            // The result of j() and the size of the unknown fields are added last, and the total
            // is then cached.
            size += this.j();
            size += this.unknownFields.size();
            this.memoizedSize = size;
            return size;
        }
    }

    @Override
    public final p83 d() {
        // Returns a new builder with nothing copied from this message.
        return ProtoMessage16Builder.newBuilder();
    }

    @Override
    public final p83 e() {
        // Unlike d(), this builder is handed this message through i before it is returned.
        ProtoMessage16Builder builder = ProtoMessage16Builder.newBuilder();
        builder.i(this);
        return builder;
    }

    @Override
    public final void f(mz output) {
        // c() must run first. Besides caching the size, it sets memoizedPackedSize, which the
        // field 13 prefix below writes as the run length; without this call the initial -1 would
        // be written.
        this.c();
        zja extensionWriter = new zja(this);
        // Fields are written in the same order c() counts them: 1 through 12, then 13, 14 to 17,
        // 31 to 35, 40 and 41.
        if ((this.presenceBits & 2) == 2) {
            output.r(1, this.field1Value);
        }

        if ((this.presenceBits & 4) == 4) {
            output.r(2, this.field2Value);
        }

        if ((this.presenceBits & 8) == 8) {
            output.t(3, this.field3Message);
        }

        int index;
        for(index = 0; index < this.field4List.size(); ++index) {
            output.t(4, (o2)this.field4List.get(index));
        }

        if ((this.presenceBits & 32) == 32) {
            output.t(5, this.field5Message);
        }

        if ((this.presenceBits & 128) == 128) {
            output.t(6, this.field6Message);
        }

        if ((this.presenceBits & 256) == 256) {
            output.r(7, this.field7Value);
        }

        if ((this.presenceBits & 512) == 512) {
            output.r(8, this.field8Value);
        }

        if ((this.presenceBits & 16) == 16) {
            output.r(9, this.field9Value);
        }

        if ((this.presenceBits & 64) == 64) {
            output.r(10, this.field10Value);
        }

        if ((this.presenceBits & 1) == 1) {
            output.r(11, this.field11Value);
        }

        for(index = 0; index < this.field12List.size(); ++index) {
            output.t(12, (o2)this.field12List.get(index));
        }

        // Field 13 is written as tag 106 and the run length from c(), followed by each integer
        // through s() with no tag of its own; an empty list writes nothing.
        if (this.packedField13List.size() > 0) {
            output.A(106);
            output.A(this.memoizedPackedSize);
        }

        for(index = 0; index < this.packedField13List.size(); ++index) {
            output.s((Integer)this.packedField13List.get(index));
        }

        for(index = 0; index < this.field14List.size(); ++index) {
            output.t(14, (o2)this.field14List.get(index));
        }

        for(index = 0; index < this.field15List.size(); ++index) {
            output.t(15, (o2)this.field15List.get(index));
        }

        for(index = 0; index < this.field16List.size(); ++index) {
            output.t(16, (o2)this.field16List.get(index));
        }

        for(index = 0; index < this.field17List.size(); ++index) {
            output.t(17, (o2)this.field17List.get(index));
        }

        // Each field 31 entry gets its own r(31, …) call, unlike field 13, which matches the
        // per-entry tag bytes counted in c().
        for(index = 0; index < this.field31List.size(); ++index) {
            output.r(31, (Integer)this.field31List.get(index));
        }

        for(index = 0; index < this.field32List.size(); ++index) {
            output.t(32, (o2)this.field32List.get(index));
        }

        for(index = 0; index < this.field33List.size(); ++index) {
            output.t(33, (o2)this.field33List.get(index));
        }

        for(index = 0; index < this.field34List.size(); ++index) {
            output.t(34, (o2)this.field34List.get(index));
        }

        for(index = 0; index < this.field35List.size(); ++index) {
            output.t(35, (o2)this.field35List.get(index));
        }

        if ((this.presenceBits & 1024) == 1024) {
            output.t(40, this.primaryConfig);
        }

        if ((this.presenceBits & 2048) == 2048) {
            output.t(41, this.secondaryConfig);
        }

        // Called after field 41 and before the unknown fields, which are written last.
        extensionWriter.V(19000, output);
        output.w(this.unknownFields);
    }

    public final void initFields() {
        // field11Value and field1Value get non-zero defaults that a parsed message keeps when tags
        // 88 or 8 are absent. Their presence bits stay clear, so c() and f() skip them.
        this.field11Value = 518;
        this.field1Value = 2054;
        this.field2Value = 0;
        this.field3Message = DetailMessage.DEFAULT_INSTANCE;
        this.field9Value = 0;
        this.field4List = Collections.emptyList();
        this.field5Message = DetailMessage.DEFAULT_INSTANCE;
        this.field10Value = 0;
        this.field12List = Collections.emptyList();
        this.packedField13List = Collections.emptyList();
        this.field17List = Collections.emptyList();
        this.field6Message = ItemMessage.DEFAULT_INSTANCE;
        this.field7Value = 0;
        this.field8Value = 0;
        this.field31List = Collections.emptyList();
        this.field32List = Collections.emptyList();
        this.field14List = Collections.emptyList();
        this.field15List = Collections.emptyList();
        this.field16List = Collections.emptyList();
        this.field33List = Collections.emptyList();
        this.field34List = Collections.emptyList();
        this.field35List = Collections.emptyList();
        this.primaryConfig = RepeatedMessage.DEFAULT_INSTANCE;
        // secondaryConfig starts as the same RepeatedMessage default instance as primaryConfig.
        this.secondaryConfig = this.primaryConfig;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged.
        // No RuntimeException is ever returned; the return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
