package unnamed;

/**
 * Holds a shared default {@link KeyFormat} instance.
 */
public abstract class Defaults {

  /**
   * Built once when the class loads and shared by all callers.
   */
  public static final KeyFormat DEFAULT = new KeyFormat((byte) 1);
}
