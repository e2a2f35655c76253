/*
 * Pairs a FloatPoint position with a stroke width and colour, both fixed at construction.
 */
package unnamed;

public final class SizedShape extends FloatPoint {
    public final float strokeWidth;
	public final int strokeColor;

    public SizedShape(float x, float y, float size, int color) {
        super(x,y);

        this.strokeWidth = size;
		this.strokeColor = color;
    }
}
