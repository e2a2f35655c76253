/*
 * Walks the array of an ArrayHolder and yields only its non-null elements by setting nextValue and
 * state as GeneratorIterator expects.
 */
package unnamed;

public final class ArrayIterator extends GeneratorIterator {
   public int position;
   public final ArrayHolder source;

   public ArrayIterator(ArrayHolder source) {
      this.source = source;
      // Starts at -1 so the first computeNext examines index 0.
      this.position = -1;
   }

   // Advances to the next non-null element of the source array, or marks the end.
   @Override
   public final void computeNext() {
      int index;
      Object[] elements;
      do {
         index = this.position + 1;
         this.position = index;
         elements = this.source.elements;
      } while (index < elements.length && elements[index] == null);

      if (index < elements.length) {
         Object element = elements[index];
         element.getClass();
         this.nextValue = element;
         // State 1 marks nextValue as ready; the else branch sets 2 once the array is exhausted.
         this.state = 1;
      } else {
         this.state = 2;
      }
   }
}
