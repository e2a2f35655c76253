/*
 * Declares one singular INT32 extension on ContainingMessage, read as Integer.
 */
package unnamed;

public abstract class TimeoutSettings
{
    public static final ExtensionDescriptor TIMEOUT_OPTION = Extensions.newSingular(
            ContainingMessage.DEFAULT_INSTANCE, null, 18000, WireType.INT32, Integer.class);
}
