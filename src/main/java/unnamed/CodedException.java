/*
 * Checked exception that carries a numeric code; both constructors narrow the int code to short,
 * so values outside the short range wrap around.
 */
package unnamed;

public final class CodedException extends Exception {
   public final short code;

   public CodedException(int code, Exception innerException) {
      super(innerException);
      this.code = (short)code;
   }

   public CodedException(int code, String message) {
      super(message);
      this.code = (short)code;
   }
}
