/*
 * Abstract exception base with a static helper that builds a readable description from a location,
 * an optional detail and an optional user message.
 */
package unnamed;

public abstract class ContextualException
  extends BaseException2
{
  public ContextualException(String message)
  {
    super(message);
  }
  
  public ContextualException(String message, Throwable cause)
  {
    super(message, cause);
  }
  
  /**
   * Starts from a builder holding "Exception in " and the location, appends ": " plus the detail
   * only when detail is non-null, and appends the user message in parentheses only when
   * userMessage is non-null.
   */
  public static String describe(UserMessage userMessage, Object detail, String location)
  {
    StringBuilder builder = Util.newBuilderWith("Exception in ", location);
    if (detail != null)
    {
      builder.append(": ");
      builder.append(detail);
    }
    if (userMessage != null)
    {
      builder.append(" (user message: ");
      builder.append(userMessage);
      builder.append(")");
    }
    return builder.toString();
  }
}
