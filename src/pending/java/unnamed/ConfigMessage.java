/*
 * Protobuf-lite style message with a header, a count and a byte payload. A shared default instance
 * is registered with GeneratedMessageLite2 when the class loads, and parseFrom and newBuilder both
 * start from it. dynamicMethod answers the base class's requests for a new instance, a builder or
 * message info, and returns null for any other ordinal.
 */
package unnamed;

import java.util.Objects;

public final class ConfigMessage extends GeneratedMessageLite2
{
    private int bitField0;
    private ConfigHeader header;
    private int count;
    private ByteString3 payload;

    public ConfigMessage()
    {
        super();
        this.payload = ByteString3.EMPTY;
    }

    /**
     * Must stay above the static block, since static initializers run in textual order and
     * registration needs this instance to exist.
     */
    private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();

    static {
        GeneratedMessageLite2.registerDefaultInstance(ConfigMessage.class, DEFAULT_INSTANCE);
    }

    public static ConfigMessage parseFrom(ByteString3 bytes, LazySingleton registry)
    {
        return (ConfigMessage) GeneratedMessageLite2.parseMessage(DEFAULT_INSTANCE, bytes, registry);
    }

    public static ConfigMessageBuilder newBuilder()
    {
        return (ConfigMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final ConfigHeader getHeader()
    {
        // An unset header reads as the header's default instance, never null.
        return (this.header == null) ? ConfigHeader.getDefaultInstance() : this.header;
    }

    public final ByteString3 getPayload()
    {
        return this.payload;
    }

    public final int getCount()
    {
        return this.count;
    }

    public final void setHeader(ConfigHeader header)
    {
        this.header = header;
        // Bit 1 of bitField0 records that a header was set.
        this.bitField0 |= 1;
    }

    public final void setPayload(ByteString3 payload)
    {
        // The field starts as EMPTY; a null argument is rejected with NullPointerException.
        this.payload = Objects.requireNonNull(payload);
    }

    @Override
    public final Object dynamicMethod(int toInvoke, GeneratedMessageLite2 arg)
    {
        switch (MethodOrdinals.ordinal(toInvoke))
        {
            case 3 :
                return new ConfigMessage();

            case 4 :
                return new ConfigMessageBuilder(DEFAULT_INSTANCE);

            case 2 :
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"", "", "", ""});
        }
        return null;
    }
}
