/*
 * Protocol-buffer-style message holding a named configuration record: a delay, several boolean
 * switches, a nested StatusMessage and a list of ConfigItem entries. A shared default instance is
 * registered with GeneratedMessageBase at class load and backs newBuilder, the parser and the
 * schema info. Presence of optional fields is tracked by bits in bitField0, and the item list is
 * copied before its first in-place change.
 */
package unnamed;

public final class ConfigRecord extends GeneratedMessageBase {
    private static final ConfigRecord DEFAULT_INSTANCE;
    /**
     * Presence bits as used here: 1 delay, 2 name, 8 config, 0x40 flag2.
     */
    private int bitField0;
    private StatusMessage config;
    private int delay;
    private boolean enabled;
    private boolean flag2;
    private String name = "";
    private boolean notifying;
    private MessageList items = GrowableList.EMPTY_LIST;
    private boolean silent;

    static {
        ConfigRecord config1 = new ConfigRecord();
        DEFAULT_INSTANCE = config1;
        GeneratedMessageBase.registerDefaultInstance(ConfigRecord.class, config1);
    }

    public static ConfigRecordBuilder newBuilder() {
        return (ConfigRecordBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Never returns null: an unset config yields StatusMessage's default instance.
     */
    public final StatusMessage getConfig() {
        StatusMessage config1 = this.config;
        if (config1 == null) {
            config1 = StatusMessage.getDefaultInstance();
        }
        return config1;
    }

    public final int getDelay() {
        return this.delay;
    }

    public final boolean getFlag2() {
        return this.flag2;
    }

    public final boolean getNotifying() {
        return this.notifying;
    }

    public final boolean getSilent() {
        return this.silent;
    }

    public final boolean hasFlag2() {
        return (this.bitField0 & 0x40) != 0;
    }

    @Override
    public final Object newMessageInstance(int operation) {
        // Operation codes are shifted down by one: operation 3 returns the schema info, 4 a fresh
        // instance, 5 a builder, 6 the shared default and 7 the parser; anything else gives null.
        switch (operation - 1) {
            case 2: {
                return new ProtoInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ConfigItem.class, "", "", "", "", ""});
            }
            case 3: {
                return new ConfigRecord();
            }
            case 4: {
                return new ConfigRecordBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                return GeneratedMessageBase.parserFor(ConfigRecord.class);
            }
            default: {
            }
        }
        return null;
    }

    public final boolean hasDelay() {
        return (this.bitField0 & 1) != 0;
    }

    public final boolean hasConfig() {
        return (this.bitField0 & 8) != 0;
    }

    public final ConfigItem getItem(int index) {
        return (ConfigItem)this.items.get(index);
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public final MessageList getItemsList() {
        return this.items;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.bitField0 |= 2;
        this.name = value;
    }

    public final void setItem(int index, ConfigItem value) {
        MessageList list = this.items;
        // Copy-on-write: a list not marked mutable is replaced by a mutable copy with twice its
        // size as capacity, so 3 items give capacity 6. setItem leaves bitField0 untouched.
        if (!((BaseMessageList)list).isMutable) {
            list = list.mutableCopyWithCapacity(list.size() << 1);
            this.items = list;
        }
        this.items.set(index, value);
    }
}
