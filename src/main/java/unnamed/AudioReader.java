/*
 * Handles 16-bit PCM audio buffers given as bytes (processBytes) or shorts (processShorts). Each
 * buffer is measured to get a loudness level, which drives alarm callbacks and decides whether a
 * quiet buffer fades the volume out or a loud one fades it in and is amplified with clamping. The
 * buffer is then handed to every RecordingSession in listeners and, when playback is on, written
 * to an AudioTrack. Calls go in this order: the setters, then start(), which creates, plays and
 * mutes the track and starts the alarm delay, then one process call per buffer, then
 * releaseTrack(). Both process paths share currentLevel, lastLoudTime and volumeAnimator.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.Iterator;

public final class AudioReader {
    /**
     * Every method copies this field into a local once, so the null check and the calls after it
     * use the same track even if releaseTrack clears the field in between.
     */
    public volatile AudioTrack audioTrack;
    /**
     * Holds RecordingSession entries. Both process methods iterate it under its own lock and skip
     * null entries.
     */
    public final ArrayList listeners = new ArrayList();
    /**
     * Range 0..100. A value of 100 turns the alarm off, because updateAlarm only fires below 100.
     */
    public int alarmLevel;
    public short currentShortLevel;
    public final boolean playbackEnabled;
    /**
     * A buffer whose level is above this counts as loud and refreshes lastLoudTime.
     */
    public int squelchLevel;
    public byte[] scratchBuffer;
    /**
     * Bytes of input still to be dropped after a gap in input. Only processShorts reads it.
     */
    public int silencePendingBytes;
    /**
     * Gain set from a percentage. While it is 0 (never set), no scaling happens.
     */
    public float amplifyFactor;
    /**
     * The volume a fade animation starts from. start() sets it to 0, and fadeIn/fadeOut compare
     * against it.
     */
    public float currentLevel;
    public int sampleRate;
    /**
     * 0 means no buffer has been written since start(). That value turns off the gap check in
     * processShorts.
     */
    public long lastInputTime;
    public final Handler mainHandler;
    public ArloErrorHandler listener;
    public long alarmStartTime;
    public ValueAnimator volumeAnimator;
    public int quietTimeoutMillis;
    public boolean alarmTriggered;
    public boolean dropLateSamples;
    /**
     * When a buffer last rose above squelchLevel. If it is more than quietTimeoutMillis ago,
     * buffers fade out instead of in.
     */
    public long lastLoudTime;

    public AudioReader(boolean playbackEnabled) {
        this.playbackEnabled = playbackEnabled;
        this.sampleRate = 8000;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.quietTimeoutMillis = 15000;
    }

    public final void fadeIn() {
        // Fades in only from near-silence and only when no animation is running, so a stream of
        // loud buffers starts a single 150 ms fade.
        if ((!alarmTriggered) && (currentLevel < 0.01f) && ((volumeAnimator == null) || (!volumeAnimator.isRunning()))) {
            animateVolume(150L, 1.0f);
        }
    }

    public final void fadeOut() {
        // Fades out only from near full volume, so the 1000 ms fade is started once per quiet
        // period and not on every buffer.
        if ((currentLevel > 0.9f) && ((volumeAnimator == null) || (!volumeAnimator.isRunning()))) {
            animateVolume(1000L, 0.0f);
        }
    }

    public final void releaseTrack() {
        // If the track is playing (play state 3 is PLAYSTATE_PLAYING in AudioTrack), it is stopped
        // before release. The field is cleared last so a later start() builds a new track.
        AudioTrack track = audioTrack;

        LogLevel level = LogLevel.INFO;
        if (track != null) {
            if (track.getPlayState() == 3) {
                track.stop();
                {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("zq"); Throwable stack = new Throwable();

                    if (logger.isLoggable(level)) {
                        String message = "[AudioReader] Audio track stopped";
                        Logger2.INSTANCE.log(level, message, null, stack);
                    }
                }
            }

            track.release();
            {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("zq"); Throwable stack = new Throwable();

                if (logger.isLoggable(level)) {
                    String message = "[AudioReader] Audio track released";
                    Logger2.INSTANCE.log(level, message, null, stack);
                }
            }

            this.audioTrack = null;
        }
    }

    public final void animateVolume(final long duration, float endVolume) {
        // A request made while an animation runs is ignored rather than queued, so the running
        // fade always finishes.
        if (volumeAnimator != null && volumeAnimator.isRunning()) {
            return;
        }

        final ValueAnimator animator = ValueAnimator.ofFloat(currentLevel, endVolume);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.addUpdateListener(new TargetAnimatorListener(this, (byte) 3));
        // Stored before the start is posted to the main looper, so fadeIn/fadeOut can find this
        // animator through the field.
        volumeAnimator = animator;
        mainHandler.post(new AdReloadTask(animator, (byte) 12));

    }

    public final void updateAlarm(short level, long currentTime) {
        // Stays silent for the first 3000 ms after start() and whenever alarmLevel is 100. After
        // that the listener gets one call for every measured buffer.
        boolean alarm = (alarmLevel < 100) && (currentTime - alarmStartTime > 3000L);
        if (alarm) {
            if (listener != null) {
                // A level equal to alarmLevel counts as below.
                if (level > alarmLevel) {
                    listener.onLevelAbove();
                } else {
                    listener.onLevelBelow();
                }
            }
        }
    }

    public final void setAlarmListener(ArloErrorHandler listener, int level) {
        // Throws NullPointerException for a null listener before any state changes.
        listener.getClass();
        String message = "Expected alarm level = [0..100], was " + level;
        CoreUtils.assertTrue(message, level >= 0 && level < 101);

        this.listener = listener;
        this.alarmLevel = level;
    }

    public final void setAmplifyFactor(int amp) {
        String message = MessageBuilder2.format(amp, "Expected amp factor > 0, was ");
        CoreUtils.assertTrue(message, amp > 0);

        // For example, 150 gives 1.5 and 100 gives 1.0.
        amplifyFactor = (amp / 100.0f);
    }

    public final void setSquelch(int level, int timeoutMillis) {
        String message = MessageBuilder2.format(level, "Expected squelch level = [0..100], was ");

        CoreUtils.assertTrue(message, level >= 0 && level < 101);
        this.squelchLevel = level;
        this.quietTimeoutMillis = timeoutMillis;
    }

    public final void start() {
        LogLevel level = LogLevel.INFO;

        // Setting this to 0 stops processShorts from treating the time before this start as a gap
        // in input.
        lastInputTime = 0L;
        // Sets the reference time for the 3000 ms alarm delay in updateAlarm.
        alarmStartTime = System.currentTimeMillis();

        if (playbackEnabled) {
            if (audioTrack == null) {
                int rate = sampleRate;
                if (playbackEnabled) {
                    // Builds a track for 16-bit mono PCM at sampleRate, streamed via write() as
                    // each processed buffer arrives.
                    AudioAttributes attrs = new AudioAttributes.Builder().setUsage(1).setContentType(1).build();

                    AudioFormat format = new AudioFormat.Builder()
                            .setEncoding(2)
                            .setChannelMask(4)
                            .setSampleRate(rate)
                            .build();
                    // The buffer is twice the platform minimum for this rate and format.
                    int bufferSize = AudioTrack.getMinBufferSize(rate, 4, 2) << 1;
                    AudioTrack track = new AudioTrack(attrs, format, bufferSize, 1, 0);

                    this.audioTrack = track;
                    {
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("zq"); Throwable stack = new Throwable();

                        if (logger.isLoggable(level)) {
                            String msg = "[AudioReader] Audio track created (sample rate: " + rate + ")";

                            Logger2.INSTANCE.log(level, msg, null, stack);
                        }
                    }
                }
            }
            AudioTrack track = this.audioTrack;
            if (track != null) {
                track.play();
            }
            {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("zq"); Throwable stack = new Throwable();
                if (logger.isLoggable(level)) {
                    String message = "[AudioReader] Audio track started";

                    Logger2.INSTANCE.log(level, message, null, stack);
                }
            }
        }
        AudioTrack track = audioTrack;
        // A playing track starts muted with currentLevel at 0, so the first loud buffer fades it
        // in through fadeIn.
        if ((track != null) && (track.getPlayState() == 3)) {
            try {
                track.setVolume(0.0f);
                currentLevel = 0.0f;
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    public final void processBytes(byte[] buffer, int offset, int length, long timestamp, boolean force) {
        buffer.getClass();


        long currentTime = System.currentTimeMillis();
        int totalSamples = length / 2;
        // The level is measured from at most the first 100 samples, while amplification below
        // covers the whole buffer.
        int sampleCount = Math.min(totalSamples, 100);

        double sum = 0.0D;
        for (int i = 0; i < sampleCount; i++) {
            int value = BitReader2.readShort(i * 2 + offset, buffer);
            double normalized = value / 32768.0D;
            sum += normalized * normalized;
        }
        // Example: every sample at 16384 gives normalized 0.5, a mean square of 0.25, times 2 is
        // 0.5, and an rms of about 0.707. That is about 57 dB, or 95 percent.
        double rms = Math.sqrt(sum / sampleCount * 2.0D);
        double db = Math.log10(rms) * 20.0D + 60.0D;
        double percent = db / 60.0D * 100.0D;

        // The result is held to 1..100. An all-zero buffer gives log10(0) = -Infinity, which
        // rounds to Long.MIN_VALUE and is raised to 1.
        long clampedLong = Math.min(Math.max(1L, Math.round(percent)), 100L);

        currentShortLevel = (short) (int) clampedLong;

        updateAlarm(currentShortLevel, currentTime);

        if (currentShortLevel > squelchLevel) {
            lastLoudTime = currentTime;
        }

        // Either force or a quiet spell longer than quietTimeoutMillis selects the fade-out path,
        // which also skips amplification.
        boolean performVolumeFade = (force) || (currentTime - lastLoudTime > quietTimeoutMillis);
        if (!performVolumeFade) {
            fadeIn();
            float amp = amplifyFactor;
            if (amp > 0.0f) {
                for (int i = 0; i < totalSamples; i++) {
                    int index = i * 2 + offset;
                    int sample = (int) (BitReader2.readShort(index, buffer) * amp);
                    // Values are clamped to ±32767. For example, 30000 × 1.5 = 45000 becomes
                    // 32767.
                    if ((sample < 32767) && (sample > -32767)) {
                        BitReader2.writeShort((short) sample, index, buffer);
                    } else {
                        if (sample > 32767) {
                            sample = 32767;
                        } else if (sample < -32767) {
                            sample = -32767;
                        }
                        BitReader2.writeShort((short) sample, index, buffer);
                    }
                }
            }
        } else {
            fadeOut();
        }

        // Sessions get the buffer amplified in place, with the caller's offset and length.
        synchronized (listeners) {
            Iterator it = listeners.iterator();
            it.getClass();
            while (it.hasNext()) {
                Object component = it.next();
                RecordingSession listener = (RecordingSession) component;
                if (listener != null) {
                    try {
                        listener.writeAudio(timestamp, offset, length, buffer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        AudioTrack track = audioTrack;
        if (track != null) {
            lastInputTime = currentTime;
            // lastInputTime only advances while a track exists, even when playback is off.
            if (playbackEnabled) {
                track.write(buffer, offset, length);
            }
        }
    }

    public final void processShorts(short[] samples, int sampleCount, long timestamp, boolean force) {
        int skipSamples;
        samples.getClass();
        if (sampleCount > 0) {
            long currentTime = System.currentTimeMillis();
            // Time without input counts as pending silence; that many samples are dropped to catch up
            if (dropLateSamples) {
                long lastInput = lastInputTime;
                long realElapsed = currentTime - lastInput;
                // Example: at 8000 Hz, a 3000 ms gap adds 3.0 × 8000 × 2 = 48000 bytes, which is
                // 24000 samples to skip.
                if ((lastInput != 0L) && (realElapsed > 2000L)) {
                    int realBytes = (int) ((realElapsed / 1000.0d) * sampleRate * 2.0d);
                    silencePendingBytes += realBytes;
                }
                if (silencePendingBytes > 0) {
                    skipSamples = silencePendingBytes / 2;
                    // If the buffer is longer than the backlog, the first skipSamples are dropped
                    // and the rest are kept. Otherwise the whole buffer is used up against the
                    // backlog: a 1024-sample buffer takes 2048 bytes off it and leaves nothing to
                    // process.
                    if (sampleCount > skipSamples) {
                        sampleCount -= skipSamples;
                        silencePendingBytes = 0;
                    } else {
                        silencePendingBytes -= (sampleCount << 1);
                        sampleCount = 0;
                        skipSamples = 0;
                    }
                } else {
                    skipSamples = 0;
                }
            } else {
                skipSamples = 0;
            }
            // The level, alarm and squelch checks only see the samples kept after skipping.
            currentShortLevel = AppUtils2.computeAudioLevel(samples, skipSamples, sampleCount);
            updateAlarm(currentShortLevel, currentTime);
            if (Math.abs(currentShortLevel) > squelchLevel) {
                lastLoudTime = currentTime;
            }
            boolean performFade = force || (currentTime - lastLoudTime > quietTimeoutMillis);
            if (!performFade) {
                fadeIn();
                // Scaling is skipped when the factor is within 0.1 of 1 or not yet set.
                if ((amplifyFactor > 0.0f) && (Math.abs(amplifyFactor - 1.0f) > 0.1f)) {
                    float factor = amplifyFactor;
                    for (int i = 0; i < sampleCount; i++) {
                        int index = i + skipSamples;
                        int amplified = (int) (samples[index] * factor);
                        if ((amplified < 32767) && (amplified > -32767)) {
                            samples[index] = (short) amplified;
                        } else {
                            if (amplified > 32767) {
                                amplified = 32767;
                            } else if (amplified < -32767) {
                                amplified = -32767;
                            }
                            samples[index] = (short) amplified;
                        }
                    }
                }
            } else {
                fadeOut();
            }
            synchronized (listeners) {
                for (Object listener : listeners) {
                    RecordingSession session = (RecordingSession) listener;
                    byte[] scratch = scratchBuffer;
                    // One scratch array is reused across calls and grows only when a larger buffer
                    // arrives. It is refilled for each session and holds only the kept samples,
                    // starting at offset 0.
                    int requiredSize = sampleCount << 1;
                    if ((scratch == null) || (scratch.length < requiredSize)) {
                        scratch = new byte[requiredSize];
                        scratchBuffer = scratch;
                    }

                    for (int i = 0; i < sampleCount; i++) {
                        short sample = samples[i + skipSamples];
                        int index = i << 1;

                        BitReader2.writeShort(sample, index, scratch);
                    }

                    if (session != null) {
                        try {
                            session.writeAudio(timestamp, 0, requiredSize, scratch);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            AudioTrack track = audioTrack;
            lastInputTime = currentTime;
            if ((track != null) && (playbackEnabled)) {
                // The short[] overload takes its offset and size in samples, so the skipped
                // samples are left out of playback too.
                track.write(samples, skipSamples, sampleCount);
            }
        }
    }
}
