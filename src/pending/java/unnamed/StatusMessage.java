/*
 * Protocol-buffer lite message with three strings, a boolean and a kind number, whose presence
 * bits live in bitField. A single default instance is created and registered when the class loads,
 * and dynamicMethod answers the runtime's numbered requests. The value getters read their fields
 * directly and do not consult the presence bits.
 */
package unnamed;

public final class StatusMessage extends GeneratedMessageBase {
    private static final StatusMessage DEFAULT_INSTANCE;
    /**
     * Presence bits: 1, 2 and 4 back the first three has-methods, 8 backs hasFifthField, and 16
     * backs hasFourthField.
     */
    private int bitField;
    private boolean enabled_;
    private int kindOrderNumber;
    /**
     * The strings start empty rather than null.
     */
    private String label_ = "";
    private String description_ = "";
    private String token_ = "";

    public StatusMessage() {
    }

    static {
        StatusMessage defaultInstance = new StatusMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(StatusMessage.class, defaultInstance);
    }

    public static StatusMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasFirstField() {
        return (this.bitField & 1) != 0;
    }

    public final String getLabel() {
        return this.label_;
    }

    public final boolean hasSecondField() {
        return (this.bitField & 2) != 0;
    }

    public final String getDescription() {
        return this.description_;
    }

    public final boolean isEnabled() {
        return this.enabled_;
    }

    public final boolean hasThirdField() {
        return (this.bitField & 4) != 0;
    }

    public final String getToken() {
        return this.token_;
    }

    public final boolean hasFourthField() {
        return (this.bitField & 16) != 0;
    }

    /**
     * Maps the stored number to a kind code: 0→1, 1→2, 2→3, 3→4, 4→5. Any other number maps to 0,
     * which is then reported as 1, so an unrecognised number reads the same as 0.
     */
    public final int getKind() {
        int i;
        int i2 = this.kindOrderNumber;
        if (i2 != 0) {
            i = 2;
            if (i2 != 1) {
                if (i2 != 2) {
                    i = 4;
                    if (i2 != 3) {
                        if (i2 != 4) {
                            i = 0;
                        } else {
                            i = 5;
                        }
                    }
                } else {
                    i = 3;
                }
            }
        } else {
            i = 1;
        }
        return i == 0 ? 1 : i;
    }

    public final boolean hasFifthField() {
        return (this.bitField & 8) != 0;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // Codes are shifted down by one. 3 gives message info with StatusKindVerifier among its
        // objects, 4 a new instance, 5 a builder, 6 the default instance, and 7 the registered
        // default for the class. Codes 1, 2 and any unknown code return null.
        switch (methodToInvoke - 1) {
            default:
                return null;
            case 2:
                Object[] objects = {"", "", StatusKindVerifier.INSTANCE, "", "", "", ""};
                return new ProtoInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new StatusMessage();
            case 4:
                return new DefaultInstanceBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return GeneratedMessageBase.getDefaultInstanceFor(StatusMessage.class);
        }
    }
}
