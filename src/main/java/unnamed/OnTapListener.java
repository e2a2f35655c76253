package unnamed;

/** Receives a camera tile's taps (ImageLayout.setOnTapListener); the tile casts it to the live view activity. */
public interface OnTapListener {
}
