/*
 * Forwards sample and data calls to the delegate that getDelegate() picks on each call, while
 * format calls always reach the wrapped target. Both target fields hold the constructor's
 * argument, so until the switch every call lands there.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/** Forwards to the wrapped target, or to a local buffer once the switched flag is set. */
public final class SwitchableTrackOutput implements d79 {
    public final OutputTarget primary;
    public final OutputTarget fallback;
    public final SampleBuffer buffer;
    public final AtomicBoolean switched;

    public SwitchableTrackOutput(OutputTarget targetA) {
        this.primary = targetA;
        this.fallback = targetA;
        this.buffer = new SampleBuffer();
        switched = new AtomicBoolean(false);
    }

    @Override
    public final int b(dac input, int length, boolean allowEndOfInput) throws IOException {
        return getDelegate().b(input, length, allowEndOfInput);
    }

    @Override
    public final int e(dac input, int length, boolean allowEndOfStream) throws IOException {
        return getDelegate().e(input, length, allowEndOfStream);
    }

    @Override
    public final void d(Mp4ByteBuffer data, int length, int flags) {
        getDelegate().d(data, length, flags);
    }

    @Override
    public final void c(long timeUs, int flags, int size, int offset, x69 cryptoData) {
        getDelegate().c(timeUs, flags, size, offset, cryptoData);
    }

    @Override
    public final void a(int length, Mp4ByteBuffer d) {
        getDelegate().a(length, d);
    }

    @Override
    public final void f(Format2 format2) {
        // The format goes to the target even after switching, so the buffer never receives it
        // through this method.
        primary.f(format2);
    }

    public final d79 getDelegate() {
        // Read on every call, so a switch made from another thread takes effect at the next call,
        // and data already sent to the target stays there.
        if (this.switched.get()) {
            return this.buffer;
        }
        return this.fallback;
    }
}
