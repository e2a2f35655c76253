/*
 * Three-state setting whose values are OFF, ON and AUTO, in that ordinal order.
 */
package unnamed;

public enum SwitchMode {
    OFF,
    ON,
    AUTO;

    SwitchMode() {
    }
}
