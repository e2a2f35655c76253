// Stand-in for com.rd.animation.type.AnimationType (PageIndicatorView library, not served by any registry).
package com.rd.animation.type;

public enum AnimationType {
    NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN
}
