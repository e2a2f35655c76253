/*
 * A function reference with three parameters that registers a select clause as a receiver on a
 * segmented channel. It claims the next receive cell and tries to take a value from it or to
 * suspend there. Until one of those works it retries, or it stops when the channel is closed. The
 * result goes into the select registration's fields, and the function returns Unit.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class RegisterSelectReceiveFn extends FunctionRefBase implements TriFunction {
    public static final RegisterSelectReceiveFn INSTANCE;

    static {
        // The reference points at the channel's registerSelectForReceive function and is shared as
        // a singleton.
        INSTANCE = new RegisterSelectReceiveFn(3, ChannelCore.class, "registerSelectForReceive", "registerSelectForReceive(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);
    }

    @Override
    public final Object apply(Object p0, Object p1, Object p2) {
        ChannelCore channel = (ChannelCore)p0;
        SelectRegistration select = (SelectRegistration)p1;
        channel.getClass();
        AtomicLongFieldUpdater sendersUpdater = ChannelCore.SENDERS;
        // The receive segment is read with a volatile read at its field offset, so it is the
        // latest one published by other threads.
        ReceiveSegment segment = (ReceiveSegment)UnsafeAccess.UNSAFE.getObjectVolatile(channel, ChannelCore.RECEIVE_SEGMENT_OFFSET);
        while(true) {
            // A closed channel ends the registration at once and records the closed marker as the
            // select's result.
            if(channel.isClosedForReceive()) {
                select.result = ChannelConstants.CHANNEL_CLOSED;
                return kotlin.Unit.INSTANCE;
            }
            // Each attempt claims a new global cell number. Cell n is in segment n / SEGMENT_SIZE
            // at position n % SEGMENT_SIZE.
            long andIncrement = ChannelCore.RECEIVERS.getAndIncrement(channel);
            long segmentSize = ChannelConstants.SEGMENT_SIZE;
            long segmentId = andIncrement / segmentSize;
            int cellIndex = (int)(andIncrement % segmentSize);
            ReceiveSegment current = segment;
            if(current.id != segmentId) {
                current = channel.findSegmentReceive(segmentId, current);
                // With no segment to use, the loop starts over and claims a new cell.
                if(current == null) {
                    continue;
                }
            }
            Object cellResult = channel.updateCellReceive(current, cellIndex, andIncrement, select);
            if(cellResult == ChannelConstants.SUSPEND) {
                // When the clause suspends, the select keeps the segment and index so the cell can
                // be found again later.
                if(select != null) {
                    select.segment = current;
                    select.index = cellIndex;
                }
            }
            else if(cellResult == ChannelConstants.FAILED) {
                // A failed cell is given up. If senders have already passed this cell, earlier
                // segments are cleaned before retrying from the current segment.
                if(andIncrement < channel.getSendersCounter()) {
                    current.cleanPrev();
                }
                segment = current;
                continue;
            }
            else if(cellResult == ChannelConstants.SUSPEND_NO_WAITER) {
                ErrorHelper.illegalState("unexpected");
                return null;
            }
            else {
                // Any other result is the received element, which becomes the select's result.
                current.cleanPrev();
                select.result = cellResult;
            }
            return kotlin.Unit.INSTANCE;
        }
    }

    public RegisterSelectReceiveFn(int arity, Class owner, String primaryIdentifier, String signature, int flags) {
        super(arity, owner, primaryIdentifier, signature, flags);
    }
}
