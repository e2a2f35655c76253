package unnamed;

import io.agora.rtc2.IMetadataObserver;

/**
 * The Agora media metadata observer the Wyze Agora sessions register (DispatchTask2): the sessions only
 * receive, so nothing is sent; received metadata is logged.
 */
public final class MetadataDispatcher implements IMetadataObserver {
    public static final MetadataDispatcher INSTANCE = new MetadataDispatcher();

    @Override
    public final int getMaxMetadataSize() {
        // The SDK's largest metadata size, in bytes.
        return 1024;
    }

    @Override
    public final byte[] onReadyToSendMetadata(long timeStampMs, int sourceType) {
        return null;
    }

    @Override
    public final void onMetadataReceived(byte[] buffer, int uid, long timeStampMs) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("i76");
        LogLevel level = LogLevel.DEBUG;
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Wyze] Agora metadata from " + uid + ": " + buffer.length + " bytes", null, new Throwable());
        }
    }
}
