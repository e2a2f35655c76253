/*
 * Continuation frame for DelegatingChannel.receive. On resumption it stores the incoming result,
 * sets the top bit of label, and re-enters owner.receive with this same frame.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendedFrame extends ContinuationImpl
{
    public int          label;
    public Object       result;
    public final DelegatingChannel owner;

    public SuspendedFrame(DelegatingChannel owner, Resumable continuation)
    {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // high bit marks the frame as resumed
        label |= 0x80000000;
        return owner.receive(this);
    }
}
