/*
 * TaggedHolder3 with fixed tag 27 whose kind 1 switches off loader and watcher sets.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class KindAwareSet extends TaggedHolder3 {

	public final byte kind2;

	public KindAwareSet(InputScope input, ActionContext emitter, byte kind) {
		super(input, emitter, (byte) 27);
		this.kind2 = kind;
	}

	@Override
	public final Set createLoaderSet(ComponentKey key) {
		// Kind 1 yields the immutable empty set; every other kind defers to the superclass.
		switch (this.kind2) {
			case 1:
				return Collections.EMPTY_SET;
			default:
				return super.createLoaderSet(key);
		}
	}

	@Override
	public final Set createWatcherSet(ComponentKey key) {
		switch (this.kind2) {
			case 1:
				return Collections.EMPTY_SET;
			default:
				return super.createWatcherSet(key);
		}
	}

}
