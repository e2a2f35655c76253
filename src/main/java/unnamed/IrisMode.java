/*
 * Lists the four commands that can be sent to drive a camera iris.
 */
package unnamed;

public enum IrisMode {
    IRIS_OPEN,
    IRIS_CLOSE,
    IRIS_AUTO,
    IRIS_STOP,
}
