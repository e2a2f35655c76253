/*
 * Unpacks a packed gain word into name, originator and signed gain, and gives the result value
 * equality.
 */
package unnamed;

public final class GainField {
   public final byte name;
   public final byte originator;
   public final float gain;

   /**
    * Both ints are narrowed to bytes. parse only passes values from 0 to 7, so nothing is lost on
    * that path.
    */
   public GainField(int name, float gain, int originator) {
      this.name = (byte)name;
      this.originator = (byte)originator;
      this.gain = gain;
   }

   // Bits 13-15 hold the name, bits 10-12 the originator, bit 9 the sign and bits 0-8 the gain in tenths.
   public static GainField parse(int field) {
      int name = field >> 13 & 7;
      // A name of 0 means no gain field is present, so null is returned.
      if (name == 0) {
         return null;
      } else {
         int sign;
         if ((field & 512) != 0) {
            sign = -1;
         } else {
            sign = 1;
         }

         // For field 17945 (name 2, originator 1, sign bit set, raw 25) this gives name 2,
         // originator 1 and gain -2.5.
         return new GainField(name, (float)(field & 511) * (float)sign / 10.0F, field >> 10 & 7);
      }
   }

   @Override
   public final boolean equals(Object o) {
      if (o instanceof GainField) {
         GainField other = (GainField)o;
         // Float.compare separates 0.0 from -0.0, so a parsed zero with the sign bit set does not
         // equal an unsigned zero.
         if (this.name == other.name && this.originator == other.originator && Float.compare(this.gain, other.gain) == 0) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      int name = this.name;
      int originator = this.originator;
      // Computes (name*31 + originator)*31 + hash of gain, so all three fields affect the hash.
      return Float.hashCode(this.gain) + (name * 31 + originator) * 31;
   }

   @Override
   public final String toString() {
      int name = this.name;
      int originator = this.originator;
      float gain = this.gain;
      StringBuilder builder = new StringBuilder("GainField{name=");
      builder.append(name);
      builder.append(", originator=");
      builder.append(originator);
      builder.append(", gain=");
      builder.append(gain);
      builder.append("}");
      return builder.toString();
   }
}
