/*
 * Reads the ShutdownHook system property once at class load; an unset property enables it, and any
 * other value than "true" disables it.
 */
package unnamed;

public abstract class ShutdownHookConfig {

    public static final boolean shutdownHookEnabled;


    static {
        String string = System.getProperty("io.ktor.server.engine.ShutdownHook", "true");
        shutdownHookEnabled = EqualityUtils.areEqual(string, "true");
    }
}
