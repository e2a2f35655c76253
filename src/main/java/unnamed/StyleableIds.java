/*
 * Exposes one shared static array of five integer identifiers.
 */
package unnamed;

public abstract class StyleableIds {
    public static final int[] STYLEABLE_IDS =
            new int[]{
                16843071,
                16843072,
                2130969164,
                2130969165,
                2130969617
            };

}
