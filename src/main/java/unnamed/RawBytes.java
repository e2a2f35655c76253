package unnamed;

// Just wraps a byte array
public final class RawBytes {
  /**
   * The array is kept as given, so later changes to it show through.
   */
  public final byte[] bytes;

  public RawBytes(byte[] bytes) {
    this.bytes = bytes;
  }
}
