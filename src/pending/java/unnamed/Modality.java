/*
 * Four declaration modalities, with one shared serializer built from KeyFormat tag 9.
 */
package unnamed;

public enum Modality {
    FINAL,
    SEALED,
    OPEN,
    ABSTRACT;

    public static final KeyFormat SERIALIZER = new KeyFormat((byte) 9);

    Modality() {}
}
