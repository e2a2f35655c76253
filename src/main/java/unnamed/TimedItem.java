/*
 * Exposes an item's index, spec, count and duration through getters only.
 */
package unnamed;

public interface TimedItem {

	int getIndex();

	CaptureTagMap getSpec();

	int getCount();

	long getDuration();

}
