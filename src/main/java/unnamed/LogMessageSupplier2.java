/*
 * Builds one of four log message strings only when invoke is called. The kind byte selects the
 * message, and it also decides how payload and count are read. The two constructors differ only in
 * argument order and in the payload's declared type.
 */
package unnamed;

import java.io.Serializable;

public final class LogMessageSupplier2 implements Supplier2 {
    public final byte kind;
    public final int count;
    public final Object payload;

    public LogMessageSupplier2(Object payload, int count, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.count = count;
    }

    public LogMessageSupplier2(int count, Serializable serializable, byte kind) {
        this.kind = kind;
        this.count = count;
        this.payload = serializable;
    }

    @Override
    public final Object invoke() {
        // Kind 0 reads an ImageProcessor and a count of new buffers. Kind 1 reads an Exception and
        // a zero-based attempt number. Kind 2 reads a XiaomiCamera and a codec id. Any other kind
        // reads a StringBuilder of widget names.
        byte type = this.kind;
        if (type == 0) {
            ImageProcessor processor = (ImageProcessor)this.payload;
            String name = processor.getSettings().name;
            return MessageBuilder2.buildMessage(processor.filledFrames.size(), " old buffers", MessageBuilder2.startMessage("[Processor] [", name, "] Adding ", this.count, " new buffers to "));
        }
        if (type == 1) {
            Exception error = (Exception)this.payload;
            // Turns the zero-based count into a human-readable attempt, so a count of 0 prints
            // "attempt 1/12".
            int attempt = this.count + 1;
            String className = error.getClass().getSimpleName();
            String message = error.getMessage();
            return MessageBuilder2.startRelayMessage("[Tuya] Relay connect attempt ", attempt, "/12 failed: ", className, ": ").append(message).toString();
        }
        if (type == 2) {
            String uid = ((XiaomiCamera)this.payload).settings.serverUrl;
            int codec = this.count;
            // For example, codec 140 prints as "140 (0x8c)".
            String hexCodec = Integer.toHexString(codec);
            return ProtocolUtils.appendStrings(MessageBuilder2.startMessage("[Xiaomi] [uid ", uid, "] Unsupported audio codec ", this.count, " (0x"), hexCodec, ")");
        }
        StringBuilder builder = (StringBuilder)this.payload;
        // The builder text and its ": " prefix are added only when the count is positive, so a
        // count of 0 leaves out the list.
        return Util.concatWithInt("[Widget] Active widgets (", ")", this.count > 0 ? ": " + builder : "", this.count);
    }
}
