/*
 * Immutable rectangle with an index, built from origin and size but stored as left, top, right and
 * bottom edges.
 */
package unnamed;

public final class FloatRect {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final int index;

    public FloatRect(int index, float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.right = left + width;
        this.bottom = top + height;
        this.index = index;
    }
}
