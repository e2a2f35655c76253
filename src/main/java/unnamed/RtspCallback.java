package unnamed;

/** What an RTSP session (RtspClient run by RtspRequestExecutor) reports to its owner. */
public interface RtspCallback {
    void onConnecting();

    void onFailed(String message);

    void onUnauthorized();

    /** first: the VideoTrackInfo or null, second: the AudioStreamInfo or null. */
    void onStreamInfo(StreamInfoPair streams);

    /** One access unit in Annex B form; the timestamp counts from the first packet. */
    void onVideoFrame(int payloadSize, long timestampUs, byte[] payload);

    void onAudioFrame(int payloadSize, long timestampUs, byte[] payload);

    void onMetadata(byte[] payload);

    void onDisconnecting();

    void onDisconnected();
}
