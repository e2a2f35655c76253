/*
 * Wraps a buffered read loop as a two-argument suspend lambda. invokeDrain makes a fresh copy
 * bound to the given scope and continuation through createDrain, runs its drainSource with Unit
 * directly and returns Unit. drainSource reads from source.upstream into source.buffer, calling
 * ByteEnumBase.ensureActive with the scope before every read, and at end of input closes the
 * source and throws any error the source holds.
 */
package unnamed;

import kotlin.Unit;

import java.io.EOFException;
import java.io.IOException;

// Reads from the upstream source into the buffer until it holds at least the limit or the source is exhausted.
public final class SourceDrainContinuation extends SuspendLambda2 implements SuspendFunction2
{
    public final SourceReader source;
    public final int limit;
    /**
     * scope is set only by createDrain; an instance from the constructor alone leaves it null.
     */
    public Object scope;

    public SourceDrainContinuation(SourceReader source, int limit, Continuation c)
    {
        super(2, c);
        this.source = source;
        this.limit = limit;
    }

    @Override
    public final Object invokeDrain(Object scope, Object receiverContinuation)
    {
        ConfigProvider configProvider = (ConfigProvider) scope;
        Continuation c = (Continuation) receiverContinuation;
        SourceDrainContinuation continuation = (SourceDrainContinuation) createDrain(c, configProvider);
        Unit unit = Unit.INSTANCE;
        continuation.drainSource(unit);
        return unit;
    }

    @Override
    public final Continuation createDrain(Continuation receiverContinuation, Object scope)
    {
        SourceReader source = this.source;
        int limit = this.limit;
        SourceDrainContinuation continuation =  new SourceDrainContinuation(source, limit, receiverContinuation);
        continuation.scope = scope;
        return continuation;
    }

    @Override
    public final Object drainSource(Object object) {
        try {
            SourceReader source = this.source;
            SegmentBuffer buffer = source.buffer;
            ConfigProvider scope = (ConfigProvider) this.scope;
            ResultChecks.throwOnFailure(object);
            long inc = 0L;

            while (buffer.pos < this.limit && inc >= 0L) {
                ByteEnumBase.ensureActive(scope);
                // inc is set to -1 before each read, so an EOFException, which is swallowed,
                // counts as end of input and stops the loop.
                inc = -1L;

                try {
                    inc = source.upstream.read(buffer, Long.MAX_VALUE);
                } catch (EOFException e) {
                } catch (IOException e) {
                    // An error held by the source is thrown in preference to the IOException,
                    // which is rethrown only when there is none.
                    Throwable t = source.takeError();
                    if (t == null) {
                        throw e;
                    }
                    throw t;
                }
            }

            // Stopping because the buffer reached limit skips this block, so the source is closed
            // only at end of input.
            if (inc == -1L) {
                source.close();
                Throwable e = source.takeError();
                if (e != null) {
                    throw e;
                }
            }

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
