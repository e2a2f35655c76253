/*
 * Mutable StateRecord that holds a current and a total integer value.
 */
package unnamed;

public final class ProgressState extends StateRecord {
    public int current;
    public int total;
}
