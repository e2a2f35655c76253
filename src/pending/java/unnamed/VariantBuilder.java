/*
 * Builds one of four message types chosen by the type byte: 0 for RepeatedMessage, 1 for
 * OneVariant, 2 for TwoVariant and any other value for ThreeVariant. Parsing in d, merging in e
 * and cloning all funnel into the per-type merge method, and building in c funnels into the
 * per-type build method. The builder and its messages share one items list. Bit 0 of bitField
 * marks that items is a copy this builder made and may append to. Merges reuse an incoming list
 * until something must be appended, and builds wrap an owned list so a message never shares a list
 * the builder will later change.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VariantBuilder extends p83 implements m05 {
    /**
     * Must be non-null before any merge or build: the constructor leaves it null, while clone sets
     * it. For type 3 it must be a dd4, because the type 3 methods cast it.
     */
    public List items;
    /**
     * Only bit 0 is used. Set means items is a list this builder created; clear means items may be
     * shared with a message, or be an unmodifiable or empty list.
     */
    public int bitField;

    /**
     * Values other than 0, 1 and 2 all act as 3, and clone turns them into a builder of type 3.
     */
    public final byte type;

    public VariantBuilder(byte type) {
        super();
        this.type = type;
    }

    @Override
    public final o2 c() {
        switch (this.type) {
            case 0: {
                RepeatedMessage message = this.buildZeroVariant();
                if (!message.a()) {
                    throw new yb1();
                }
                return message;
            }
            case 1: {
                OneVariant message = this.buildOneVariant();
                if (!message.a()) {
                    throw new yb1();
                }
                return message;
            }
            case 2: {
                TwoVariant message = this.buildTwoVariant();
                if (!message.a()) {
                    throw new yb1();
                }
                return message;
            }
            default: {
                ThreeVariant message = this.buildThreeVariant();
                if (!message.a()) {
                    throw new yb1();
                }
                return message;
            }
        }
    }

    @Override
    public final Object clone() {
        VariantBuilder builder = null;
        switch (this.type) {
            case 0: {
                builder = new VariantBuilder((byte) 0);
                builder.items = Collections.emptyList();
                // Building first wraps this builder's list; the empty new builder then takes that
                // list by reference with bit 0 clear, so the next append on either builder copies
                // first.
                builder.mergeZeroVariant(this.buildZeroVariant());
                break;
            }
            case 1: {
                builder = new VariantBuilder((byte) 1);
                builder.items = Collections.emptyList();
                builder.mergeOneVariant(this.buildOneVariant());
                break;
            }
            case 2: {
                builder = new VariantBuilder((byte) 2);
                builder.items = Collections.emptyList();
                builder.mergeTwoVariant(this.buildTwoVariant());
                break;
            }
            default: {
                builder = new VariantBuilder((byte) 3);
                builder.items = cd4.Y;
                builder.mergeThreeVariant(this.buildThreeVariant());
                break;
            }
        }
        return builder;
    }

    @Override
    public final p83 d(z81 input, zp2 registry) {
        try {
            RepeatedMessage firstObject = null;
            OneVariant secondObject = null;
            TwoVariant thirdObject = null;
            ThreeVariant fourthObject = null;
            switch (this.type) {
                case 0: {
                    try {
                        try {
                            firstObject = new RepeatedMessage(input, registry);
                        } catch (bv3 exception) {
                            firstObject = (RepeatedMessage) exception.X;
                            throw exception;
                        }
                    } finally {
                        if (firstObject != null) {
                            this.mergeZeroVariant(firstObject);
                        }
                    }
                    break;
                }
                case 1: {
                    try {
                        try {
                            secondObject = new OneVariant(input, registry);
                        } catch (bv3 exception) {
                            secondObject = (OneVariant) exception.X;
                            throw exception;
                        }
                    } finally {
                        if (secondObject != null) {
                            this.mergeOneVariant(secondObject);
                        }
                    }
                    break;
                }
                case 2: {
                    try {
                        try {
                            thirdObject = new TwoVariant(input, registry);
                        } catch (bv3 exception) {
                            thirdObject = (TwoVariant) exception.X;
                            throw exception;
                        }
                    } finally {
                        if (thirdObject != null) {
                            this.mergeTwoVariant(thirdObject);
                        }
                    }
                    break;
                }
                default: {
                    try {
                        try {
                            // Unlike the other three, this type is parsed without the registry.
                            fourthObject = new ThreeVariant(input);
                        } catch (bv3 exception) {
                            fourthObject = (ThreeVariant) exception.X;
                            throw exception;
                        }
                    } finally {
                        if (fourthObject != null) {
                            this.mergeThreeVariant(fourthObject);
                        }
                    }
                    break;
                }

            }
            return this;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final p83 e(w83 message1) {
        switch (this.type) {
            case 0: {
                this.mergeZeroVariant((RepeatedMessage) message1);
                break;
            }
            case 1: {
                this.mergeOneVariant((OneVariant) message1);
                break;
            }
            case 2: {
                this.mergeTwoVariant((TwoVariant) message1);
                break;
            }
            default: {
                this.mergeThreeVariant((ThreeVariant) message1);
                break;
            }
        }
        return this;
    }

    public final RepeatedMessage buildZeroVariant() {
        RepeatedMessage message = new RepeatedMessage(this);
        // If the builder owns a mutable copy, the copy is wrapped and the bit cleared, so a later
        // merge copies before appending instead of changing the list the message now shares.
        if ((this.bitField & 1) == 1) {
            this.items = Collections.unmodifiableList(this.items);
            this.bitField &= -2;
        }

        message.items = this.items;
        return message;
    }

    public final OneVariant buildOneVariant() {
        OneVariant message = new OneVariant(this);
        if ((this.bitField & 1) == 1) {
            this.items = Collections.unmodifiableList(this.items);
            this.bitField &= -2;
        }

        message.items = this.items;
        return message;
    }

    public final ThreeVariant buildThreeVariant() {
        ThreeVariant earlierObject = new ThreeVariant(this);
        if ((this.bitField & 1) == 1) {
            // For type 3 the owned list is replaced with the result of its m() instead of an
            // unmodifiable wrapper.
            this.items = ((dd4) this.items).m();
            this.bitField &= -2;
        }

        earlierObject.items = (dd4) this.items;
        return earlierObject;
    }

    public final TwoVariant buildTwoVariant() {
        TwoVariant elderObject = new TwoVariant(this);
        if ((this.bitField & 1) == 1) {
            this.items = Collections.unmodifiableList(this.items);
            this.bitField &= -2;
        }

        elderObject.items = this.items;
        return elderObject;
    }

    public final void mergeZeroVariant(RepeatedMessage message) {
        // Merging the default instance changes nothing at all.
        if (message == RepeatedMessage.DEFAULT_INSTANCE)
            return;

        if (!message.items.isEmpty()) {
            // An empty builder adopts the incoming list by reference. For example, merging [a, b]
            // into an empty builder shares that list; a later merge of [c] copies it into a new
            // ArrayList [a, b, c] and sets bit 0, leaving the first message's list untouched.
            if (this.items.isEmpty()) {
                this.items = message.items;
                this.bitField &= -2;
            } else {
                // The copy is made only once: while bit 0 stays set, later merges append straight
                // to the owned list.
                if ((this.bitField & 1) != 1) {
                    this.items = new ArrayList(this.items);
                    this.bitField |= 1;
                }

                this.items.addAll(message.items);
            }
        }

        this.X = this.X.f(message.X);
    }

    public final void mergeOneVariant(OneVariant m3) {
        if (m3 == OneVariant.DEFAULT_INSTANCE)
            return;

        if (!m3.items.isEmpty()) {
            if (this.items.isEmpty()) {
                this.items = m3.items;
                this.bitField &= -2;
            } else {
                if ((this.bitField & 1) != 1) {
                    this.items = new ArrayList(this.items);
                    this.bitField |= 1;
                }

                this.items.addAll(m3.items);
            }
        }

        this.X = this.X.f(m3.X);
    }

    public final void mergeThreeVariant(ThreeVariant m3) {
        if (m3 == ThreeVariant.DEFAULT_INSTANCE)
            return;

        if (!m3.items.isEmpty()) {
            if (((dd4) this.items).isEmpty()) {
                this.items = m3.items;
                this.bitField &= -2;
            } else {
                if ((this.bitField & 1) != 1) {
                    // Type 3 copies into a cd4 rather than an ArrayList, so items stays a dd4 for
                    // the casts elsewhere.
                    this.items = new cd4((dd4) this.items);
                    this.bitField |= 1;
                }

                ((dd4) this.items).addAll(m3.items);
            }
        }

        this.X = this.X.f(m3.X);
    }

    /**
     * Follows the same adopt-then-copy rule as the other merge methods, for TwoVariant.
     */
    public final void mergeTwoVariant(TwoVariant m3) {
        if (m3 == TwoVariant.DEFAULT_INSTANCE)
            return;

        if (!m3.items.isEmpty()) {
            if (this.items.isEmpty()) {
                this.items = m3.items;
                this.bitField &= -2;
            } else {
                if ((this.bitField & 1) != 1) {
                    this.items = new ArrayList(this.items);
                    this.bitField |= 1;
                }

                this.items.addAll(m3.items);
            }
        }

        this.X = this.X.f(m3.X);
    }

    // rethrows parse failures without declaring them on the overridden method
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is,
        // without being declared or wrapped.
        throw (T) thrown;
    }
}
