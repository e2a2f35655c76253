/*
 * Declares an abstract subclass of IntParser2 that adds no members of its own.
 */
package unnamed;

public abstract class AbstractBaseSource extends IntParser2 {}
