/*
 * Names two session table kinds: feature-combination tables and capture-session tables.
 */
package unnamed;

public enum SessionTableKind {
    FEATURE_COMBINATION_TABLE,
    CAPTURE_SESSION_TABLES;
}
