/*
 * Groups child SceneTransitions under one parent and passes most settings and lifecycle calls down
 * to every child. changeFlags records which of interpolator, propagation reset, path motion and
 * epicenter callback were set, so that addChild can give later children the same settings. When
 * playTogether is true, start() starts every child at once. When it is false, start() starts only
 * the first child and adds to each earlier child a ChainListener that holds the next child. A
 * shared ChainListener is also added to every child, and transitionCount is set to the number of
 * children.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** A transition that runs its child transitions together or one after another. */
public class OrderedTransitionSet extends SceneTransition {

	/**
	 * Set in start() to the number of children.
	 */
	public int transitionCount;
	public ArrayList<SceneTransition> transitions = new ArrayList<>();

	/**
	 * When false, the children run one after another in list order.
	 */
	public boolean playTogether = true;
	public boolean started = false;

	/* flags for settings that are passed on to children added later */
	public int changeFlags = 0;

	@Override
	public final void setDuration(long duration) {
		this.duration = duration;
		// A negative duration is stored on the set but not passed to the children, which keep
		// their own.
		if (duration >= 0 && transitions != null) {
			final int size = transitions.size();
			for (int i = 0; i < size; i++) {
				transitions.get(i).setDuration(duration);
			}
		}
	}

	@Override
	public final void resetPropagation() {
		changeFlags |= 2;
		final int size = transitions.size();
		for (int i = 0; i < size; i++) {
			transitions.get(i).resetPropagation();
		}
	}

	@Override
	public final SceneTransition removeListener(final TransitionCallback l) {
		super.removeListener(l);
		return this;
	}

	@Override
	public final void pause(final View v) {
		super.pause(v);
		final int size = transitions.size();
		for (int i = 0; i < size; i++) {
			transitions.get(i).pause(v);
		}
	}

	@Override
	public final void setEpicenterCallback(final LogUtil epicenterCallback) {
		this.epicenterCallback = epicenterCallback;
		changeFlags |= 8;
		final int size = transitions.size();
		for (int i = 0; i < size; i++) {
			transitions.get(i).setEpicenterCallback(epicenterCallback);
		}
	}

	@Override
	public final void setInterpolator(final TimeInterpolator interpolator) {
		changeFlags |= 1;
		if (transitions != null) {
			final int size = transitions.size();
			for (int i = 0; i < size; i++) {
				transitions.get(i).setInterpolator(interpolator);
			}
		}
		this.interpolator = interpolator;
	}

	@Override
	public final void setPathMotion(final SubtitleDecoderFactory pathMotion) {
		super.setPathMotion(pathMotion);
		changeFlags |= 4;
		if (transitions != null) {
			for (int i = 0; i < transitions.size(); ++i) {
				transitions.get(i).setPathMotion(pathMotion);
			}
		}
	}

	@Override
	public final void addTarget(View v) {
		for (int i = 0; i < transitions.size(); ++i) {
			transitions.get(i).addTarget(v);
		}
		// The children get the target first, then the set's own target list.
		targets.add(v);
	}

	@Override
	public final void removeTarget(View v) {
		for (int i = 0; i < transitions.size(); ++i) {
			transitions.get(i).removeTarget(v);
		}
		targets.remove(v);
	}

	@Override
	public final void cancel() {
		super.cancel();
		final int size = transitions.size();
		for (int i = 0; i < size; i++) {
			transitions.get(i).cancel();
		}
	}

	@Override
	public final void captureStartValues(TransitionState transitionValues) {
		View view = transitionValues.view;
		// A view is offered to the children only if the set itself accepts it. Each child that
		// also accepts the view captures its values and is recorded in targetedTransitions.
		if (isValidTarget(view)) {
			for (final SceneTransition child : transitions) {
				if (child.isValidTarget(view)) {
					child.captureStartValues(transitionValues);

					transitionValues.targetedTransitions.add(child);
				}
			}
		}
	}

	@Override
	public final void capturePropagationValues(TransitionState transitionValues) {
		int size = transitions.size();
		for (int i = 0; i < size; i++) {
			transitions.get(i).capturePropagationValues(transitionValues);
		}
	}

	@Override
	public final void captureEndValues(TransitionState transitionValues) {
		View view = transitionValues.view;
		if (isValidTarget(view)) {
			for (SceneTransition child : transitions) {
				if (child.isValidTarget(view)) {
					child.captureEndValues(transitionValues);
					transitionValues.targetedTransitions.add(child);
				}
			}
		}
	}

	@Override
	public final SceneTransition clone() {
		OrderedTransitionSet clone = (OrderedTransitionSet) super.clone();
		// The copy gets its own list of cloned children, each re-parented to the copy, so changing
		// one set's children leaves the other's alone.
		clone.transitions = new ArrayList<>();
		final int size = transitions.size();
		for (int i = 0; i < size; i++) {
			SceneTransition childClone = transitions.get(i).clone();
			clone.transitions.add(childClone);
			childClone.parent = clone;
		}
		return clone;
	}

	@Override
	public final void createAnimators(ViewGroup sceneRoot, CameraControl startValues,
								   CameraControl endValues, ArrayList startValuesList,
								   ArrayList endValuesList) {

		long startDelay = this.startDelay;
		final int numTransitions = transitions.size();
		for (int i = 0; i < numTransitions; ++i) {
			SceneTransition childTransition = transitions.get(i);
			// When the children play together, the set's delay is added to every child's delay; in
			// sequence it is added to the first child only. For example, a set delay of 100 with a
			// child delay of 50 gives 150, and with a child delay of 0 it gives 100.
			if (startDelay > 0 && (playTogether || i == 0)) {
				long delay = childTransition.startDelay;
				if (delay > 0) {
					childTransition.setStartDelay(delay + startDelay);
				} else {
					childTransition.setStartDelay(startDelay);
				}
			}
			childTransition.createAnimators(sceneRoot, startValues, endValues,
					startValuesList, endValuesList);
		}
	}

	@Override
	public final void start() {
		// With no children, the start and end events are sent at once so that listeners still see
		// a complete run.
		if (transitions.isEmpty()) {
			dispatchStart();
			dispatchEnd();
			return;
		}
		ChainListener set = new ChainListener();
		set.transitionSet = this;
		for (SceneTransition child : transitions) {
			child.addListener(set);
		}
		transitionCount = transitions.size();

		if (!playTogether) {
			// Setup sequence with listeners
			for (int i = 1; i < transitions.size(); ++i) {
				// Each child from index 1 onward is linked to the child before it. With three
				// children, child 0 gets a ChainListener holding child 1, and child 1 gets one
				// holding child 2.
				SceneTransition previousTransition = transitions.get(i - 1);
				SceneTransition nextTransition = transitions.get(i);
				previousTransition.addListener(new ChainListener(nextTransition));
			}
			SceneTransition firstTransition = transitions.get(0);
			if (firstTransition != null) {
				firstTransition.start();
			}
		} else {
			for (SceneTransition child : transitions) {
				child.start();
			}
		}
	}

	@Override
	public final void resumeTransition(ViewGroup transitionGroup) {
		super.resumeTransition(transitionGroup);
		final int numTransitions = transitions.size();
		for (int i = 0; i < numTransitions; ++i) {
			transitions.get(i).resumeTransition(transitionGroup);
		}
	}

	@Override
	public final void setStartDelay(long startDelay) {
		// Only stored here; the children receive it when createAnimators adds it to their own
		// delays.
		this.startDelay = startDelay;
	}

	@Override
	public final String toStringIndented(String indent) {
		String result = super.toStringIndented(indent);
		for (int i = 0; i < transitions.size(); ++i) {
			// Each child is printed on its own line, indented two more spaces than the set.
			result += "\n" + transitions.get(i).toStringIndented(indent + "  ");
		}
		return result;
	}

	/**
	 * Adds a child, sets this set as its parent, then replays settings made on the set. A
	 * non-negative duration is always passed on. By changeFlags bit, 1 passes the interpolator, 2
	 * a propagation reset, 4 the path motion and 8 the epicenter callback.
	 */
	public final void addChild(SceneTransition transition) {
		transitions.add(transition);
		transition.parent = this;

		if (duration >= 0) {
			transition.setDuration(duration);
		}

		if ((changeFlags & 1) != 0) {
			transition.setInterpolator(interpolator);
		}
		if ((changeFlags & 2) != 0) {
			transition.resetPropagation();
		}
		if ((changeFlags & 4) != 0) {
			transition.setPathMotion(pathMotion);
		}
		if ((changeFlags & 8) != 0) {
			transition.setEpicenterCallback(epicenterCallback);
		}
	}
}
