/*
 * Predicate over a CameraController, with a shared CameraNetworkUtils constant named
 * DEFAULT_FILTER.
 */
package unnamed;

public abstract interface PacketFilter
{
  public static final CameraNetworkUtils DEFAULT_FILTER = new CameraNetworkUtils((byte)0);
  
  public abstract boolean accepts(CameraController controller);
}
