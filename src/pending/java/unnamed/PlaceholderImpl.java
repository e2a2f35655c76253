/*
 * Empty class implementing MarkerInterface, with no members or behavior.
 */
package unnamed;

public final class PlaceholderImpl implements MarkerInterface {}
