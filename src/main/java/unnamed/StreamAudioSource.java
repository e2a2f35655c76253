package unnamed;

/** Where a stream provider takes the camera's audio from. */
public enum StreamAudioSource {
    /** The audio track of the video stream. */
    AudioFromVideoAudioStream,
    /** A stream of its own that carries only audio. */
    AudioFromAudioStream
}
