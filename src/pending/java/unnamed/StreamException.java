/*
 * Exception with no members of its own; it only gives BaseException a distinct type.
 */
package unnamed;

public final class StreamException extends BaseException {
}
