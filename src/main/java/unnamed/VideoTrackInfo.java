package unnamed;

/** A session's video track: codec 0 H.264, 1 H.265; parameter sets with Annex B start codes, or null. */
public final class VideoTrackInfo {
    public byte codec;
    public byte[] vps;
    public byte[] sps;
    public byte[] pps;
}
