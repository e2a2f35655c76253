/*
 * Mutable holder for one key string and one value string, both null until assigned.
 */
package unnamed;

public final class StringPair {

    public String key;
    public String value;
}
