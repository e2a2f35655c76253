/*
 * Immutable set of boolean style flags with links to three other StyleFlags instances; a shared
 * DEFAULT is built from a bitmask constructor.
 */
package unnamed;

public final class StyleFlags {
    public static final StyleFlags DEFAULT;
    public final boolean enabled;
    public final boolean visible;
    public final StyleFlags parent;
    public final boolean locked;
    public final StyleFlags previous;
    public final StyleFlags next;
    public final boolean active;
    public final boolean cached;

    static {
        // 2047 sets every bit from 1 to 0x400, so the base has enabled and visible true, no links,
        // and active and cached false. DEFAULT uses 2012 (bits 0x400, 0x200, 0x100, 0x80, 0x40,
        // 0x10, 0x8, 0x4). Because bits 1, 2 and 0x20 are clear, enabled and visible are false and
        // parent, previous and next all point at the base, while active and cached are false.
        StyleFlags styleFlags = new StyleFlags(null, 2047);
        DEFAULT = new StyleFlags(styleFlags, 2012);
    }

    public StyleFlags(boolean z, boolean z2, StyleFlags styleFlags, boolean z3, StyleFlags styleFlags2, StyleFlags styleFlags3, boolean z4, boolean z5) {
        this.enabled = z;
        this.visible = z2;
        this.parent = styleFlags;
        this.locked = z3;
        this.previous = styleFlags2;
        this.next = styleFlags3;
        this.active = z4;
        this.cached = z5;
    }

    // Bit 0x20 of the mask drops the given flags; bits 0x200 and 0x400 clear active and cached.
    public StyleFlags(StyleFlags styleFlags, int i) {
        // Bit 1 sets enabled and bit 2 sets visible, while locked is always true; no other mask
        // bits are read.
        this((i & 1) != 0, (i & 2) != 0, (i & 0x20) != 0 ? null : styleFlags, true, (i & 0x20) != 0 ? null : styleFlags, (i & 0x20) != 0 ? null : styleFlags, (i & 0x200) == 0, (i & 0x400) == 0);
    }
}
