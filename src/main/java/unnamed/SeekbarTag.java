/*
 * Immutable value holding a seekbar's minimum, step and SliderConfig; equality, hash code and text
 * form are all derived from these three fields.
 */
package unnamed;

public final class SeekbarTag {
   public final int min;
   public final int step;
   public final SliderConfig settingsWrapper;

   public SeekbarTag(int min, int step, SliderConfig settingsWrapper) {
      this.min = min;
      this.step = step;
      this.settingsWrapper = settingsWrapper;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof SeekbarTag) {
            SeekbarTag tag = (SeekbarTag)other;
            if (this.min == tag.min && this.step == tag.step && this.settingsWrapper.equals(tag.settingsWrapper)) {
               return true;
            }

            return false;
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Mixes in min, then step through MessageBuilder2.combineHash, then adds settingsWrapper's
      // hash, so tags that are equal always hash alike.
      return this.settingsWrapper.hashCode() + MessageBuilder2.combineHash(this.step, Integer.hashCode(this.min) * 31, 31);
   }

   @Override
   public final String toString() {
      // Produces text of the form SeekbarTag(min=..., step=..., settingsWrapper=...).
      return MessageBuilder2.buildStringBuilder(this.min, this.step, "SeekbarTag(min=", ", step=", ", settingsWrapper=")
         .append(this.settingsWrapper)
         .append(")")
         .toString();
   }
}
