/*
 * Value record of three layout ints, with the orientation stored as a byte. equals, hashCode and
 * toString all use the three fields; toString prints the form "LayoutRec(mappedLayout=…,
 * layoutOrientation=…, requestedOrientation=…)".
 */
package unnamed;

public final class LayoutRec {
   public LayoutRec(int mappedLayout, int layoutOrientation, int requestedOrientation) {
      this.mappedLayout = mappedLayout;
      // The cast keeps only the low 8 bits, so values outside -128..127 wrap; for example, 300 is
      // stored as 44.
      this.layoutOrientation = (byte)layoutOrientation;
      this.requestedOrientation = requestedOrientation;
   }

   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof LayoutRec)) {
         return false;
      } else {
         LayoutRec that = (LayoutRec)object;
         // Fields are compared in order, and the first mismatch returns false.
         if (this.mappedLayout != that.mappedLayout) {
            return false;
         } else if (this.layoutOrientation != that.layoutOrientation) {
            return false;
         } else {
            return this.requestedOrientation == that.requestedOrientation;
         }
      }
   }

   public int hashCode() {
      // Starts from mappedLayout's hash times 31, folds in layoutOrientation through hashStep,
      // then adds requestedOrientation's hash. It uses exactly the fields equals compares, so
      // equal records hash alike.
      return Integer.hashCode(this.requestedOrientation) + DataClassUtils.hashStep(this.layoutOrientation, Integer.hashCode(this.mappedLayout) * 31, 31);
   }

   public String toString() {
      int mappedLayout = this.mappedLayout;
      byte layoutOrientation = this.layoutOrientation;
      return DataClassUtils.appendLast(this.requestedOrientation, ")", DataClassUtils.beginToString(mappedLayout, layoutOrientation, "LayoutRec(mappedLayout=", ", layoutOrientation=", ", requestedOrientation="));
   }

   public int mappedLayout;
   public byte layoutOrientation;
   public int requestedOrientation;
}
