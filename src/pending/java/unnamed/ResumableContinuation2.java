package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * A coroutine continuation frame for DataWriter.write. It holds the resume result, the state label
 * and the captured locals, and on resumption it calls write again with this frame.
 */
public final class ResumableContinuation2 extends ContinuationImpl {

    public Object result;
    public SuspendLambda context;
    public int label;
    public final DataWriter dispatcher;
    public boolean started;

    public ResumableContinuation2(DataWriter dispatcher, Continuation baseContinuation) {
        super(baseContinuation);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label lets write tell a resumption apart from a first call, while
        // the lower bits keep the state.
        this.label |= Integer.MIN_VALUE;
        return this.dispatcher.write(false, null, this);
    }
}
