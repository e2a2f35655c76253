/*
 * Holds a public fixed table of seven integer constants.
 */
package unnamed;

public abstract class ThemeAttrs {
    public static final int[] themeAttrs = new int[]{2130970255, 2130970256, 2130970257, 2130970258, 2130970259, 2130970260, 2130970261};
}
