/*
 * A checked exception with an optional message; callers must declare or catch it.
 */
package unnamed;

public final class ConfigurationException extends Exception
{
    public ConfigurationException() {}

    public ConfigurationException(String msg)
    {
        super(msg);
    }
}
