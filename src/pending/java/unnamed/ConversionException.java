/*
 * Exception whose message is the key, one space, then the value's string form ("null" when the
 * value is null).
 */
package unnamed;

public final class ConversionException extends Exception {
  public ConversionException(String key, ConversionValue value) {
    super(
      MessageTypes.joinInto(key, " ", String.valueOf(value),
        new StringBuilder(key.length() + 1 + String.valueOf(value).length()))
    );
  }
}
