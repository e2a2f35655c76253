/*
 * Final subclass of SessionHolder that adds no fields or methods.
 */
package unnamed;

public final class SessionHolder2 extends SessionHolder {}
