/*
 * Callback over index and start pairs that stores the text from each start offset to its end in
 * the owner's substrings map under that index.
 */
package unnamed;

import java.util.HashMap;
import java.util.function.BiConsumer;

public final class SubstringCollector implements BiConsumer {

	public final SubstringTable owner;

	public final String text;

	public SubstringCollector(SubstringTable owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public final void accept(Object key, Object offset) {
		Integer index = (Integer) key;
		Integer start = (Integer) offset;
		HashMap substrings = this.owner.substrings;
		int startIndex = start;
		// Replaces any earlier entry for the index; start 2 on "camera" stores "mera".
		substrings.put(index, this.text.substring(startIndex));
	}

}
