/*
 * Holds a cue item with the start and end of its window in milliseconds; no ordering between the
 * two is checked.
 */
package unnamed;

public final class TimeWindow2 {
	public final CueItem source;
	public final long startMillis;
	public final long endMillis;

	public TimeWindow2(CueItem source, long startMillis, long endMillis) {
		this.source = source;
		this.startMillis = startMillis;
		this.endMillis = endMillis;
	}
}
