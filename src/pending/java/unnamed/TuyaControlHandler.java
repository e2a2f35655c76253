/*
 * Converter that decrypts each incoming control record with the stored key, logs early records,
 * and submits the plaintext to the channel with a callback built from the session objects. The
 * ShortRef counter is shared across calls, so logging stops after three records. Any exception
 * from decryption, header reading or submission is logged as a warning and swallowed. convert
 * always returns VoidResult.INSTANCE.
 */
package unnamed;

public final class TuyaControlHandler implements Converter {
    public final byte[] key;
    public final ShortRef state;
    public final TuyaSession parser;
    public final TypedHolder channel;
    public final TalkSession listener;
    public final TuyaRelayClient sink;

    public TuyaControlHandler(byte[] key, ShortRef state, TuyaSession parser, TypedHolder channel, TalkSession listener, TuyaRelayClient sink) {
        this.key = key;
        this.state = state;
        this.parser = parser;
        this.channel = channel;
        this.listener = listener;
        this.sink = sink;
    }

    @Override
    public final Object convert(Object input) {
        byte[] payload = key;
        ShortRef counter = state;
        TuyaSession encoder = parser;
        TypedHolder target = channel;
        TalkSession serviceClient = listener;
        TuyaRelayClient session = sink;
        byte[] control = (byte[]) input;
        try {
            byte[] bytes = CryptoUtils.decryptMediaRecord(payload, control);
            // The counter is read before it is incremented, so calls 0, 1 and 2 log and the fourth
            // call onward does not.
            int previousCount = counter.value;
            counter.value++;
            // Only the first three control records are logged.
            if (previousCount < 3) {
                // Records shorter than 20 bytes, or whose unsigned 32-bit value at offset 0
                // differs from the expected header, are logged by length only. Otherwise the
                // record bytes are logged.
                if (bytes.length < 20 || ByteReader.readUInt32(0, true, bytes) != 0x12345678L) {
                    Logger2 log = Logger2.INSTANCE;
                    log.setTag("ProtocolTuya");
                    LogLevel loggingLevel = LogLevel.INFO;
                    // The Throwable is passed as the log origin; it is created even when INFO is
                    // not loggable.
                    Throwable origin = new Throwable();
                    if (log.isLoggable(loggingLevel)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("[Tuya] Control record: bytes=");
                        sb.append(bytes.length);
                        sb.append(", awaiting complete control header");
                        String message = sb.toString();
                        Logger2.INSTANCE.log(loggingLevel, message, null, origin);
                    }
                } else {
                    Logger2 log = Logger2.INSTANCE;
                    log.setTag("ProtocolTuya");
                    log.logRecord(new BytesLogEntry((byte) 1, bytes));
                }
            }
            // Every decrypted record is submitted, whether or not it was logged.
            target.submit(bytes, new CoroutineLambda(encoder, serviceClient, session, (byte) 20));
        } catch (Exception e) {
            Logger2 log = Logger2.INSTANCE;
            log.setTag("ProtocolTuya");
            Throwable origin = new Throwable();
            LogLevel loggingLevel = LogLevel.WARN;
            if (log.isLoggable(loggingLevel)) {
                String message = StringConcat.concat("[Tuya] Control reply rejected: ", e.getMessage());
                Logger2.INSTANCE.log(loggingLevel, message, null, origin);
            }
        }
        return VoidResult.INSTANCE;
    }
}
