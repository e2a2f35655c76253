package unnamed;

/**
 * Holds a shared ClassName constant for java.lang.Class.
 */
public abstract class ClassNames {
    public static final ClassName JAVA_LANG_CLASS = new ClassName("java.lang.Class");
}
