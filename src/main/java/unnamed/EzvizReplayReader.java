package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EZVIZ cloud-replay server's messages from the TLS stream (EzvizCloudReplay's
 * "avStream"; the sources reach it under the shared name AvRingBuffer, which stands for other
 * classes elsewhere). The request side of the exchange is in EzvizCloudReplay.buildPacket; how
 * a reply message's type, result, sub-result, XML and body are laid out is not in the sources,
 * so readPacket fails through the download's own IOException path.
 */
public final class EzvizReplayReader {
    public final InputStream input;
    private int buffered;

    public EzvizReplayReader(InputStream input) {
        this.input = input;
    }

    public AvMessage readPacket() throws IOException {
        throw new IOException("EZVIZ cloud replay reply format is not available");
    }

    /** The buffered state for the failure log. */
    public String describe() {
        return buffered + " bytes";
    }
}
