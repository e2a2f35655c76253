/*
 * Immutable record of a timestamp and a name, linked to a parent node so nodes form a chain back
 * toward a root.
 */
package unnamed;

public final class TraceNode
{
  public final long timestamp;
  public final String name;
  public final TraceNode parent;
  
  public TraceNode(long timestamp, String name, TraceNode parent)
  {
    this.timestamp = timestamp;
    this.name = name;
    this.parent = parent;
  }
}
