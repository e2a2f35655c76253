package unnamed;

/**
 * The header options of one EZVIZ V3 packet, which CameraConfigStore.buildV3Packet packs into byte 1:
 * the encrypted flag (bit 7), the response bit (bit 6), the channel (bits 3-5) and the extended flag
 * (bit 2).
 */
public final class FrameOptions {
    public final boolean encrypted;
    public final int responseBit;
    public final int channel;
    public final boolean extended;

    public FrameOptions(boolean encrypted, int responseBit, int channel, boolean extended) {
        this.encrypted = encrypted;
        this.responseBit = responseBit;
        this.channel = channel;
        this.extended = extended;
    }
}
