/*
 * Holds one TypedHolder created with type code 21.
 */
package unnamed;

public final class ConfigHolder6 {
    public final TypedHolder config;

    public ConfigHolder6() {
        this.config = new TypedHolder((byte)21);
    }
}
