package unnamed;

/**
 * Told by an audio reader when the sound level crosses the alarm level (noise detection).
 */
public interface ArloErrorHandler {

    void onLevelAbove();

    void onLevelBelow();
}
