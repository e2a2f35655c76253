/*
 * Wraps a flow so that collection runs through a DistinctUntilChangedCollector whose stored
 * previous value starts as Uninitialized.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SafeFlowCollector implements Flow2 {
    public final Flow2 delegate;

    public SafeFlowCollector(Flow2 flow) {
        this.delegate = flow;
    }

    @Override
    public final Object collect(FlowCollectorBase flowCollectorBase, oh1 continuation) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.value = Uninitialized.INSTANCE;
        Object collect = this.delegate.collect(new DistinctUntilChangedCollector(this, apiResponse, flowCollectorBase), continuation);
        // A suspended delegate passes COROUTINE_SUSPENDED through; otherwise the fixed k68.a
        // result is returned.
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : k68.a;
    }
}
