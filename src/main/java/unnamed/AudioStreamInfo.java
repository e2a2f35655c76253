package unnamed;

/** A session's audio track: codecId is the RTP encoding name (e.g. PCMA, MPEG4-GENERIC). */
public final class AudioStreamInfo {
    public String codecId;
    public int sampleRate;
    public int channels;
    public byte[] extraData;
}
