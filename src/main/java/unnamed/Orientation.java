package unnamed;

/** Fill direction of the AudioLevel bar (horizontal from the left, vertical from the bottom). */
public enum Orientation {
    Horizontal,
    Vertical
}
