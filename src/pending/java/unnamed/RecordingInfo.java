/*
 * Protocol-buffer-lite-style message that holds a recording's title, description, start and end
 * times, and size. Each setter stores its value and records a presence bit. The static default
 * instance is registered when the class initializes, and it is the base for parsing, for builders
 * and for the schema data that dynamicMethod returns. parseFrom checks the message for
 * initialization after parsing, while parseFromWithRegistry returns the partially parsed message
 * unchecked.
 */
package unnamed;

import java.util.Objects;

final public class RecordingInfo extends GeneratedMessageLite2 {
    private String title = "";
    private String description = "";
    private long startTime;
    private long endTime;
    private long size;
    /**
     * Bit 1 marks title, 2 description, 4 start time, 8 end time and 0x10 size; setting only the
     * title and size gives 0x11. The setters only OR bits in and never clear them.
     */
    private int presenceBits;
    private static final RecordingInfo defaultInstance = new RecordingInfo();

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final long getSize() {
        return this.size;
    }

    public final void setTitle(String title) {
        // A null argument throws before the presence bit is set, so a failed call leaves the
        // message unchanged.
        Objects.requireNonNull(title);
        this.presenceBits |= 1;
        this.title = title;
    }

    public final void setDescription(String desc) {
        Objects.requireNonNull(desc);
        this.presenceBits |= 2;
        this.description = desc;
    }

    public final void setStartTime(long startTime) {
        this.presenceBits |= 4;
        this.startTime = startTime;
    }

    public final void setEndTime(long endTime) {
        this.presenceBits |= 8;
        this.endTime = endTime;
    }

    public final void setSize(long size) {
        this.presenceBits |= 0x10;
        this.size = size;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageLite2 message) {
        // Ordinal 2 returns schema info built on the default instance, 3 returns a new empty
        // message, 4 returns a builder, and every other ordinal returns null.
        switch (MessageTypes.toOrdinal(methodToInvoke)) {
            case 2:
                Object[] objects = new Object[]{"", "", "", "", "", ""};
                RecordingInfo instance = defaultInstance;
                return new MessageSchemaInfo(instance, "", objects);
            case 3:
                return new RecordingInfo();
            case 4:
                return new RecordingInfoBuilder(defaultInstance);
            default:
                return null;
        }
    }

    static {
        // Static initializers run in textual order, so defaultInstance is already assigned when it
        // is registered here.
        GeneratedMessageLite2.registerDefaultInstance(RecordingInfo.class, defaultInstance);
    }

    public static RecordingInfo parseFrom(ByteStringLite data) {
        RecordingInfo defaultInstance = RecordingInfo.defaultInstance;
        LazySingleton registry = LazySingleton.INSTANCE;
        int sdkLevel = SdkInfo.LEVEL;
        // Parses with LazySingleton.EMPTY as the registry, then checkMessageInitialized validates
        // the result before the cast.
        GeneratedMessageLite2 message = GeneratedMessageLite2.parsePartialFrom(defaultInstance, data, LazySingleton.EMPTY);
        GeneratedMessageLite2.checkMessageInitialized(message);
        return (RecordingInfo) message;
    }

    public static RecordingInfo parseFromWithRegistry(ByteStringLite byteStream, LazySingleton registry) {
        RecordingInfo defaultInstance = RecordingInfo.defaultInstance;
        // Unlike parseFrom, this uses the caller's registry and skips the initialization check.
        return (RecordingInfo) GeneratedMessageLite2.parsePartialFrom(defaultInstance, byteStream, registry);
    }

    public static RecordingInfoBuilder newBuilder() {
        // Builders start from the shared default instance.
        return (RecordingInfoBuilder) RecordingInfo.defaultInstance.createBuilder();
    }

    public static RecordingInfo getDefaultInstance() {
        return defaultInstance;
    }
}
