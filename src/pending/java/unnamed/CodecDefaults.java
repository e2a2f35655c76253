/*
 * Holds one shared KindedFactory, built with kind 23.
 */
package unnamed;

public abstract class CodecDefaults {
    public static final KindedFactory DEFAULT = new KindedFactory((byte) 23);
}
