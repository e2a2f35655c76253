package unnamed;

/**
 * Kind of a recorded camera event. The order is read by EventLogTag.levelToInt, which maps
 * each ordinal onto the archive's event filter positions.
 */
public enum EventType {
    Video,
    Audio,
    AiPerson,
    AiPet,
    AiVehicle,
    Doorbell
}
