package unnamed;

/** An audio source (microphone or file player) that feeds blocks of PCM samples to an AudioInput. */
public interface StreamListener {
    void setListener(AudioInput listener);

    void start();

    void stop();
}
