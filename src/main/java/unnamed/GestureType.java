package unnamed;

/**
 * Ordinals follow declaration order, so reordering changes ordinal() values.
 */
public enum GestureType {
    NONE,
    SHAKE,
    FLICK,
}
