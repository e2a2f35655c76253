/*
 * Base for audio stages that accept only encoding 2 and hand out one output buffer at a time.
 * process records the input format and asks the overridable configure for the output format.
 * Subclasses fill output through replaceOutputBuffer, and getBuffer hands each filled buffer over
 * once. flush marks input ended, setListener drops pending output, and reset restores every field
 * to its initial empty state; each of the three then calls its own subclass hook.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BaseAudioProcessor implements NativeBufferHandler {
    public ByteBuffer outputBuffer;
    public boolean inputEnded;
    public AudioFormatSpec inputAudioFormat;
    public AudioFormatSpec outputAudioFormat;
    public AudioFormatSpec pendingInputAudioFormat;
    public AudioFormatSpec pendingOutputAudioFormat;
    public ByteBuffer pendingOutput;

    public BaseAudioProcessor() {
        final ByteBuffer empty_BUFFER = NativeBufferHandler.EMPTY_BUFFER;
        pendingOutput = empty_BUFFER;
        outputBuffer = empty_BUFFER;
        final AudioFormatSpec none = AudioFormatSpec.NONE;
        inputAudioFormat = none;
        outputAudioFormat = none;
        pendingInputAudioFormat = none;
        pendingOutputAudioFormat = none;
    }

    /**
     * Passes a supported format through unchanged, but maps an unknown sample rate of -1 to NONE,
     * which leaves isReady false.
     */
    public AudioFormatSpec configure(AudioFormatSpec inputFormat) throws UnhandledFormatException {
        if (inputFormat.encoding == 2) {
            return (inputFormat.sampleRate != -1) ? inputFormat : AudioFormatSpec.NONE;
        }
        throw new UnhandledFormatException(inputFormat);
    }

    public void onFlush() {
    }

    public void onQueueEndOfStream() {
    }

    public void onReset() {
    }

    @Override
    public boolean isReady() {
        return outputAudioFormat != AudioFormatSpec.NONE;
    }

    @Override
    public boolean isFinished() {
        // Compares by reference, so it is finished only once getBuffer has taken the last output
        // and left the shared empty buffer in place.
        return inputEnded && pendingOutput == NativeBufferHandler.EMPTY_BUFFER;
    }

    @Override
    public ByteBuffer getBuffer() {
        final ByteBuffer pendingOutput = this.pendingOutput;
        this.pendingOutput = NativeBufferHandler.EMPTY_BUFFER;
        return pendingOutput;
    }

    @Override
    public final void setListener(Config configuration) {
        pendingOutput = EMPTY_BUFFER;
        inputEnded = false;
        pendingInputAudioFormat = inputAudioFormat;
        pendingOutputAudioFormat = outputAudioFormat;
        onFlush();
    }

    @Override
    public final AudioFormatSpec process(final AudioFormatSpec inputFormat) throws UnhandledFormatException {
        inputAudioFormat = inputFormat;
        outputAudioFormat = this.configure(inputFormat);
        return isReady() ? outputAudioFormat : AudioFormatSpec.NONE;
    }

    @Override
    public final void flush() {
        inputEnded = true;
        onQueueEndOfStream();
    }

    /**
     * Reuses the current buffer when it is big enough and otherwise allocates a direct buffer in
     * native order. With capacity 4096, n = 1024 clears and reuses it, while n = 8192 allocates. A
     * cleared buffer's limit is its capacity, not n.
     */
    public final ByteBuffer replaceOutputBuffer(final int n) {
        if (outputBuffer.capacity() < n) {
            outputBuffer = ByteBuffer.allocateDirect(n).order(ByteOrder.nativeOrder());
        } else {
            ((Buffer) outputBuffer).clear();
        }
        final ByteBuffer pendingOutput = outputBuffer;
        this.pendingOutput = pendingOutput;
        return pendingOutput;
    }

    @Override
    public final void reset() {
        ByteBuffer pendingOutput = EMPTY_BUFFER;
        this.pendingOutput = pendingOutput;
        inputEnded = false;
        // Dropping the buffer makes the next replaceOutputBuffer allocate afresh.
        outputBuffer = pendingOutput;
        AudioFormatSpec none = AudioFormatSpec.NONE;
        inputAudioFormat = none;
        outputAudioFormat = none;
        pendingInputAudioFormat = none;
        pendingOutputAudioFormat = none;
        onReset();
    }
}
