/*
 * A plain four-constant enum with no fields or behaviour.
 */
package unnamed;

public enum TouchEdge {
    NONE,
    START,
    END,
    BOTH
}
