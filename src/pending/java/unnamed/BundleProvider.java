/*
 * Supplies a Bundle on request through its single method.
 */
package unnamed;

import android.os.Bundle;

public interface BundleProvider {
	public abstract Bundle getBundle();
}
