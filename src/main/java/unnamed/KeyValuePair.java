/*
 * Mutable holder pairing one string key with one string value.
 */
package unnamed;

public final class KeyValuePair {
    public String key;
    public String value;
}
