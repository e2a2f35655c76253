/*
 * Holds a shared logger fetched once from LoggerFactory at class initialization.
 */
package unnamed;

public final class LoggerHolder2 {
    public static final Logger DEFAULT_LOGGER = LoggerFactory.INSTANCE.getLogger("", false);
}
