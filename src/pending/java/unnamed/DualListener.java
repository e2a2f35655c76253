package unnamed;

/**
 * Combines EventQueue and PlaybackHost into one type and adds nothing else.
 */
public interface DualListener extends EventQueue, PlaybackHost {}
