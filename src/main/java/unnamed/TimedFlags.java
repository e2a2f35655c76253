/*
 * Holds an immutable pair of a long time value and an int flags word.
 */
package unnamed;

public final class TimedFlags {

  public final long timeUs;
  public final int flags;

  public TimedFlags(long timeUs, int flags) {
    this.timeUs = timeUs;
    this.flags = flags;
  }
}
