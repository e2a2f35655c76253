package unnamed;

/**
 * The 16-byte reply to HiChip's stream start request (command 4097): four little-endian ints,
 * width, height, video codec id (5 = H.265) and audio codec id (0 = G.711, 1 = G.726).
 */
public final class HiChipStreamInfo {
    public final int width;
    public final int height;
    public final int videoCodecId;
    public final int audioCodecId;

    public HiChipStreamInfo(byte[] data) {
        this.width = AppHelpers.readIntLittleEndian(0, data);
        this.height = AppHelpers.readIntLittleEndian(4, data);
        this.videoCodecId = AppHelpers.readIntLittleEndian(8, data);
        this.audioCodecId = AppHelpers.readIntLittleEndian(12, data);
    }
}
