/*
 * Holds the suspended locals of HdmiState.exportIfChanged between resumptions. invokeSuspend
 * stores the resumed value, sets the sign bit of label and calls exportIfChanged again with this
 * object. The method then continues from the saved state instead of starting over.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState5 extends ContinuationImpl {
    public HdmiState L$0;
    public ExportData L$1;
    public String L$2;
    public String[] L$3;
    public int I$0;
    public int I$1;
    public byte B$0;
    public Object result;
    public int label;
    public final HdmiState this$0;

    public ContinuationState5(HdmiState hdmiState, Continuation baseContinuation) {
        super(baseContinuation);
        this.this$0 = hdmiState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.exportIfChanged(null, 0, this);
    }
}
