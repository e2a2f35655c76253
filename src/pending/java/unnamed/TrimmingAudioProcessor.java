/*
 * PCM audio processor that drops trimStartFrames frames from the start of a stream and holds back
 * the last trimEndFrames frames. Calls go in this order: onConfigure sets inputActive; onFlush
 * sizes pendingBuffer and the skip count; queueInput trims and forwards data; onQueueEndOfStream
 * discards the held-back tail and counts it in trimmedFrames; onReset releases the buffer. The
 * held-back bytes are the only state carried between queueInput calls.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class TrimmingAudioProcessor extends AudioProcessorBase {
    public byte[] pendingBuffer;
    public long trimmedFrames;
    public int trimEndFrames;
    public boolean inputActive;
    public int pendingBytes;
    public int trimStartFrames;
    public int remainingSkipBytes;

    @Override
    public final ByteBuffer getOutput() {
        // After the base reports the end, any held-back bytes are emitted as a final buffer before
        // the base output is returned.
        if (super.isEnded() && pendingBytes > 0) {
            ByteBuffer outBuffer = replaceOutputBuffer(pendingBytes);
            outBuffer.put(pendingBuffer, 0, pendingBytes).flip();
            pendingBytes = 0;
        }
        return super.getOutput();
    }

    @Override
    public final long adjustDurationUs(long outputFrames) {
        int trimmedFrames = trimStartFrames + trimEndFrames;
        // Subtracts the duration of every trimmed frame, with 0 as the floor.
        return Math.max(0L, outputFrames - CommonConstants.framesToDurationUs(inputFormat.sampleRate, trimmedFrames));
    }

    @Override
    public final boolean isEnded() {
        return (super.isEnded()) && (pendingBytes == 0);
    }

    @Override
    public final void queueInput(ByteBuffer inputBuffer) {
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        int inputRemaining = limit - position;
        if (inputRemaining == 0) {
            return;
        }
        int skipFramesBytes;
        // Example: trimStartFrames 100 at 4 bytes per frame gives 400 skip bytes. A 300-byte input
        // is fully skipped (75 frames) and returns, and the next input skips the remaining 100
        // bytes.
        skipFramesBytes = Math.min(inputRemaining, remainingSkipBytes);
        trimmedFrames += skipFramesBytes / inputFormat.bytesPerFrame;
        remainingSkipBytes -= skipFramesBytes;
        inputBuffer.position(position + skipFramesBytes);
        if (remainingSkipBytes > 0) {
            return;
        }
        int remainingBytes = inputRemaining - skipFramesBytes;
        // Everything beyond what pendingBuffer can hold is output. Example: a 40-byte
        // pendingBuffer that is full, plus 100 new bytes, gives 100 bytes of output: the 40
        // buffered bytes first, then the first 60 input bytes.
        int outputRemaining = pendingBytes + remainingBytes - pendingBuffer.length;
        ByteBuffer outputBuffer = replaceOutputBuffer(outputRemaining);
        int offset = pendingBytes;
        String packageName = CommonConstants.packageName;
        int bufferedBytesToSkip = Math.max(0, Math.min(outputRemaining, offset));
        outputBuffer.put(pendingBuffer, 0, bufferedBytesToSkip);
        skipFramesBytes = Math.max(0, Math.min(outputRemaining - bufferedBytesToSkip, remainingBytes));
        // The limit is narrowed so put copies only the chosen bytes, then restored so the rest
        // stay readable.
        inputBuffer.limit(inputBuffer.position() + skipFramesBytes);
        outputBuffer.put(inputBuffer);
        inputBuffer.limit(limit);
        remainingBytes -= skipFramesBytes;
        pendingBytes -= bufferedBytesToSkip;
        // Slides the unsent buffered bytes to the front before the input's tail is appended after
        // them.
        System.arraycopy(pendingBuffer, bufferedBytesToSkip, pendingBuffer, 0, pendingBytes);

        inputBuffer.get(pendingBuffer, pendingBytes, remainingBytes);
        pendingBytes += remainingBytes;

        outputBuffer.flip();
    }

    @Override
    public final PcmFormat onConfigure(PcmFormat inputAudioFormat) throws ConversionException {
        if (!CommonConstants.isLinearPcm(inputAudioFormat.encoding)) {
            throw new ConversionException("Unhandled input format:", inputAudioFormat);
        }
        inputActive = true;
        // Returns NOT_SET when both trim counts are zero, and the input format otherwise.
        return (trimStartFrames != 0 || trimEndFrames != 0) ? inputAudioFormat : PcmFormat.NOT_SET;
    }

    @Override
    public final void onQueueEndOfStream() {
        if (inputActive) {
            if (pendingBytes > 0) {
                // At end of stream the held-back tail counts as trimmed and is dropped, so
                // getOutput has nothing left to emit.
                trimmedFrames += pendingBytes / inputFormat.bytesPerFrame;
            }
            pendingBytes = 0;
        }
    }

    @Override
    public final void onFlush() {
        if (inputActive) {
            inputActive = false;
            // Only reallocates after a configure. pendingBuffer holds exactly trimEndFrames
            // frames, and the skip count restarts at trimStartFrames frames.
            pendingBuffer = new byte[trimEndFrames * inputFormat.bytesPerFrame];
            remainingSkipBytes = trimStartFrames * inputFormat.bytesPerFrame;
        }
        pendingBytes = 0;
    }

    @Override
    public final void onReset() {
        pendingBuffer = CommonConstants.EMPTY_BYTES;
    }
}
