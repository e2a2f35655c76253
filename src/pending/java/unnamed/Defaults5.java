/*
 * Holds two shared static instances, created once when the class is initialized.
 */
package unnamed;

public abstract class Defaults5 {
    public static final SerializationRegistryWrapper primary = new SerializationRegistryWrapper();
    public static final Logger3 secondary = new Logger3((byte) 29);
}
