package unnamed;

import java.util.regex.Pattern;

public abstract class NameSeparators {
    /**
     * Always 0. It is not a compile-time constant, so reading it runs the static block.
     */
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
        // The compiled pattern is not kept.
        Pattern.compile("[-_./;:]");
    }
}
