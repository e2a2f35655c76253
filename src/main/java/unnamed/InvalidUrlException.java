package unnamed;

/** A camera request URL that is missing or empty. */
public final class InvalidUrlException extends Exception {
}
