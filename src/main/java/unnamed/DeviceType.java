/*
 * Enumerates the device kinds, with Unknown as the catch-all value.
 */
package unnamed;

public enum DeviceType {
    Bridge,
    BaseStation,
    Camera,
    Lights,
    Router,
    Siren,
    Unknown;
}
