package unnamed;

import kotlin.jvm.internal.Ref;

/**
 * The debug line RtspAudioThread logs (lazily) before the native FFmpeg reader connects, as
 * CameraLogMessage kind 20 does for RtspClient.
 */
public final class FfmpegConnectTask implements Supplier2 {
    public final String prefix;
    public final BaseStreamProvider provider;
    public final Ref.BooleanRef audioOnly;
    public final int protocol;

    public FfmpegConnectTask(String prefix, BaseStreamProvider provider, Ref.BooleanRef audioOnly, int protocol) {
        this.prefix = prefix;
        this.provider = provider;
        this.audioOnly = audioOnly;
        this.protocol = protocol;
    }

    @Override
    public Object invoke() {
        return prefix + "Connecting to '" + CameraUtils3.maskCredentials(provider.url) + "' with "
                + (audioOnly.element ? "audio only" : "video+audio") + " via transport " + protocol + " (ffmpeg)";
    }
}
