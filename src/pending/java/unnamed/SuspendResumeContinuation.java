/*
 * Resumes owner.collect: invokeSuspend stores the result, sets the top bit of stateFlags and calls
 * collect again with this continuation, returning whatever collect returns.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResumeContinuation extends ContinuationImpl {

	public final KeyChangeCollector owner;
	
	
	public Object resultValue;
	public Object pendingValue;
	public int stateFlags;
	
	
	public SuspendResumeContinuation(KeyChangeCollector owner, Continuation continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.resultValue = result;
		this.stateFlags |= 0x80000000;
		return this.owner.collect(null, this);
	}
}
