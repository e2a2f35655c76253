/*
 * Enum with two constants, JAVA and KOTLIN, with ordinals 0 and 1.
 */
package unnamed;

public enum Language {

    JAVA,

    KOTLIN,
}
