package unnamed;

/**
 * Answer of a WebRTC data-channel request. Kind 4: the camera's answer to
 * WyzeWebRtcClient.switchProfile for the profile held here; both outcomes are only logged.
 */
public final class StreamProfileSwitch implements ResultCallback5 {
    public final Object value;
    public final byte kind;

    public StreamProfileSwitch(Object value, byte kind) {
        this.value = value;
        this.kind = kind;
    }

    /** The error code and description of a failed switch. */
    @Override
    public final void onItem(int errorCode, String description) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("qj8");
        LogLevel level = LogLevel.ERROR;
        Throwable trace = new Throwable();
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Wyze] Switching to '" + this.value + "' stream profile failed (" + errorCode + "): " + description, null, trace);
        }
    }

    /** The JSON payload of a successful switch, or null. */
    @Override
    public final void onError(String payload) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("qj8");
        LogLevel level = LogLevel.INFO;
        Throwable trace = new Throwable();
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Wyze] Switched to '" + this.value + "' stream profile", null, trace);
        }
    }
}
