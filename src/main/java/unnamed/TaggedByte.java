/*
 * Pairs a boolean flag with a byte; the int argument keeps only its low eight bits, so 300 becomes
 * 44.
 */
package unnamed;

public final class TaggedByte {
  public final boolean flag;
  
  public final byte value;
  
  public TaggedByte(int value, boolean flag) {
    this.flag = flag;
    this.value = (byte)value;
  }
  
  public static TaggedByte ofFlagged(int value) {
    return new TaggedByte(value, true);
  }
  
  public static TaggedByte ofUnflagged(int value) {
    return new TaggedByte(value, false);
  }
}
