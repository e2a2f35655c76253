package unnamed;

/**
 * The audioConfig of a Reolink camera's TalkAbility answer (ReolinkTalkStream.parseTalkAbility),
 * sent back as the TalkConfig of a two-way audio session. priority may be null (the tag is
 * optional); lengthPerEncoder is the ADPCM block size in bytes.
 */
public final class TalkAbilityConfig {
    public final String priority;
    public final String audioType;
    public final int sampleRate;
    public final int samplePrecision;
    public final int lengthPerEncoder;
    public final String soundTrack;

    public TalkAbilityConfig(String priority, String audioType, int sampleRate, int samplePrecision, int lengthPerEncoder, String soundTrack) {
        this.priority = priority;
        this.audioType = audioType;
        this.sampleRate = sampleRate;
        this.samplePrecision = samplePrecision;
        this.lengthPerEncoder = lengthPerEncoder;
        this.soundTrack = soundTrack;
    }
}
