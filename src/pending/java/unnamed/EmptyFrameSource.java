/*
 * Declares a final BaseFrameSource subclass that adds no members of its own.
 */
package unnamed;

public final class EmptyFrameSource extends BaseFrameSource {}
