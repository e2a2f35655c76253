/*
 * Infers a reference Cell from the cells in the inherited secondary array by majority vote, then
 * nulls out cells that disagree with it. Each cell's total, shifted by 2 when isLeft is false and
 * taken modulo 3, picks what its span value (span mod 30) votes for: height, width and span, or
 * flags. solve needs a winner in every counter, flags of at least 1, and height plus span within 3
 * to 90 before it builds the Cell. removeInconsistent applies the same mapping to drop cells whose
 * vote differs or whose total exceeds the reference's.
 */
package unnamed;

public final class ShapeSolver extends TaggedWrapper {
   public final boolean isLeft;

   public ShapeSolver(BoundingBox bounds, boolean isLeft) {
      super(bounds);
      this.isLeft = isLeft;
   }

   @Override
   public final String toString() {
      boolean left = this.isLeft;
      String base = super.toString();
      return "IsLeft: " + left + "\n" + base;
   }

   public final Cell solve() {
      // The secondary array must hold Cells; null slots are skipped in both passes.
      Cell[] data = (Cell[])this.secondary;
      FrequencyCounter flagsCounter = new FrequencyCounter();
      FrequencyCounter heightCounter = new FrequencyCounter();
      FrequencyCounter spanCounter = new FrequencyCounter();
      FrequencyCounter widthCounter = new FrequencyCounter();
      Cell[] cells = data;
      int index = 0;

      for(int count = data.length; index < count; ++index) {
         Cell cell = cells[index];
         if(cell != null) {
            // The total is recalculated before it is read as the row below.
            cell.recalculateTotal();
            int value = cell.span % 30;
            int row = cell.total;
            if(!this.isLeft) {
               // Example: total 4 goes to row 0 when isLeft is false (4 + 2 = 6) but to row 1 when
               // it is true.
               row += 2;
            }

            // each cell contributes to one of three counters depending on its row
            row %= 3;
            if(row == 0) {
               // Example: span value 7 votes height 22 in row 0, width 2 and span 1 in row 1, and
               // flags 8 in row 2.
               heightCounter.increment(value * 3 + 1);
            } else {
               if(row == 1) {
                  widthCounter.increment(value / 3);
                  spanCounter.increment(value % 3);
               } else {
                  if(row == 2) {
                     ++value;
                     flagsCounter.increment(value);
                  }
               }
            }
         }
      }

      // A row that no cell reached leaves its counter empty and makes the result null.
      if(flagsCounter.mostCommonKeys().length == 0) {
         return null;
      } else if(heightCounter.mostCommonKeys().length == 0) {
         return null;
      } else if(spanCounter.mostCommonKeys().length == 0) {
         return null;
      } else if(widthCounter.mostCommonKeys().length == 0) {
         return null;
      } else if(flagsCounter.mostCommonKeys()[0] < 1) {
         return null;
      } else {
         int height = heightCounter.mostCommonKeys()[0];
         int span = spanCounter.mostCommonKeys()[0];
         // Example: height 22 and span 1 sum to 23, inside 3 to 90, so a Cell is built.
         if(height + span >= 3 && height + span <= 90) {
            Cell result = new Cell(flagsCounter.mostCommonKeys()[0], heightCounter.mostCommonKeys()[0], spanCounter.mostCommonKeys()[0], widthCounter.mostCommonKeys()[0], (byte)0);
            // The input array is changed in place, so the caller sees the dropped cells as null.
            this.removeInconsistent(data, result);
            return result;
         } else {
            return null;
         }
      }
   }

   public final void removeInconsistent(Cell[] cells, Cell reference) {
      int index = 0;

      for(int count = cells.length; index < count; ++index) {
         Cell cell = cells[index];
         if(cell != null) {
            int value = cell.span % 30;
            int row = cell.total;
            // A cell whose total exceeds the reference's total is dropped whatever its vote.
            if(row > reference.total) {
               cells[index] = null;
            } else {
               if(!this.isLeft) {
                  row += 2;
               }

               row %= 3;
               if(row != 0) {
                  if(row == 1) {
                     int width = value / 3;
                     if(width != reference.width || value % 3 != reference.span) {
                        cells[index] = null;
                     }
                  } else {
                     if(row == 2) {
                        ++value;
                        if(value != reference.flags) {
                           cells[index] = null;
                        }
                     }
                  }
               } else if(value * 3 + 1 != reference.height) {
                  cells[index] = null;
               }
            }
         }
      }

   }
}
