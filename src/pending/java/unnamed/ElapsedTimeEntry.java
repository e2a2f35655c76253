/*
 * A heap node carrying one mutable elapsed-millisecond value.
 */
package unnamed;

public final class ElapsedTimeEntry extends HeapNode {
   public long elapsedMillis;
}
