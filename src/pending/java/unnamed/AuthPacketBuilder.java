package unnamed;

/**
 * Stand-in: the Wyze TUTK command payloads (the secure authentication packet and the pan/tilt move).
 * Their layout is not in the code, so building one fails plainly.
 */
public final class AuthPacketBuilder {
    private AuthPacketBuilder() {
    }

    public static byte[] buildAuthentication(String randomSuffix, byte[] sessionKey, boolean backgroundAudio) {
        throw new UnsupportedOperationException("The Wyze authentication packet is not in the code");
    }

    public static byte[] buildMoveCommand(int horizontal, int vertical, int speed) {
        throw new UnsupportedOperationException("The Wyze move command is not in the code");
    }
}
