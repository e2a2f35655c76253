/*
 * Captures mono 16-bit PCM from the microphone on its own thread and hands each chunk to the
 * owner's listener until asked to stop. run sets up an AudioRecord with optional echo cancelling
 * and noise suppression, calls listener.onStart, then loops reading into a ring of reused buffers.
 * requestStop, called from another thread, sets the running flag, which the loop checks before
 * each read. Failures are logged rather than thrown, and the finally block releases the effects
 * and the recorder, then calls listener.onRecordingStopped whether or not recording began.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;

public final class AudioMicThread extends Thread implements StoppableTask {
  public final int sampleRate;

  /**
   * Volatile so a requestStop call from another thread is seen by the read loop; true means the
   * loop should exit.
   */
  public volatile boolean running;

  public final MicRecorder owner;

  /**
   * Set by requestStop to the wall-clock time of the stop request and returned by getStopTime; it
   * stays 0 until then.
   */
  public volatile long lastTickMillis;

  public AudioMicThread(MicRecorder recorder, int sampleRate) {
    this.owner = recorder;
    this.sampleRate = sampleRate;
  }
  /**
   * Only records the time and raises the flag; the thread exits after its current read returns, so
   * recording may still be running when this returns.
   */
  @Override
  public final void requestStop() {
    this.lastTickMillis = System.currentTimeMillis();
    this.running = true;
  }
  @Override
  public final long getStopTime() { return this.lastTickMillis; }
  @Override
  public final void run() {
    final Logger2 errorLogger = Logger2.INSTANCE;
    final LogLevel errorLevel = LogLevel.ERROR;
    errorLogger.setTag("");
    final LogLevel infoLevel = LogLevel.INFO;
    if (errorLogger.isLoggable(infoLevel)) Logger2.INSTANCE.log(infoLevel, "[AudioMic] Thread started", null, new Throwable());
    // Lower values mean higher priority on Android, so -19 ranks this thread well above the
    // default of 0.
    android.os.Process.setThreadPriority(-19);
    // Each of the 128 buffers holds owner.channelCount shorts. A buffer passed to the listener is
    // overwritten 128 reads later, so a listener that keeps samples must copy them.
    final short[][] audioBuffers = new short[128][];
    for (int i = 0; i < 128; i++)
      audioBuffers[i] = new short[this.owner.channelCount];
    AudioRecord audioRecord = null;
    NoiseSuppressor noiseSuppressor = null;
    AudioEffect echoCanceler = null;
    try {
      // Any result other than 0 (PERMISSION_GRANTED) aborts before a recorder exists; the catch
      // below logs it and the finally block still notifies the listener.
      if (androidx.core.content.ContextCompat.checkSelfPermission(this.owner.context, "android.permission.RECORD_AUDIO") != 0) {
        errorLogger.setTag("");
        if (errorLogger.isLoggable(errorLevel)) Logger2.INSTANCE.log(errorLevel, "[AudioMic] Manifest.permission.RECORD_AUDIO not granted", null, new Throwable());
        throw new IllegalStateException("Recording audio permission not granted. Cannot get audio from mic.");
      }
      // getMinBufferSize returns a byte count or a negative error code, and the two checks below
      // turn those codes into exceptions.
      final int bufferSize = AudioRecord.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
      if (bufferSize == AudioRecord.ERROR_BAD_VALUE)
        throw new IllegalStateException("Recording parameters not supported by the hardware.");
      if (bufferSize == AudioRecord.ERROR)
        throw new IllegalStateException("Unable to query the hardware for its output properties.");
      // Ten times the minimum, e.g. a 3840-byte minimum gives a 38400-byte recorder buffer.
      int maxBufferSize = bufferSize * 10;
      audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, this.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, maxBufferSize);
      errorLogger.setTag("");
      if (errorLogger.isLoggable(infoLevel)) Logger2.INSTANCE.log(infoLevel, "[AudioMic] Recorder created (sample rate: " + this.sampleRate + ")", null, new Throwable());
      // Both effects attach to this recorder's session id. create can return null, which is
      // checked before enabling.
      echoCanceler = AcousticEchoCanceler.isAvailable() ? AcousticEchoCanceler.create(audioRecord.getAudioSessionId()) : null;
      if (echoCanceler != null) echoCanceler.setEnabled(true);
      if (NoiseSuppressor.isAvailable()) {
        noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
        if (noiseSuppressor != null) noiseSuppressor.setEnabled(true);
      }
      audioRecord.startRecording();
      errorLogger.setTag("");
      if (errorLogger.isLoggable(infoLevel)) Logger2.INSTANCE.log(infoLevel, "[AudioMic] Recorder started", null, new Throwable());
      // onStart runs only after recording has started; its exceptions are printed and do not stop
      // capture.
      try {
        final AudioInput audioInput = this.owner.listener;
        if (audioInput != null) audioInput.onStart();
      } catch (final Exception e) {
        e.printStackTrace();
      }
      int count = 0;
      // reads until touch() sets the flag
      while (true) {
        if (this.running) break;
        // count++ % 128 walks the ring: reads 0 to 127 use buffers 0 to 127, and read 128 reuses
        // buffer 0.
        final short[] data = audioBuffers[count++ % 128];
        // Returns the number of shorts stored or a negative error code; zero or negative skips the
        // listener and the loop reads again.
        final int readBytes = audioRecord.read(data, 0, data.length);
        if (readBytes <= 0) continue;
        // The listener is reread for every chunk, so it can be swapped or cleared while running;
        // when it is null the samples are dropped.
        final AudioInput audioInput = this.owner.listener;
        if (audioInput == null) continue;
        audioInput.onAudioSamples(data, readBytes);
      }
    } catch (final Throwable t) {
      errorLogger.setTag("");
      if (errorLogger.isLoggable(errorLevel)) Logger2.INSTANCE.log(errorLevel, "[AudioMic] Recorder failed: " + t.getMessage(), t, t);
    } finally {
      // Each release has its own try, so one failure does not skip the rest; the effects go before
      // the recorder they are attached to.
      if (echoCanceler != null) {
        try {
          echoCanceler.setEnabled(false);
          echoCanceler.release();
        } catch (final Exception e) {
          e.printStackTrace();
        }
      }
      if (noiseSuppressor != null) {
        try {
          noiseSuppressor.setEnabled(false);
          noiseSuppressor.release();
        } catch (final Exception e) {
          e.printStackTrace();
        }
      }
      if (audioRecord != null) {
        try {
          // 3 is RECORDSTATE_RECORDING: stop runs only if recording started, while release runs in
          // every case.
          if (audioRecord.getRecordingState() == 3) {
            audioRecord.stop();
            errorLogger.setTag("");
            if (errorLogger.isLoggable(infoLevel)) Logger2.INSTANCE.log(infoLevel, "[AudioMic] Recorder stopped", null, new Throwable());
          }
          audioRecord.release();
          errorLogger.setTag("");
          if (errorLogger.isLoggable(infoLevel)) Logger2.INSTANCE.log(infoLevel, "[AudioMic] Recorder released", null, new Throwable());
        } catch (final Exception e) {
          e.printStackTrace();
        }
      }
      // Runs on every exit path, including failed setup where onStart was never called.
      try {
        final AudioInput audioInput = this.owner.listener;
        if (audioInput != null) audioInput.onRecordingStopped();
      } catch (final Exception e) {
        e.printStackTrace();
      }
    }
    final Throwable stopTrace = LogHelper.tagAndTrace(errorLogger, "");
    if (errorLogger.isLoggable(infoLevel)) Logger2.INSTANCE.log(infoLevel, "[AudioMic] Thread stopped", null, stopTrace);
  }
}
