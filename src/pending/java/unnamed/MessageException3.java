package unnamed;

/**
 * Carries only a message, and no cause is attached.
 */
public final class MessageException3 extends ApiException
{
    /**
     * Constructs an <code>MessageException3</code> with the
     * specified detail message.
     * @param message The detail message.
     */
    public MessageException3(String message)
    {
        super(message);
    }

}
