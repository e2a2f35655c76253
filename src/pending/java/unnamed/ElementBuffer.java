/*
 * Plain holder for an element array, a count and a head node.
 */
package unnamed;

public final class ElementBuffer {
    public Object[] elements;
    public int count;
    public BufferNode head;
}
