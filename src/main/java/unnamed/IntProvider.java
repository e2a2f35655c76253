/*
 * Declares three int getters: priority, offset and length.
 */
package unnamed;

public interface IntProvider {
    public int getPriority();

    public int getOffset();

    public int getLength();
}
