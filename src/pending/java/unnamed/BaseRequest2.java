/*
 * Abstract subtype of Assertions2 that adds no members of its own.
 */
package unnamed;

public abstract class BaseRequest2 extends Assertions2 {}
