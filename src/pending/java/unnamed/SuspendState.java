package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendState extends ContinuationImpl {
    public int bitField;
    public Object result;

    @Override
    public final Object invokeSuspend(Object bufferSize) {
        this.result = bufferSize;
        this.bitField |= Integer.MIN_VALUE;
        return CameraUtils.reportErrorSuspend(null, null, null, this);
    }

    public SuspendState(ContinuationHandle $controller) {
        super($controller);
    }
}
