package unnamed;

/**
 * Stand-in: the Wyze TUTK command payloads (the secure authentication packet and the pan/tilt move).
 * Their layout is not in the code, so none is built: the failure is logged and null comes back, which
 * WyzeProtocol.sendIoctrl (a stand-in too) does not send.
 */
public final class AuthPacketBuilder {
    private AuthPacketBuilder() {
    }

    private static byte[] notInCode(String what) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("i86");
        if (logger.isLoggable(LogLevel.ERROR)) {
            Logger2.INSTANCE.log(LogLevel.ERROR, "[Wyze] " + what + " is not in the code", null, new Throwable());
        }
        return null;
    }

    public static byte[] buildAuthentication(String randomSuffix, byte[] sessionKey, boolean backgroundAudio) {
        return notInCode("The authentication packet");
    }

    public static byte[] buildMoveCommand(int horizontal, int vertical, int speed) {
        return notInCode("The move command");
    }
}
