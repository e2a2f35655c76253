/*
 * Holds one constant: the Data tag after TagLogger's prefixing.
 */
package unnamed;

public abstract class DataKeys {
    public static final String DATA_KEY = TagLogger.prefixedTag("Data");
}
