package unnamed;

/** One Tuya audio packet: RTP payload type, sample rate, channel count, payload and bits per sample. */
public final class TuyaAudioFrame {
    public final int payloadType;
    public final int sampleRate;
    public final byte channels;
    public final byte[] payload;
    public final byte bitWidth;

    public TuyaAudioFrame(int payloadType, int sampleRate, byte channels, byte[] payload, byte bitWidth) {
        this.payloadType = payloadType;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.payload = payload;
        this.bitWidth = bitWidth;
    }
}
