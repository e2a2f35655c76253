package unnamed;

/**
 * The playing role of a camera stream: it reports to the audio callbacks and the noise handler
 * given by onPlaybackRequested, and plays audio from onReset until onDisconnect (the state's
 * audio flag).
 */
public interface CameraStreamListener {
    void onPlaybackRequested(AudioCodecCallbacks callbacks, ArloErrorHandler errorHandler);

    void onReset();

    void onDisconnect();
}
