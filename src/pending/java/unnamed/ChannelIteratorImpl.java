/*
 * Iterates a ChannelCore in two steps: hasNext2 fetches the next element into state and reports
 * whether one exists, then next hands that element out and resets state. hasNext2 claims a global
 * receive index with an atomic increment, maps it to a segment and slot, and tries to take the
 * element. When none is ready, it claims the caller's completion, stores it in continuation and
 * retries with this iterator as the waiter, so the call suspends. state is NO_VALUE before a
 * fetch, CLOSED after the channel closes, or else the fetched element.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ChannelIteratorImpl implements PositionListener {
    /**
     * Completion of a suspended hasNext2; it is set just before this iterator registers as a
     * waiter and cleared once a result is delivered.
     */
    public FrameCallback continuation;

    public final ChannelCore channel;
    /**
     * Holds NO_VALUE, CLOSED, or an element fetched but not yet returned by next.
     */
    public Object state;

    public ChannelIteratorImpl(ChannelCore channel) {
        super();
        this.channel = channel;
        Marker2 marker2 = ChannelSymbols.NO_VALUE;
        this.state = marker2;
    }

    /**
     * Called when a receive registers this iterator as a waiter in a slot; the slot is passed on
     * to the pending continuation if there is one.
     */
    @Override
    public final void onPositionChanged(ReferencedNode node, int position) {
        FrameCallback callback = this.continuation;
        if (!(callback == null)) {
            callback.registerPosition(node, position);
        }

    }

    // Returns a Boolean when an answer is available at once, otherwise the suspension result
    public final Object hasNext2(Continuation completion) {
        try {
            Object state = this.state;
            Marker2 marker2 = ChannelSymbols.NO_VALUE;
            boolean booleanValue = true;
            // Any other state is an element already fetched, so repeated calls return true without
            // claiming another slot.
            if (state == marker2 || state == ChannelSymbols.CLOSED) {
                AtomicReferenceFieldUpdater segmentField = ChannelCore.segmentUpdater;
                ChannelCore channel = this.channel;
                ChannelSegment segment = (ChannelSegment) segmentField.get(channel);

                while (true) {
                    // A closed channel ends iteration: its close cause is thrown if present,
                    // otherwise the answer is false.
                    if (channel.isClosedForReceive()) {
                        this.state = ChannelSymbols.CLOSED;
                        Throwable cause = channel.closeCause();
                        if (cause != null) {
                            int traceMode = CoroutineDebugConstants.TRACE_MODE;
                            throw cause;
                        }
                        booleanValue = false;
                        break;
                    }

                    // Each attempt claims a fresh index; for example, with a segment size of 32,
                    // index 70 maps to segment 2, slot 6.
                    long andIncrement = ChannelCore.receiversUpdater.getAndIncrement(channel);
                    long pow = ChannelSymbols.SEGMENT_SIZE;
                    long segmentIdCalculated = andIncrement / pow;
                    int indexInSegmentCalculated = (int) (andIncrement % pow);

                    ChannelSegment segmentCandidate;
                    if (segment.id != segmentIdCalculated) {
                        // A null from findSegment drops this index, and the loop claims another.
                        segmentCandidate = channel.findSegment(segmentIdCalculated, segment);
                        if (segmentCandidate == null) {
                            continue;
                        }
                    } else {
                        segmentCandidate = segment;
                    }

                    // The first try passes no waiter, so it never registers this iterator.
                    Object itemAtPosition = channel.tryReceive(
                            segmentCandidate,
                            indexInSegmentCalculated,
                            andIncrement,
                            null
                    );

                    Marker2 suspended = ChannelSymbols.SUSPENDED;
                    ChannelCallback undeliveredCallback = null;
                    if (itemAtPosition != suspended) {
                        Marker2 retry = ChannelSymbols.RETRY;
                        // The slot cannot yield an element. It is marked done only when a sender
                        // has already claimed that index, and the loop retries from this segment.
                        if (itemAtPosition == retry) {
                            if (andIncrement < channel.sendersCount()) {
                                segmentCandidate.onSlotDone();
                            }
                            segment = segmentCandidate;
                            continue;
                        }

                        // Nothing is ready yet, so the caller's completion is claimed and the same
                        // slot is tried again with this iterator as the waiter.
                        if (itemAtPosition == ChannelSymbols.SUSPEND_NEEDED) {
                            ChannelCore chan = this.channel;
                            FrameCallback succeed = CommonUtils.claimCompletion(
                                    ChannelBuffer.unwrap(completion)
                            );

                            resume: {
                                try {
                                    this.continuation = succeed;
                                    Object itemAtPosition2 = chan.tryReceive(
                                            segmentCandidate,
                                            indexInSegmentCalculated,
                                            andIncrement,
                                            this
                                    );

                                    UndeliveredHandler undeliveredHandler = chan.onUndeliveredElement;

                                    // Registered as a waiter: the slot is passed on, and the call
                                    // returns the suspension result below.
                                    if (itemAtPosition2 == suspended) {
                                        onPositionChanged(segmentCandidate, indexInSegmentCalculated);
                                    } else {
                                        Boolean hasElement;
                                        if (itemAtPosition2 == retry) {
                                            if (andIncrement < chan.sendersCount()) {
                                                segmentCandidate.onSlotDone();
                                            }
                                            // The retry loop starts again from the channel's
                                            // current receive segment.
                                            ChannelSegment seg = (ChannelSegment) ChannelCore.segmentUpdater.get(chan);

                                            while (true) {
                                                if (chan.isClosedForReceive()) {
                                                    // If the channel closes while suspending, the caller
                                                    // is resumed with false, or with a failure carrying
                                                    // the close cause.
                                                    FrameCallback val = this.continuation;
                                                    val.getClass();
                                                    this.continuation = null;
                                                    this.state = ChannelSymbols.CLOSED;

                                                    Throwable closeCause = channel.closeCause();
                                                    if (closeCause == null) {
                                                        val.resumeWithValue(Boolean.FALSE);
                                                        break resume;
                                                    }
                                                    val.resumeWithValue(new FailureResult(closeCause));
                                                    break resume;
                                                }

                                                long idxVal = ChannelCore.receiversUpdater.getAndIncrement(chan);
                                                long pVal = ChannelSymbols.SEGMENT_SIZE;
                                                long calcSegId = idxVal / pVal;
                                                int calcSegIdInside = (int) (idxVal % pVal);

                                                if (seg.id != calcSegId) {
                                                    ChannelSegment found = chan.findSegment(calcSegId, seg);
                                                    if (found == null) {
                                                        continue;
                                                    }
                                                    seg = found;
                                                }

                                                Object resultObj = chan.tryReceive(
                                                        seg,
                                                        calcSegIdInside,
                                                        idxVal,
                                                        this
                                                );

                                                if (resultObj == ChannelSymbols.SUSPENDED) {
                                                    onPositionChanged(seg, calcSegIdInside);
                                                    break resume;
                                                }

                                                if (resultObj == ChannelSymbols.RETRY) {
                                                    if (idxVal < chan.sendersCount()) {
                                                        seg.onSlotDone();
                                                    }
                                                    continue;
                                                }

                                                // With a waiter supplied, tryReceive is not expected
                                                // to ask for suspension again.
                                                if (resultObj == ChannelSymbols.SUSPEND_NEEDED) {
                                                    throw new IllegalStateException("unexpected");
                                                }

                                                seg.onSlotDone();
                                                this.state = resultObj;
                                                this.continuation = null;
                                                hasElement = Boolean.TRUE;
                                                // When the channel has an undelivered-element
                                                // handler, the element travels with the resume so it
                                                // can be handed to that handler if the caller cannot
                                                // take it.
                                                if (undeliveredHandler != null) {
                                                    undeliveredCallback = new ChannelCallback(undeliveredHandler, resultObj, (byte) 0);
                                                }
                                                break;
                                            }
                                        } else {
                                            segmentCandidate.onSlotDone();
                                            this.state = itemAtPosition2;
                                            this.continuation = null;
                                            hasElement = Boolean.TRUE;
                                            if (undeliveredHandler != null) {
                                                undeliveredCallback = new ChannelCallback(undeliveredHandler, itemAtPosition2, (byte) 0);
                                            }
                                        }

                                        succeed.resumeWithCallback(hasElement, undeliveredCallback);
                                    }
                                } catch (Throwable t) {
                                    // The completion claim is released before the throwable
                                    // leaves.
                                    succeed.releaseClaim();
                                    throw t;
                                }
                            }

                            // Holds the Boolean if the caller was already resumed, otherwise the
                            // suspension result.
                            return succeed.getResult();
                        }

                        // Element ready at once: the slot is marked done, the element is stored,
                        // and true is returned.
                        segmentCandidate.onSlotDone();
                        this.state = itemAtPosition;
                        break;
                    }

                    Checks.fail("unreachable");
                    return null;
                }
            }

            return booleanValue;
        } catch (Throwable t3) {
            // Rethrows the throwable as it is, without wrapping checked throwables.
            throw rethrow(t3);
        }
    }

    /**
     * Returns the element fetched by hasNext2 and resets state to NO_VALUE, so the next hasNext2
     * claims a new slot. A CLOSED state throws the channel's receive exception, and a call without
     * a prior fetch fails.
     */
    public final Object next() {

        try {
            Object state = this.state;
            Marker2 s = ChannelSymbols.NO_VALUE;

            if (state != s) {
                this.state = s;
                if (state == ChannelSymbols.CLOSED) {
                    Throwable e = this.channel.receiveException();
                    int traceMode = CoroutineDebugConstants.TRACE_MODE;
                    throw e;
                }
                return state;
            }

            Checks.fail("`hasNext()` has not been invoked");
            return null;
        }

        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
