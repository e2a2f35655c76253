package unnamed;

/**
 * State of a Blink camera as its cloud reports it in the "status" field (AppHelpers3.parseEnumIgnoreCase
 * matches the name ignoring case; anything else counts as Online).
 */
public enum CameraStatus {
    Online,
    Offline
}
