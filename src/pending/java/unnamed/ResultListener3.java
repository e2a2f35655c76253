/*
 * Callback given a work generation id and whether that work must be rescheduled.
 */
package unnamed;

public interface ResultListener3 {

	void onResult(WorkGenerationId id, boolean needsRescheduling);

}
