/*
 * Exposes a single eagerly created instance through INSTANCE.
 */
package unnamed;

public final class SharedInstanceHolder implements InstanceMarker {
	 public static final SharedInstanceHolder INSTANCE;
	
	    static {
	        INSTANCE = new SharedInstanceHolder();
	    }

}
