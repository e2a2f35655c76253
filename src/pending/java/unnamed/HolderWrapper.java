/*
 * NetUtils subtype carrying one PhaseName value, fixed at construction.
 */
package unnamed;

public final class HolderWrapper extends NetUtils {

	public final PhaseName wrapped;

	public HolderWrapper(PhaseName holder) {
		this.wrapped = holder;
	}

}
