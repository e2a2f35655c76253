/*
 * Three buffer overflow choices, declared as SUSPEND, DROP_OLDEST, DROP_LATEST.
 */
package unnamed;

public enum BufferOverflow {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}
