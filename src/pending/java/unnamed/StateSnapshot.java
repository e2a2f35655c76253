/*
 * Holds an immutable pair of start and end states, each a time, a position, flags and a vector,
 * plus a minimum and a maximum time, compared by value. equals and hashCode use the same ten
 * fields, so equal snapshots hash equally and can serve as map keys.
 */
package unnamed;

import java.util.Objects;

public final class StateSnapshot {
  public final long startTime;
  public final ConfigResponse startPosition;
  public final int startFlags;
  public final Easing startVector;
  public final long endTime;
  public final ConfigResponse endPosition;
  public final int endFlags;
  public final Easing endVector;
  public final long minTime;
  public final long maxTime;

  public StateSnapshot(
      long startTime,
      ConfigResponse startPosition,
      int startFlags,
      Easing startVector,
      long endTime,
      ConfigResponse endPosition,
      int endFlags,
      Easing endVector,
      long minTime,
      long maxTime) {
    this.startTime = startTime;
    this.startPosition = startPosition;
    this.startFlags = startFlags;
    this.startVector = startVector;
    this.endTime = endTime;
    this.endPosition = endPosition;
    this.endFlags = endFlags;
    this.endVector = endVector;
    this.minTime = minTime;
    this.maxTime = maxTime;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final StateSnapshot other = (StateSnapshot) o;
    // Primitive fields are compared first as a cheap early exit; startPosition is dereferenced
    // directly, so a snapshot with a null startPosition throws NullPointerException here, while
    // the other three object fields may be null.
    return this.startTime == other.startTime
        && this.startFlags == other.startFlags
        && this.endTime == other.endTime
        && this.endFlags == other.endFlags
        && this.minTime == other.minTime
        && this.maxTime == other.maxTime
        && this.startPosition.equals(other.startPosition)
        && Objects.equals(this.startVector, other.startVector)
        && Objects.equals(this.endPosition, other.endPosition)
        && Objects.equals(this.endVector, other.endVector);
  }

  @Override
  public int hashCode() {
    // Objects.hash boxes the primitives into an array and accepts null fields.
    return Objects.hash(
        startTime,
        startPosition,
        startFlags,
        startVector,
        endTime,
        endPosition,
        endFlags,
        endVector,
        minTime,
        maxTime);
  }
}
