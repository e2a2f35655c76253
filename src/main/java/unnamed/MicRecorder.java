/*
 * Starts and stops a background microphone thread, built with this recorder and the sample rate.
 * The recorder holds at most one thread reference at a time. start() asserts that no thread is
 * held, so it must come after construction or after stop().
 */
package unnamed;

import android.content.Context;

public final class MicRecorder implements StreamListener {

    public static final int DEFAULT_FLAGS = 0;

    public final Context context;
    public final int sampleRate;
    public final int channelCount;

    /**
     * Volatile, so a listener written by setListener is visible to other threads without locking.
     */
    public volatile AudioInput listener;
    public AudioMicThread recordingThread;

    public MicRecorder(Context context, int sampleRate, int channelCount) {
        this.context = context;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    @Override
    public final void setListener(AudioInput listener) {
        this.listener = listener;
    }

    @Override
    public final void start() {
        // Fails if a thread is still held; only stop() clears the field.
        Assertions2.assertNull(this.recordingThread, "stop() should be called before");
        AudioMicThread recordingThread = new AudioMicThread(this, this.sampleRate);
        BitReader2.configureThread(recordingThread, DEFAULT_FLAGS, 1, null, "MicRecorderThread");
        recordingThread.start();
        this.recordingThread = recordingThread;
    }

    @Override
    public final void stop() {
        AudioMicThread recordingThread = this.recordingThread;
        if (recordingThread != null) {
            // Only asks the thread to stop. The field is cleared at once without waiting, so a new
            // start() can run while the old thread is still finishing.
            recordingThread.requestStop();
        }
        this.recordingThread = null;
    }
}
