/*
 * Declares two no-argument callbacks, refresh and reset, for implementers to supply.
 */
package unnamed;

public interface Resettable {

	void refresh();

	void reset();
}
