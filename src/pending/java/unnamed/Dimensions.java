/*
 * An immutable width, height and scale with value equality. The two-argument constructor sets the
 * scale to 1.0, and EMPTY is zero by zero at that scale.
 */
package unnamed;

public final class Dimensions {
    public static final Dimensions EMPTY = new Dimensions(0, 0);

    public final int width;
    public final int height;
    public final float scale;

    static {
        // loads CrcUtil
        String value = CrcUtil.VALUE;
    }

    public Dimensions(int width, int height) {
        // In the three-argument form the scale sits between width and height.
        this(width, 1.0F, height);
    }

    public Dimensions(int width, float scale, int height) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Dimensions)) {
            return false;
        } else {
            Dimensions dimensions = (Dimensions) other;
            return this.width == dimensions.width && this.height == dimensions.height && this.scale == dimensions.scale;
        }
    }

    @Override
    public final int hashCode() {
        // For example, width 1, height 2 and scale 1.0 give ((1+217)*31+2)*31 + 1065353216 =
        // 1065562776.
        return ((this.width + 217) * 31 + this.height) * 31 + Float.floatToRawIntBits(this.scale);
    }
}
