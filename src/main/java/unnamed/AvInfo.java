package unnamed;

/** The AV info frame of a Raltara P2P stream (frame types 1 and 5, ProbeSender.receiveLoop). */
public final class AvInfo {
    public final int codec;
    public final int channelMode;
    public final int mode;
    public final int sampleRate;
    public final int extra;

    public AvInfo(int codec, int channelMode, int mode, int sampleRate, int extra) {
        this.codec = codec;
        this.channelMode = channelMode;
        this.mode = mode;
        this.sampleRate = sampleRate;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "AvInfo(codec=" + codec + ", channelMode=" + channelMode + ", mode=" + mode
                + ", sampleRate=" + sampleRate + ", extra=" + extra + ")";
    }
}
