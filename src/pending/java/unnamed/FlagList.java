/*
 * Decodes a counted list of flag entries from a FlagInput into an immutable FlagList, or reports
 * an error and returns null on bad input. Each entry starts with a long tag: its low three bits
 * give the value type, and the remaining bits give either an id delta from the previous numbered
 * entry or zero for an inline name. Equality and hashing depend only on the flag sequence.
 */
package unnamed;

import java.io.IOException;

public final class FlagList {
   public static final FlagList EMPTY = new FlagList(ImmutableSeq.EMPTY);
   public final ImmutableSeq flags;

   public FlagList(ImmutableSeq flags) {
      this.flags = flags;
   }

   public static FlagList parseFrom(FlagInput input) throws IOException {
      int count = input.readInt();
      // A negative count is reported and yields null, while zero yields an empty list.
      if(count >= 0) {
         SeqBuilder builder = new SeqBuilder(4);
         long previousId = 0L;

         for(int index = 0; index < count; ++index) {
            long tag = input.readLong();
            // Tag 42, for instance, gives type 42 & 7 = 2 (a long value) and delta 42 >>> 3 = 5.
            int type = (int)tag;
            // The upper bits hold the id delta; zero means the flag is named inline.
            long delta = tag >>> 3;
            long flagId;
            String flagName;
            if(delta == 0L) {
               flagName = input.readString();
               flagId = 0L;
            } else {
               // Ids are delta-coded: deltas 5 and then 3 give ids 5 and 8.
               flagId = delta + previousId;
               if(flagId > 2305843009213693951L) {
                  ErrorUtils.report("Flag name larger than max size");
                  return null;
               }

               flagName = null;
            }

            type &= 7;
            FlagEntry entry;
            // Types 0 and 1 carry no value, 2 a long, 3 a double kept as raw bits, 4 a string and
            // 5 bytes; 6 and 7 are reported and yield null.
            if(type != 0 && type != 1) {
               if(type != 2) {
                  if(type != 3) {
                     if(type != 4) {
                        if(type != 5) {
                           int length = String.valueOf(type).length();
                           ErrorUtils.report(Util.appendWithInt(type, "Unrecognized flag type ", new StringBuilder(length + 23)));
                           return null;
                        }

                        byte[] bytes = input.readBytes();
                        entry = new FlagEntry(flagId, flagName, type, 0L, bytes);
                     } else {
                        String text = input.readString();
                        entry = new FlagEntry(flagId, flagName, type, 0L, text);
                     }
                  } else {
                     entry = new FlagEntry(flagId, flagName, type, Double.doubleToRawLongBits(input.readDouble()), null);
                  }
               } else {
                  entry = new FlagEntry(flagId, flagName, type, input.readLong(), null);
               }
            } else {
               entry = new FlagEntry(flagId, flagName, type, 0L, null);
            }

            long entryId = entry.id;
            // Inline-named entries have id 0 and leave previousId alone, so a delta that follows
            // one counts from the last numbered entry.
            if(entryId != 0L) {
               previousId = entryId;
            }

            builder.add(entry);
         }

         return new FlagList(builder.build());
      } else {
         ErrorUtils.report("Negative number of flags");
         return null;
      }
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(other instanceof FlagList) {
         ImmutableSeq otherFlags = ((FlagList)other).flags;
         result = this.flags.equals(otherFlags);
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      ImmutableSeq flags = this.flags;
      flags.getClass();
      return HashUtils.hashOf(flags);
   }
}
