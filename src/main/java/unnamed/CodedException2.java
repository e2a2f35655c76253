/*
 * Unchecked exception that carries an integer error code next to its message and optional cause;
 * the two constructors that take no code set errorCode to -1.
 */
package unnamed;

public final class CodedException2
  extends RuntimeException
{
  public final int errorCode;
  
  public CodedException2(String message)
  {
    super(message);
    errorCode = -1;
  }
  
  public CodedException2(String message, int code)
  {
    super(message);
    errorCode = code;
  }
  
  public CodedException2(String message, Exception cause)
  {
    super(message, cause);
    errorCode = -1;
  }
  
  public CodedException2(String message, Exception cause, int code)
  {
    super(message, cause);
    errorCode = code;
  }
}
