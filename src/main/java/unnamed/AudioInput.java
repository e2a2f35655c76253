package unnamed;

/**
 * Receives the microphone recording (MicRecorder's thread): its start, each block of PCM samples,
 * and its end.
 */
public interface AudioInput {
    void onStart();

    void onAudioSamples(short[] samples, int count);

    void onRecordingStopped();
}
