/*
 * Corner size that adds a fixed offset to another CornerSize and never goes below zero.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetCornerSize implements CornerSize {

    public final CornerSize source;
    public final float offset;

    public OffsetCornerSize(float f, CornerSize cornerSize) {
        // Flatten nested offsets into a single one
        while (cornerSize instanceof OffsetCornerSize) {
            // Offsets sum as layers are unwrapped: 2 over 3 over a base gives offset 5 directly on
            // that base, so chains stay one level deep.
            f += ((OffsetCornerSize) cornerSize).offset;
            cornerSize = ((OffsetCornerSize) cornerSize).source;
        }
        this.source = cornerSize;
        this.offset = f;
    }

    @Override // unnamed.CornerSize
    public final float getCornerSize(RectF rectF) {
        // Clamps at zero: a base of 4 with offset -6 yields 0, not -2.
        return Math.max(0.0f, this.source.getCornerSize(rectF) + this.offset);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffsetCornerSize)) {
            return false;
        }
        OffsetCornerSize other = (OffsetCornerSize) obj;
        // Equal only with an equal source and the same float offset compared with ==.
        return this.source.equals(other.source) && this.offset == other.offset;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.source, Float.valueOf(this.offset)});
    }
}
