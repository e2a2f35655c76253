/*
 * An immutable triple of a Timeline, an int index and a long time, all set in the constructor.
 */
package unnamed;

public final class TimedIndexedValue {

    public final Timeline value;
    public final int index;
    public final long time;

    public TimedIndexedValue(Timeline value, int index, long time) {
        this.value = value;
        this.index = index;
        this.time = time;
    }
}
