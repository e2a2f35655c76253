/*
 * Visitor that passes its stored int to onRepeatModeChanged on each PlaybackListener it visits.
 */
package unnamed;

public final class ValueApplier implements EventVisitor {

	public final int value;

	public ValueApplier(int value) {
		this.value = value;
	}

	@Override
	public final void visit(Object listener) {
		int value = this.value;
		((PlaybackListener) listener).onRepeatModeChanged(value);
	}

}
