package unnamed;

/**
 * State of a tile's audio receive or send button. AudioPanel switches on the ordinals: 0 off
 * (hidden), 1 connecting (spinner), 2 operating (level meter), 3 ready (off icon).
 */
public enum AudioState {
    AUDIO_STATE_OFF,
    AUDIO_STATE_CONNECTING,
    AUDIO_STATE_ON_OPERATING,
    AUDIO_STATE_ON_READY
}
