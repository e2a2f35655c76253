/*
 * Continuation that stores the resumed value and re-enters ProtocolHelpers.encodeHeaders with
 * itself.
 */
package unnamed;

public final class ContinuationImpl2 extends BaseContinuation {
	public Object result;
	public int label;

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// Sets the sign bit of label and keeps its other bits unchanged.
		this.label |= Integer.MIN_VALUE;
		return ProtocolHelpers.encodeHeaders(null, this);
	}

	public ContinuationImpl2(ActionSink c) {
		super(c);
	}
}
