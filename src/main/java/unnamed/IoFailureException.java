package unnamed;

import java.io.IOException;

/**
 * Checked IOException subtype with no state of its own, so it can be caught separately from other
 * I/O failures.
 */
public final class IoFailureException extends IOException {}
