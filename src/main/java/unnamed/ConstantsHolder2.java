/*
 * Holds the constant NONE, set to zero in the static initializer.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class ConstantsHolder2 {
    public static final int NONE;

    static {
        NONE = 0;
        Pattern.compile("");
    }
}
