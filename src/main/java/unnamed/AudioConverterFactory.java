package unnamed;

/**
 * Thread body for a given owner; the kind says which one. Kind 23 (ScryptedWebRtcStream.startThread):
 * runs the stream's session loop.
 */
public final class AudioConverterFactory implements Runnable {
    public final Object owner;
    public final byte kind;

    public AudioConverterFactory(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 23:
                ((ScryptedWebRtcStream) this.owner).runSession();
                return;
            default:
                throw new UnsupportedOperationException("AudioConverterFactory kind " + this.kind);
        }
    }
}
