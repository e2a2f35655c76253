/*
 * Turns microphone PCM into timestamped talk packets for a Tuya camera. onAudioSamples copies each
 * buffer into a 25-slot queue, dropping the oldest when full, and reports its level to packetSink.
 * encodePending, called separately, takes queued buffers and encodes them either with the encoder
 * field or, when opusCodec is set, with a MediaCodec whose output drainOutput collects. Every
 * packet goes through config.buildPacket with a time of startTimeMillis plus the samples already
 * written. stopRecording ends intake and clears the queue, and release also frees both encoders.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;

import com.dalralix.dvr.audio.AudioResult;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;

public final class TuyaOpusTalkSender implements AudioInput {
    public final TuyaTalkFormat config;
    public final PacketConsumer packetSink;
    public final DelegateHolder fileRecorder;
    public final ArrayBlockingQueue pcmQueue;
    public final long startTimeMillis;
    public volatile boolean stopped;
    public volatile String stopReason;

    public AdpcmDecoder encoder;
    public MediaCodec opusCodec;
    /**
     * Counts the mono input samples already encoded and drives every packet timestamp; it is never
     * multiplied by the channel count.
     */
    public long samplesWritten;

    public TuyaOpusTalkSender(Context context, TuyaTalkFormat format, Uri uri, PacketConsumer consumer) {
        this.config = format;
        this.packetSink = consumer;
        this.pcmQueue = new ArrayBlockingQueue(25);
        // The second argument is one fiftieth of the sample rate, which is 20 ms of samples: 160
        // at 8000 Hz.
        this.fileRecorder = new DelegateHolder(context, format.getSampleRate(),
                format.getSampleRate() / 50, uri);
        this.startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public final void onRecordingStopped() {
        // The reason is kept only for a stop that did not come through stopRecording, since that
        // method sets stopped first.
        if (!this.stopped) {
            this.stopReason = "Tuya microphone or audio-file recording stopped";
        }
    }

    public final void release() {
        this.stopRecording();
        try {
            final AdpcmDecoder encoder = this.encoder;
            if (encoder != null) {
                encoder.release();
            }
        } catch (Throwable t) {
        }
        this.encoder = null;
        final MediaCodec opusCodec = this.opusCodec;
        if (opusCodec != null) {
            // stop and release are guarded separately, so a failing stop still lets release run.
            try {
                opusCodec.stop();
            } catch (Throwable t2) {
            }
            try {
                opusCodec.release();
            } catch (Throwable t3) {
            }
        }
        this.opusCodec = null;
    }

    public final void encodePending(MultiTask shouldContinue, PacketConsumer packetConsumer) throws IOException {
        if (this.stopped) {
            return;
        }
        if (!(Boolean) shouldContinue.invoke()) {
            return;
        }

        int processed = 0;
        short[] samples;

        while (true) {
            // At most 10 passes per call, and an empty queue also counts as a pass, so with no
            // data the call returns after ten peeks; only this exit drains the Opus output once
            // more.
            if (processed >= 10) {
                if (this.opusCodec != null) {
                    this.drainOutput(this.opusCodec, packetConsumer);
                }
                break;
            }
            if (this.stopped) {
                break;
            }
            if (!(Boolean) shouldContinue.invoke()) {
                break;
            }
            // The buffer is only peeked and is removed after encoding, so a break, for example on
            // a missing codec input buffer, leaves it queued for the next call.
            final short[] pcm = (short[]) this.pcmQueue.peek();
            if (pcm == null) {
                ++processed;
                continue;
            }
            // channelIndex + 1 is the channel count; for any value other than 1 each sample is
            // written twice, so [a, b] becomes [a, a, b, b].
            if (this.config.channelIndex + 1 == 1) {
                samples = pcm;
            } else {
                // duplicate each mono sample into both channels
                final int doubledLength = pcm.length * 2;
                samples = new short[doubledLength];
                for (int index = 0; index < doubledLength; ++index) {
                    samples[index] = pcm[index / 2];
                }
            }
            if (this.opusCodec == null) {
                final byte[] encoded = new byte[samples.length * 2 + 64];
                final AdpcmDecoder encoder = this.encoder;
                final AudioResult result = encoder.encode(samples.length, 0, encoded, samples);
                if (result.sizeRawData <= 0) {
                    ErrorLog.logError("Tuya talk encoding failed");
                    break;
                }
                final int bytesPerSample = (this.config.codec == 129) ? 2 : 1;
                // Encoded bytes go out in 320-byte packets, the last one shorter. Byte i lies i /
                // (channels * bytesPerSample) samples in: with codec 129, mono and 8000 Hz, the
                // packet at i = 320 is 160 samples, or 20 ms, after samplesWritten.
                for (int i = 0; i < result.sizeRawData; i += 320) {
                    final int min = Math.min(i + 320, result.sizeRawData);
                    packetConsumer.convert(this.config.buildPacket(this.startTimeMillis + (this.samplesWritten + (long)(i / ((this.config.channelIndex + 1) * bytesPerSample))) * 1000L / this.config.getSampleRate(), Arrays.copyOfRange(encoded, i, min)));
                }
            } else {
                // Output is drained before each input so the codec does not fill up; with no free
                // input buffer the loop stops and the buffer stays queued.
                this.drainOutput(this.opusCodec, packetConsumer);
                final int dequeueInputBuffer = this.opusCodec.dequeueInputBuffer(0L);
                if (dequeueInputBuffer < 0) {
                    break;
                }
                final ByteBuffer inputBuffer = this.opusCodec.getInputBuffer(dequeueInputBuffer);
                if (inputBuffer != null) {
                    inputBuffer.clear();
                    inputBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    if (inputBuffer.remaining() < samples.length * 2) {
                        Preconditions.failWith("Tuya Opus encoder input buffer too small");
                        return;
                    }
                    for (final short value : samples) {
                        inputBuffer.putShort(value);
                    }
                    // The presentation time is in microseconds: 8000 written samples at 8000 Hz
                    // give 1000000 us, which drainOutput turns back into milliseconds.
                    this.opusCodec.queueInputBuffer(dequeueInputBuffer, 0, samples.length * 2, this.samplesWritten * 1000000L / this.config.getSampleRate(), 0);
                }
                else {
                    ErrorLog.logError("Tuya Opus encoder input unavailable");
                    return;
                }
            }
            this.pcmQueue.poll();
            this.samplesWritten += pcm.length;
            ++processed;
        }
    }

    public final void drainOutput(final MediaCodec opusCodec, final PacketConsumer packetConsumer) throws IOException {
        final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // Up to 12 output buffers per call; -1 (no output ready) ends it early, while other
        // negative results such as a format change are skipped and the loop continues.
        for (int processed = 0; processed < 12; ++processed) {
            final int dequeueOutputBuffer = opusCodec.dequeueOutputBuffer(bufferInfo, 0L);
            if (dequeueOutputBuffer == -1) {
                break;
            }
            if (dequeueOutputBuffer >= 0) {
                try {
                    // Empty buffers and codec-config buffers (flag 2) are not sent; every dequeued
                    // buffer is released in finally, even when the copy throws.
                    if (bufferInfo.size > 0 && (bufferInfo.flags & 0x2) == 0x0) {
                        final ByteBuffer outputBuffer = opusCodec.getOutputBuffer(dequeueOutputBuffer);
                        if (outputBuffer == null) {
                            throw new IOException("Tuya Opus output unavailable");
                        }
                        outputBuffer.position(bufferInfo.offset);
                        outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                        final byte[] packet = new byte[bufferInfo.size];
                        outputBuffer.get(packet);
                        packetConsumer.convert(this.config.buildPacket(this.startTimeMillis + bufferInfo.presentationTimeUs / 1000L, packet));
                    }
                } finally {
                    opusCodec.releaseOutputBuffer(dequeueOutputBuffer, false);
                }
            }
        }
    }

    public final synchronized void stopRecording() {
        if (this.stopped) {
            return;
        }
        // Synchronized and idempotent: only the first call stops the file recorder and clears the
        // queue.
        this.stopped = true;
        try {
            this.fileRecorder.stop();
        } catch (Throwable t) {
        }
        this.pcmQueue.clear();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onAudioSamples(final short[] pcm, final int length) {
        if (this.stopped) {
            return;
        }
        if (length > pcm.length) {
            throw new IndexOutOfBoundsException("toIndex (" + length + ") is greater than size (" + pcm.length + ").");
        }
        // Only the first length samples are queued, as a separate array that does not share the
        // caller's buffer.
        final short[] copy = Arrays.copyOfRange(pcm, 0, length);

        // When all 25 slots are full, the oldest buffer is dropped to make room, so a slow encoder
        // loses old audio instead of blocking the caller.
        if (!this.pcmQueue.offer(copy)) {
            this.pcmQueue.poll();
            this.pcmQueue.offer(copy);
        }
        // Checked again because stopRecording may have run on another thread after the first
        // check; the queue is then cleared of the buffer just added.
        if (this.stopped) {
            this.pcmQueue.clear();
            return;
        }
        this.packetSink.convert(AppUtils2.computeAudioLevel(copy, 0, copy.length));
    }

}
