/*
 * Line-based string indentation helpers. prependIndent passes every line through a prefixer
 * holding four spaces and joins the lines with "\n". trimIndent removes the smallest leading
 * whitespace found on the non-blank lines. trimMargin removes the leading whitespace and the "|"
 * after it. Both trim methods drop a blank first line and a blank last line and join the remaining
 * lines with "\n".
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TextIndent extends CameraUtils3 {
   protected TextIndent() {
      super(0);
   }

   public static String prependIndent(String text) {
      ByteTaggedIterable lines = new ByteTaggedIterable(text, (byte)6);
      PtzMoveAction prefixer = new PtzMoveAction("    ", (byte)7);
      return SequenceUtils.joinToString(new MappedSequence(lines, prefixer), "\n");
   }

   public static String trimIndent(String text) {
      List lines = StringUtils.lines(text);
      ArrayList nonBlankLines = new ArrayList<>();
      Iterator lineIterator = lines.iterator();

      while(lineIterator.hasNext()) {
         Object element = lineIterator.next();
         if (!StringUtils.isBlank((String)element)) {
            nonBlankLines.add(element);
         }
      }

      // Only the list's starting capacity: the number of non-blank lines, or 10 when that size is
      // not known.
      ArrayList indents = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(nonBlankLines, 10));
      Iterator nonBlankIterator = nonBlankLines.iterator();
      int index;

      while(true) {
         boolean hasNext = nonBlankIterator.hasNext();
         // index is set back to 0 before the exit check, so after this loop it is 0 and the line
         // loop below starts counting from the first line.
         index = 0;
         if (!hasNext) {
            break;
         }

         String line = (String)nonBlankIterator.next();
         int length = line.length();

         // index becomes the first non-whitespace position, or -1 if the line is all whitespace
         while(true) {
            if (index >= length) {
               index = -1;
               break;
            }

            if (!ArgChecks2.isWhitespace(line.charAt(index))) {
               break;
            }

            ++index;
         }

         // A line that is all whitespace counts its whole length as its indent.
         if (index == -1) {
            index = line.length();
         }

         indents.add(Integer.valueOf(index));
      }

      // The smallest indent, or 0 when no line is non-blank. For example, indents 4 and 6 give 4,
      // so "    a" becomes "a" and "      b" becomes "  b".
      Integer minCommonIndent = (Integer)CollectionUtils.minOrNull(indents);
      int minIndent = minCommonIndent != null ? minCommonIndent.intValue() : 0;
      int reservedLength = text.length();
      lines.size();
      int lastIndex = lines.size() - 1;
      ArrayList result = new ArrayList<>();

      for (Object element : lines) {
         int nextIndex = index + 1;
         String trimmed = null;
         // index counts lines from 0. It goes negative only if the count overflows past
         // Integer.MAX_VALUE, and that case throws.
         if (index < 0) {
            ArrayUtils.throwIndexOverflow();
            throw null;
         }

         String line = (String)element;
         // blank first and last lines are dropped
         if (index != 0 && index != lastIndex || !StringUtils.isBlank(line)) {
            // Middle lines are kept even when blank, and minIndent characters are dropped from
            // each of them too.
            trimmed = StringUtils.dropChars(minIndent, line);
         }

         if (trimmed != null) {
            result.add(trimmed);
         }

         index = nextIndex;
      }

      StringBuilder builder = new StringBuilder(reservedLength);
      CollectionUtils.joinTo(result, builder, "\n", null, null, null, 124);
      return builder.toString();
   }

   public static String trimMargin(String text) {
      String marginPrefix = "|";
      // The margin is fixed to "|", so this check always passes and the exception below is not
      // reached.
      if (!StringUtils.isBlank(marginPrefix)) {
         List lines = StringUtils.lines(text);
         int reservedLength = text.length();
         lines.size();
         int lastIndex = lines.size() - 1;
         ArrayList result = new ArrayList<>();
         Iterator lineIterator = lines.iterator();
         int index = 0;

         while(lineIterator.hasNext()) {
            Object element = lineIterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
               ArrayUtils.throwIndexOverflow();
               throw null;
            }

            String line = (String)element;
            // blank first and last lines are dropped
            if (index != 0 && index != lastIndex || !StringUtils.isBlank(line)) {
               int length = line.length();
               int firstNonWhitespace = 0;

               while(true) {
                  if (firstNonWhitespace >= length) {
                     firstNonWhitespace = -1;
                     break;
                  }

                  if (!ArgChecks2.isWhitespace(line.charAt(firstNonWhitespace))) {
                     break;
                  }

                  ++firstNonWhitespace;
               }

               String stripped;
               // For "   |  x", firstNonWhitespace is 3 and the result is "  x", so only the
               // whitespace and the margin are removed. A line with no "|" after its indentation
               // is kept unchanged.
               if (firstNonWhitespace != -1 && StringUtils2.startsWithAt(line, firstNonWhitespace, marginPrefix, false)) {
                  stripped = line.substring(marginPrefix.length() + firstNonWhitespace);
               } else {
                  stripped = null;
               }

               if (stripped != null) {
                  line = stripped;
               }
            } else {
               // null marks a blank first or last line, which is left out of the result.
               line = null;
            }

            if (line != null) {
               result.add(line);
            }

            index = nextIndex;
         }

         StringBuilder builder = new StringBuilder(reservedLength);
         CollectionUtils.joinTo(result, builder, "\n", null, null, null, 124);
         return builder.toString();
      }

      Preconditions.throwIllegalArgument("marginPrefix must be non-blank string.");
      return null;
   }
}
