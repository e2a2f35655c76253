/*
 * Plays PCM audio on a background thread. Producers call enqueue to add bytes to the shared buffer
 * and awaitSpace to block while it holds over 1 MiB; run pulls fixed-size frames of 16-bit
 * little-endian samples, resamples them when needed, and hands them to the listener and the
 * AudioTrack. writeLock guards buffer access and wakes the loop when data or a stop arrives;
 * readLock wakes a blocked producer after each read. requestStop clears the buffer and wakes both
 * sides, and the loop also ends once eofReached is set and the buffer holds one frame or less.
 */
package unnamed;

import android.media.AudioTrack;
import android.util.Log;

import com.dalralix.dvr.audio.AudioResult;
import com.dalralix.dvr.audio.jni.AudioCodecNative;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/** Background audio playback thread that feeds samples to AudioTrack. */
public final class AudioPlaybackThread extends Thread implements StoppableTask {
    /**
     * Supplies frame size, rates, channel count, listener and AudioTrack; run reads them.
     */
    public final UriAudioPlayer config;
    public final Object writeLock = new Object();
    public final Object readLock = new Object();
    /**
     * Byte queue filled by enqueue and drained by readFully, both under writeLock.
     */
    public final Buffer2 buffer = new Buffer2();

    public volatile boolean stopped;
    /**
     * Stop time reported by getStopTime; start resets it to 0.
     */
    public volatile long stopTimeMillis;

    /**
     * When true, the loop exits instead of waiting once the buffer holds one frame or less.
     */
    public volatile boolean eofReached;

    public AudioPlaybackThread(UriAudioPlayer config) {
        super();
        this.config = config;
        AudioDecodeUtils.configure(this, 0, 1, null, AudioPlaybackThread.class.getSimpleName());
    }

    /**
     * Appends PCM data to the buffer and wakes the playback loop.
     * @param size passed on to the buffer together with 'data'.
     * @param data The source byte array.
     */
    public final void enqueue(int size, byte[] data) {
        synchronized (writeLock) {
            buffer.put(size, data);
            writeLock.notify();
        }
    }

    /**
     * Blocks the caller while the buffer holds more than 1 MiB, until the
     * playback loop has read from it or playback stops.
     */
    public final void awaitSpace() {
        synchronized (readLock) {
            // A single wait rather than a loop: one read, a stop, an interrupt or a spurious
            // wakeup lets the producer continue even if the buffer is still over the limit.
            if (buffer.size > 1048576) {
                try {
                    readLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * Fills the whole array, looping because a single buffer.read may return fewer bytes than
     * asked, then wakes one producer blocked in awaitSpace.
     */
    public final void readFully(byte[] audioBuffer) {
        synchronized (writeLock) {
            int read;
            for (int fastRead = 0; fastRead != audioBuffer.length; fastRead += read) {
                int remainingByteCount = audioBuffer.length - fastRead;
                read = buffer.read(audioBuffer, fastRead, remainingByteCount);
            }
        }
        synchronized (readLock) {
            readLock.notify();
        }
    }

    @Override
    public final void requestStop() {
        // Flag and time are set before the wakeups so the woken loop sees stopped.
        stopped = true;
        stopTimeMillis = System.currentTimeMillis();
        synchronized (writeLock) {
            buffer.clear();
            writeLock.notify();
        }
        synchronized (readLock) {
            readLock.notify();
        }
    }

    @Override
    public final long getStopTime() {
        return stopTimeMillis;
    }

    @Override
    public final void run() {
        final AudioResult result = new AudioResult();
        final int encoding = config.encoding;
        // A frame holds config.encoding 16-bit samples, so twice that many bytes; 320 samples read
        // 640 bytes.
        int frameByteCount = encoding << 1;
        byte[] frameBytes = new byte[frameByteCount];
        short[] frameSamples = new short[encoding];
        int sampleRate = config.sampleRate;

        AudioCodecNative resampler = null;
        // A resampler is created when config.sampleRate differs from config.channelConfig or
        // config.channelCount is not 1, with an output channel count of 1.
        if (sampleRate != config.channelConfig || config.channelCount != 1) {
            resampler = new AudioCodecNative();
            resampler.initResampler(config.sampleRate, (short) config.channelCount,
                    config.channelConfig, (short) 1);
        }

        short[] resampleOut = null;
        ShortBuffer reservoir = null;
        if (resampler != null) {
            resampleOut = new short[config.encoding];
            // The 1,048,576-sample reservoir collects resampled output so the track gets blocks of
            // config.encoding samples.
            reservoir = ShortBuffer.allocate(1048576);
            Checks.check(null, reservoir.capacity() > config.encoding);
            ((Buffer) reservoir).clear();
        }
        while (!Thread.interrupted() && !stopped) {

            // Waits only while the buffer holds one frame or less; at EOF that remainder is left
            // unplayed.
            if (buffer.size <= frameByteCount) {
                if (eofReached) {
                    Log.d("", "EOF detected and buffer is empty");
                    break;
                }
                synchronized (writeLock) {
                    try {
                        // Checked again under the lock, so a chunk, the end of data or a stop that
                        // came after the check above is not waited for.
                        if (buffer.size <= frameByteCount && !eofReached && !stopped) {
                            writeLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (resampler != null && resampleOut != null && reservoir != null) {
                ((Buffer) reservoir).limit(reservoir.capacity());

                // Resamples while input remains and the reservoir has room for a full output
                // block.
                while (buffer.size > frameByteCount && reservoir.remaining() >= resampleOut.length) {

                    if (Thread.interrupted() || stopped) {
                        break;
                    }

                    readFully(frameBytes);
                    ByteBuffer frameBuffer = ByteBuffer.wrap(frameBytes);
                    frameBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    ShortBuffer frameShorts = frameBuffer.asShortBuffer();
                    frameShorts.get(frameSamples, 0, encoding);
                    resampler.resample(frameSamples, 0, encoding, resampleOut, 0, resampleOut.length, result);
                    // Only result.sizePcmData samples of the output are kept.
                    reservoir.put(resampleOut, 0, result.sizePcmData);
                }

                ((Buffer) reservoir).flip();

                // A block leaves only while strictly more than config.encoding samples remain; the
                // rest stays for the next pass.
                while (reservoir.limit() - reservoir.position() > config.encoding) {

                    if (Thread.interrupted() || stopped) {
                        break;
                    }

                    reservoir.get(resampleOut, 0, config.encoding);
                    int sampleCount = config.encoding;
                    if (!stopped) {
                        AudioListener listener = config.listener;
                        if (listener != null) {
                            listener.onSamples(resampleOut, sampleCount);
                        }
                    }

                    AudioTrack track = config.audioTrack;
                    if (track != null) {
                        track.write(resampleOut, 0, sampleCount);
                    }
                }

                // Moves unread samples to the front and reopens the reservoir for writing.
                reservoir.compact();
                continue;
            }
            // Without resampling each frame goes straight to the listener and the track.
            while (buffer.size > frameByteCount) {

                if (Thread.interrupted() || stopped) {
                    break;
                }

                readFully(frameBytes);

                ByteBuffer frameBuffer = ByteBuffer.wrap(frameBytes);
                frameBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ShortBuffer frameShorts = frameBuffer.asShortBuffer();
                frameShorts.get(frameSamples, 0, encoding);
                // Once stopped the listener is skipped, but the frame already read still goes to
                // the track.
                if (!stopped) {
                    AudioListener listener = config.listener;
                    if (listener != null) {
                        listener.onSamples(frameSamples, encoding);
                    }
                }

                AudioTrack track = config.audioTrack;
                if (track != null) {
                    track.write(frameSamples, 0, encoding);
                }
            }
        }

        // The native resampler is released however the loop ends: stop, interrupt or EOF.
        if (resampler != null) {
            resampler.closeResampler();
        }
    }

    @Override
    public final void start() {
        // Clears the stop state first, so a stop requested before start has no effect.
        stopped = false;
        stopTimeMillis = 0L;
        super.start();
    }
}
