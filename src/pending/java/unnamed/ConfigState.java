/*
 * Plain mutable holder of level bounds, a sample count, flags, an index range, a listener and
 * on/off states.
 */
package unnamed;

public final class ConfigState {

  public int minLevel;
  public int maxLevel;
  public int sampleCount;
  public boolean enabled;
  public boolean verbose;

  public int flags;
  public AudioAttributesProvider listener;
  public int startIndex;
  public int endIndex;

  public boolean active;
  public boolean closed;
}
