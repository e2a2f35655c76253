package unnamed;

/**
 * Whether a camera can play audio at all, and whether it raises alarms of its own.
 */
public interface AudioControls {
    boolean supportsAudio();

    boolean hasAlarms();
}
