package unnamed;

/** What EzvizCloudReplay.remuxStream found and wrote; logged after a conversion. */
public final class ConversionStats {
    public final StringBuilder nalTypes = new StringBuilder();
    public String parameterSets = "";
    public String encryptionProbe;
    public String codec;
    public boolean decrypted;
    public int skippedAudio;
    public int audioPackets;
    public int videoFrames;
    public int keyFrames;
    public long firstVideoPts = -1L;
    public long lastVideoPts = -1L;
    public long firstAudioPts = -1L;
    public long lastAudioPts = -1L;

    @Override
    public String toString() {
        return "codec " + codec + ", " + videoFrames + " frames (" + keyFrames + " key), " + audioPackets
                + " audio, " + skippedAudio + " audio skipped, video pts " + firstVideoPts + "-" + lastVideoPts
                + ", audio pts " + firstAudioPts + "-" + lastAudioPts + ", decrypted " + decrypted + ", probe "
                + encryptionProbe + ", parameter sets [" + parameterSets + "], NAL types [" + nalTypes + "]";
    }
}
