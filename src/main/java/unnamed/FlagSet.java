/*
 * Immutable value of three requirement flags copied from a CameraLoginDialogs builder, with
 * equality and hashing over all three.
 */
package unnamed;

public final class FlagSet {

	public static final FlagSet DEFAULT = new CameraLoginDialogs().buildAlternate();

	public final boolean requiresNetwork;

	public final boolean requiresCharging;

	public final boolean requiresIdle;

	/**
	 * Copies loginInProgress, verifyDialogShown and secondaryOffloadEnabled into network, charging
	 * and idle respectively.
	 */
	public FlagSet(CameraLoginDialogs builder) {
		this.requiresNetwork = builder.loginInProgress;
		this.requiresCharging = builder.verifyDialogShown;
		this.requiresIdle = builder.secondaryOffloadEnabled;
	}

	@Override
	public final boolean equals(Object o) {
		if (this != o) {
			return o != null && FlagSet.class == o.getClass() && this.requiresNetwork == ((FlagSet) o).requiresNetwork && this.requiresCharging == ((FlagSet) o).requiresCharging && this.requiresIdle == ((FlagSet) o).requiresIdle;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Packs the flags as bits, network times 4 plus charging times 2 plus idle, so true,
		// false, true gives 5 and equal sets hash alike.
		byte networkBit = this.requiresNetwork ? (byte) 1 : (byte) 0;
		return ((networkBit << 1) + (this.requiresCharging ? 1 : 0) << 1) + (this.requiresIdle ? 1 : 0);
	}

}
