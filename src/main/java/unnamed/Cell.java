/*
 * Holds four ints (width, height, span, total) plus a flag mask and a kind byte fixed at
 * construction. The five-argument constructor maps its arguments onto the fields differently per
 * kind. matchesFlags and matchesSlot test the stored values. recalculateTotal overwrites total
 * from span and height, and toString prints total and span only for kind 1.
 */
package unnamed;

public final class Cell {

    public final byte kind;

    public int flags;
    public int width;
    public int height;
    public int span;
    public int total;

    public Cell() {
        // The no-argument form always has kind 2, with every int left at zero.
        this.kind = 2;
    }
    public Cell(int flags, int first, int second, int third, byte kind) {
        this.kind = kind;
        switch (kind) {
            case 1: {
                // For kind 1 the arguments map in order and total is -1 until recalculateTotal
                // runs.
                this.total = -1;
                this.flags = flags;
                this.width = first;
                this.height = second;
                this.span = third;
                break;
            }
            default: {
                this.flags = flags;
                // Any other kind rotates the arguments: (0, 5, 7, 9, k) gives height 5, span 7,
                // width 9 and total 12.
                this.width = third;
                this.height = first;
                this.span = second;
                this.total = first + second;
                break;
            }
        }
    }

    // Each 3-bit group of the mask lists the accepted comparison results
    // (1 = greater, 2 = equal, 4 = less) for one pair of values.
    public final boolean matchesFlags() {
        int mask = this.flags;
        // A zero group skips its pair; e.g. mask 2 with span 3 and width 5 gives 4 & 2 = 0, so the
        // result is false.
        if ((mask & 7) != 0)
            if (((this.span > this.width ? 1 : this.span == this.width ? 2 : 4) & mask) == 0)
                return false;
        if ((mask & 112) != 0 &&
                ((this.span > this.height ? 1 : this.span == this.height ? 2 : 4) << 4
                        & mask) == 0)
            return false;
        if ((mask & 1792) != 0 &&
                ((this.total > this.width ? 1 : this.total == this.width ? 2 : 4) << 8
                        & mask) == 0)
            return false;
        if ((mask & 28672) != 0)
            return (((this.total > this.height ? 1 : this.total == this.height ? 2 : 4) << 12)
                    & mask) != 0;
        return true;
    }

    public final boolean matchesSlot(int value) {
        // -1 never matches; value 7 needs height 1 * 3 = 3.
        return (value != -1) && this.height == (value % 3) * 3;
    }

    public final void recalculateTotal() {
        // Integer division drops remainders: span 65 and height 7 give 2 * 3 + 2 = 8.
        int thirtiesPart = (this.span / 30) * 3;
        int rightPart = this.height / 3;
        this.total = thirtiesPart + rightPart;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 1:
                // For kind 1 this prints total then span, e.g. "8|65"; other kinds use Object's
                // form.
                return this.total + "|" + this.span;
        }
        return super.toString();
    }

}
