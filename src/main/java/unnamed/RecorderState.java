/*
 * Enumerates five recorder states: pending, creating, created, closing and closed.
 */
package unnamed;

public enum RecorderState {
    PENDING,

    CREATING,

    CREATED,

    CLOSING,

    CLOSED
}
