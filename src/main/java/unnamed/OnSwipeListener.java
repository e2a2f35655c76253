package unnamed;

/** Receives a camera tile's swipes (ImageLayout.setOnSwipeListener); the tile casts it to the live view activity. */
public interface OnSwipeListener {
}
