/*
 * A protobuf-lite style message holding a flag, a string, a case number and a repeated list, with
 * presence bits in bitField. A single default instance is created and registered with
 * GeneratedMessageBase when the class loads. dynamicMethod answers the runtime's numbered
 * requests, and the getters read fields directly.
 */
package unnamed;

public final class ProtoRecord2 extends GeneratedMessageBase {
    private static final ProtoRecord2 DEFAULT_INSTANCE;
    /**
     * Presence bits: 1 marks first, 2 marks second and 4 marks third, each tested by its has
     * method.
     */
    private int bitField;
    private boolean enabled_;
    private String second_ = "";
    private int typeCase_;
    /**
     * Starts as the shared ProtoArrayList.EMPTY, so a fresh message reports 0 items without
     * allocating a list.
     */
    private IndexedRandomList items_ = ProtoArrayList.EMPTY;

    static {
        ProtoRecord2 protoRecord2 = new ProtoRecord2();
        DEFAULT_INSTANCE = protoRecord2;
        GeneratedMessageBase.registerDefaultInstance(ProtoRecord2.class, protoRecord2);
    }

    public static ProtoRecord2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Case values 0 to 6 map to 1 to 7. Any other value maps to 0, which is then reported as 1,
     * the same as case 0. Example: 4 gives 5, 9 gives 1.
     */
    public final int getTypeNumber() {
        int number;
        switch (this.typeCase_) {
            case 0:
                number = 1;
                break;
            case 1:
                number = 2;
                break;
            case 2:
                number = 3;
                break;
            case 3:
                number = 4;
                break;
            case 4:
                number = 5;
                break;
            case 5:
                number = 6;
                break;
            case 6:
                number = 7;
                break;
            default:
                number = 0;
                break;
        }
        return number == 0 ? 1 : number;
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dynamicMethod(int i) {
        // The request code is shifted down by one. Example: i of 4 gives 3 and a new empty
        // message. Codes shifting to 2, 4, 5 and 6 return field info, a builder over the default,
        // the default itself and the registered default, and any other code returns null.
        int iOrdinal = i - 1;
        if (iOrdinal != 2) {
            if (iOrdinal != 3) {
                if (iOrdinal != 4) {
                    if (iOrdinal != 5) {
                        if (iOrdinal == 6) {
                            return GeneratedMessageBase.getDefaultInstanceOf(ProtoRecord2.class);
                        }
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new DefaultInstanceBuilder(DEFAULT_INSTANCE);
            }
            return new ProtoRecord2();
        }
        Object[] objArr = {"", "", ByteStrings.FIELD_INFO, "", "", ""};
        return new ProtoInfo(DEFAULT_INSTANCE, "", objArr);
    }

    /**
     * Reads only the presence bit, independent of any field value.
     */
    public final boolean hasFirst() {
        return (this.bitField & 1) != 0;
    }

    public final String getSecond() {
        return this.second_;
    }

    public final boolean hasSecond() {
        return (this.bitField & 2) != 0;
    }

    public final boolean hasThird() {
        return (this.bitField & 4) != 0;
    }

    public final boolean isEnabled() {
        return this.enabled_;
    }

    public final IndexedRandomList getItemsList() {
        return this.items_;
    }

    public final int getItemsCount() {
        return this.items_.size();
    }

}
