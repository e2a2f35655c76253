/*
 * Generated message type holding a list of items, a name, a tag, a ratio, a mode and an enabled
 * flag, with presence bits kept in bitField. A single default instance is registered with
 * GeneratedMessageBase when the class loads. dynamicMethod hands out that instance, a builder, a
 * new instance, schema info or a parser, depending on the numeric request.
 */
package unnamed;

import java.util.List;

public final class TimingConfig extends GeneratedMessageBase
{
    /**
     * Declared before the static block, so it already exists when it is registered.
     */
    private static final TimingConfig DEFAULT_INSTANCE = new TimingConfig();
    private int bitField;
    private IndexedRandomList items;
    private String name;
    private String tag;
    private double ratio;
    private int mode;
    private boolean enabled;
    
    static {
        GeneratedMessageBase.registerDefaultInstance(TimingConfig.class, DEFAULT_INSTANCE);
    }
    
    public TimingConfig() {
        // Defaults to a shared empty list and empty strings, so a fresh message's getters return
        // no nulls.
        this.items = GrowableList.EMPTY_LIST;
        this.name = "";
        this.tag = "";
    }
    
    public final double getRatio() {
        return this.ratio;
    }
    
    public final int getMode() {
        // Maps stored values 0 to 4 onto 1 to 5; for example, 3 gives 4. Any other stored value
        // maps to 0, which is returned as 1, the same as stored 0.
        final int mode = this.mode;
        int n;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    if (mode != 3) {
                        if (mode != 4) {
                            n = 0;
                        }
                        else {
                            n = 5;
                        }
                    }
                    else {
                        n = 4;
                    }
                }
                else {
                    n = 3;
                }
            }
            else {
                n = 2;
            }
        }
        else {
            n = 1;
        }
        if (n == 0) {
            return 1;
        }
        return n;
    }
    
    @Override
    public final Object dynamicMethod(final int method) {
        // Subtracting one makes request 6 the default instance, 5 a builder, 4 a new message, 3
        // schema info and 7 the parser; anything else returns null.
        switch (method - 1) {
            default: {
                return null;
            }
            case 5: {
                return TimingConfig.DEFAULT_INSTANCE;
            }
            case 4: {
                return new DefaultInstanceBuilder(TimingConfig.DEFAULT_INSTANCE);
            }
            case 3: {
                return new TimingConfig();
            }
            case 2: {
                return new ProtoInfo(TimingConfig.DEFAULT_INSTANCE, "", new Object[] { "", "", ByteStrings.ENUM_VERIFIER, "", TimingConfig.class, "", "", "", "" });
            }
            case 6: {
                return GeneratedMessageBase.parserFor((Class)TimingConfig.class);
            }
        }
    }
    
    public final List getItems() {
        return this.items;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final boolean hasPriority() {
        return (this.bitField & 0x4) != 0x0;
    }
    
    public final String getTag() {
        return this.tag;
    }
    
    public final boolean hasLabel() {
        return (this.bitField & 0x8) != 0x0;
    }
    
    public final boolean isEnabled() {
        return this.enabled;
    }
    
    public final boolean hasCount() {
        return (this.bitField & 0x10) != 0x0;
    }
}
