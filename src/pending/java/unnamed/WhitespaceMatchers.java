package unnamed;

public abstract class WhitespaceMatchers {

   // Union of the masks for the characters '\0'..' ' and for the characters of an empty string
   public static final BitMask2 WHITESPACE_AND_CONTROL;

   static {
      BitMask2 rangeMask = MediaUtils3.forRange(new CharRange('\0', ' '));
      BitMask2 charsMask = MediaUtils3.forChars("");
      WHITESPACE_AND_CONTROL = new BitMask2(rangeMask.low | charsMask.low, rangeMask.high | charsMask.high);
   }
}
