package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * MPEG-TS sink of one ONVIF replay run (BackgroundTask3 kind 13, fed by TaggedHolder2 kind 0): it
 * collects the RTSP video chunks of one timestamp into an access unit, muxes units and AAC frames
 * with TsMuxer and hands each muxed chunk to the output converter (ActionHandler kind 26, which
 * queues it on the OnvifReplayWorker). Short field names as the callers read them.
 */
public final class ReplayStats {
    /** H.264 and H.265 access unit delimiters, with a 4-byte start code. */
    private static final byte[] H264_AUD = {0, 0, 0, 1, 9, -16};
    private static final byte[] H265_AUD = {0, 0, 0, 1, 70, 1, 80};

    /** Requested duration (ms); the replay stops 2 s after it. 0 or less: no limit. */
    public final long a;
    /** Receives each muxed chunk (byte[]). */
    public final Converter b;
    /** The muxer, created once the stream info is known. */
    public TsMuxer c;
    /** True for H.265 video. */
    public boolean d;
    /** The access unit delimiter written at the start of a unit that lacks one. */
    public byte[] e = H264_AUD;
    /** The access unit being collected. */
    public final ByteArrayOutputStream f = new ByteArrayOutputStream();
    /** Timestamp (us) of the unit being collected. */
    public long g = -1L;
    /** Timestamp (us) of the first video chunk, -1 until it arrives. */
    public long h = -1L;
    /** AAC audio object type, sampling frequency index and channel configuration (ADTS header). */
    public int j;
    public int k;
    public int l;
    /** Audio sample rate; 0 when unknown. */
    public int m;
    /** True when audio frames already carry their ADTS header. */
    public boolean n;
    /** True when the AAC audio stream is muxed. */
    public boolean o;
    /** Timestamp of the first audio frame, -1 until it arrives. */
    public long p = -1L;
    /** Video access units muxed. */
    public int q;
    /** Audio frames muxed. */
    public int s;

    public ReplayStats(long durationMs, Converter output) {
        this.a = durationMs;
        this.b = output;
    }

    /**
     * Stream info from the RTSP session: first the VideoTrackInfo (codec 1 is H.265), second the
     * AudioStreamInfo. Audio is muxed only for AAC with a config, whose AudioSpecificConfig gives
     * the ADTS fields. The PAT/PMT go out first.
     */
    public final void b(StreamInfoPair info) {
        VideoTrackInfo video = (VideoTrackInfo) info.first;
        AudioStreamInfo audio = (AudioStreamInfo) info.second;
        this.d = video != null && video.codec == 1;
        this.e = this.d ? H265_AUD : H264_AUD;
        byte[] config = audio != null ? audio.extraData : null;
        if (audio != null && audio.codecId != null && audio.codecId.startsWith("MPEG4-GENERIC")
                && config != null && config.length >= 2) {
            this.j = (config[0] & 0xff) >> 3;
            this.k = ((config[0] & 7) << 1) | ((config[1] & 0xff) >> 7);
            this.l = ((config[1] & 0xff) >> 3) & 15;
            this.m = audio.sampleRate;
            this.o = true;
        }
        this.c = new TsMuxer(this.d ? 36 : 27, 0, this.o);
        this.b.convert(this.c.header());
    }

    /** Muxes the collected access unit at its PTS (90 kHz, 1 s after the first chunk) and starts a new one. */
    public final void a() {
        TsMuxer muxer = this.c;
        if (muxer == null || this.f.size() == 0) {
            return;
        }
        byte[] unit = this.f.toByteArray();
        this.f.reset();
        long pts = (this.g - this.h) * 90L / 1000L + 90000L;
        boolean keyFrame = this.d ? H264Parser.isH265KeyFrame(0, unit.length, unit) : H264Parser.isH264KeyFrame(0, unit.length, unit);
        this.b.convert(muxer.videoPacket(pts, keyFrame, unit));
        this.q++;
    }

    /** The replay ended normally: the last collected unit goes out. */
    public final void markComplete() {
        a();
    }
}
