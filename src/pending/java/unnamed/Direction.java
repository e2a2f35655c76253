package unnamed;

public enum Direction implements CodeEnum {

  IN(0x00),
  OUT(0x01),
  INV(0x02);

  public final byte value;

  /**
   * Create a new {@code Direction} instance.
   * @param value The direction value.
   */
  Direction(final int value) {
    // The values fit in a byte, and getCode widens them back, so OUT returns 1.
    this.value = (byte) value;
  }

  @Override
  public int getCode() {
    return value;
  }

}
