package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Sends an audio file to the camera in place of the microphone (DelegateHolder, given a uri): decodes
 * it, mixes it to the channel count, resamples it to the sample rate and hands the listener blocks of
 * 16-bit samples at the pace they play, like the microphone would, then reports the end.
 */
public final class UriAudioPlayer implements StreamListener {
    public final Context context;
    public final int sampleRate;
    public final int channelCount;
    public final Uri uri;

    public volatile AudioInput listener;
    public Thread playThread;
    public volatile boolean stopped;

    public UriAudioPlayer(Context context, int sampleRate, int channelCount, Uri uri) {
        this.context = context;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.uri = uri;
    }

    @Override
    public final void setListener(AudioInput listener) {
        this.listener = listener;
    }

    @Override
    public final void start() {
        Assertions2.assertNull(this.playThread, "stop() should be called before");
        this.stopped = false;
        Thread thread = new Thread(this::play);
        BitReader2.configureThread(thread, 0, 1, null, "UriAudioPlayerThread");
        thread.start();
        this.playThread = thread;
    }

    @Override
    public final void stop() {
        this.stopped = true;
        Thread thread = this.playThread;
        if (thread != null) {
            thread.interrupt();
        }
        this.playThread = null;
    }

    private void play() {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        AudioInput input = this.listener;
        if (input != null) {
            input.onStart();
        }
        try {
            extractor.setDataSource(this.context, this.uri, null);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("No audio track in " + this.uri);
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            int inRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int inChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            double position = 0;
            long sentFrames = 0;
            long startNs = System.nanoTime();
            while (!this.stopped) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(10000L);
                    if (inIndex >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(inIndex), 0);
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000L);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    inRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    inChannels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (outIndex >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                    buffer.position(info.offset);
                    buffer.limit(info.offset + info.size);
                    ShortBuffer pcm = buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                    int frames = pcm.remaining() / inChannels;
                    // Nearest input frame for each output frame; the fraction carries over to the next buffer.
                    double step = inRate / (double) this.sampleRate;
                    int outFrames = (int) Math.max(0, Math.ceil((frames - position) / step));
                    short[] samples = new short[outFrames * this.channelCount];
                    int written = 0;
                    while (position < frames) {
                        int frame = (int) position;
                        for (int c = 0; c < this.channelCount; c++) {
                            int sample;
                            if (this.channelCount == 1) {
                                int sum = 0;
                                for (int k = 0; k < inChannels; k++) {
                                    sum += pcm.get(frame * inChannels + k);
                                }
                                sample = sum / inChannels;
                            } else {
                                sample = pcm.get(frame * inChannels + Math.min(c, inChannels - 1));
                            }
                            if (written < samples.length) {
                                samples[written++] = (short) sample;
                            }
                        }
                        position += step;
                    }
                    position -= frames;
                    codec.releaseOutputBuffer(outIndex, false);
                    AudioInput current = this.listener;
                    if (current != null && written > 0) {
                        current.onAudioSamples(samples, written);
                    }
                    // Keeps to the file's own pace: the camera plays what it gets as it comes.
                    sentFrames += written / this.channelCount;
                    long dueMs = (startNs + sentFrames * 1000000000L / this.sampleRate - System.nanoTime()) / 1000000L;
                    if (dueMs > 0) {
                        Thread.sleep(dueMs);
                    }
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } catch (InterruptedException e) {
            // stop() interrupts the wait between blocks
        } catch (Exception e) {
            Logger2 logger = Logger2.INSTANCE;
            if (logger.isLoggable(LogLevel.ERROR)) {
                Logger2.log(LogLevel.ERROR, "[UriAudioPlayer] Playing '" + this.uri + "' failed: " + e.getMessage(), e, e);
            }
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception e) {
                    // already stopped by the error
                }
                codec.release();
            }
            extractor.release();
            AudioInput current = this.listener;
            if (current != null) {
                current.onRecordingStopped();
            }
        }
    }
}
