/*
 * Holds one string value as a PrimitiveTypeConstants subtype.
 */
package unnamed;

public final class TextValue extends PrimitiveTypeConstants {

    public final String text;

    public TextValue(String text) {
        this.text = text;
    }
}
