package unnamed;

/** <p>Message made of a <tt>type</tt> byte and the byte arrays <tt>data</tt>, <tt>key</tt> and <tt>iv</tt>. */
public final class ByteFieldsMessage extends TrackRequest {
  /**
   * All fields are public and mutable, with no checks on them.
   */
  public byte type;
  public byte[] data;
  public byte[] key;
  public byte[] iv;
}
