package unnamed;

import java.io.IOException;

/**
 * Stand-in for the relay connection of a Tuya camera session, over which the talk commands and
 * audio travel as KCP conversations (KcpSender). The class stands in no source under any name,
 * and the relay itself (its address, login and record framing) is not in the code, so opening a
 * conversation or sending fails plainly; the talk code reports that failure and ends the talk.
 */
public final class TuyaRelayClient {
    /** Key the talk audio is encrypted with (CryptoUtils.encryptWithRandomIv). */
    public byte[] sessionKey;

    public final KcpSender getConversation(int conversationId, Converter listener) {
        throw sneakyThrow(new IOException("Tuya relay is not in the code"));
    }

    /** Sends one talk control frame (a 20-byte header and its payload). */
    public final void sendKcpData(byte[] frame) {
        throw sneakyThrow(new IOException("Tuya relay is not in the code"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
