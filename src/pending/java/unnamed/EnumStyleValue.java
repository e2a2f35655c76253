/*
 * Enum-style constant that passes its name, ordinal and number unchanged to EnumValueBase.
 */
package unnamed;

public final class EnumStyleValue extends EnumValueBase {
    public EnumStyleValue(String name, int ordinal, int number) {
        super(name, ordinal, number);
    }
}
