/*
 * Implements Marker5 while adding no fields or methods of its own.
 */
package unnamed;

public final class EmptyMarkerImpl implements Marker5 {}
