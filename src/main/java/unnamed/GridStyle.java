/*
 * Three grid styles, each carrying its byte code from 0 to 2.
 */
package unnamed;

public enum GridStyle {
  NONE(0),
  LINE(1),
  GRID(2);

  public final byte value;

  GridStyle(int value) {
    this.value = (byte) value;
  }
}
