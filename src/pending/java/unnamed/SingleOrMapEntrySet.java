/*
 * Read-only set in one of two modes chosen by the constructor. In kind 0 it views the key-value
 * entries of a BinaryRangeSource, whose asMap view maps each key to a collection of values. In
 * kind 1 it holds exactly one non-null element. Most overrides switch on kind, handle the single
 * element directly and pass the entry mode to the SetBase versions, to EntryIterator or to the
 * source's totalSize.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class SingleOrMapEntrySet extends SetBase {
   public final byte kind;
   public final transient Object content;

   public SingleOrMapEntrySet(BinaryRangeSource source) {
      this.kind = (byte)0;
      this.content = source;
   }

   /**
    * getClass on a null element throws a NullPointerException, so the single mode never holds
    * null.
    */
   public SingleOrMapEntrySet(Object element) {
      this.kind = (byte)1;
      element.getClass();
      this.content = element;
   }

   @Override
   public final AbstractIteratorBase createIterator() {
      byte kind = this.kind;
      AbstractIteratorBase iterator;
      switch(kind) {
      case 0:
         BinaryRangeSource source = (BinaryRangeSource)this.content;
         iterator = new EntryIterator(source);
         break;
      default:
         Object element = this.content;
         iterator = new SingletonIterator(element);
      }

      return iterator;
   }

   @Override
   public final boolean contains(Object other) {
      byte kind = this.kind;
      Object content = this.content;
      switch(kind) {
      case 0:
         // An entry belongs to the set when its key maps to a collection containing its value;
         // non-entries and unknown keys give false.
         if(other instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry)other;
            BinaryRangeSource source = (BinaryRangeSource)content;
            Object key = entry.getKey();
            Object value = entry.getValue();
            Collection values = (Collection)((MultimapView)source.asMap()).get(key);
            if(values != null && values.contains(value)) {
               return true;
            }
         }

         return false;
      default:
         return content.equals(other);
      }
   }

   @Override
   public final int hashCode() {
      byte kind = this.kind;
      int hash = 0;
      switch(kind) {
      // A one-element set's hash equals its element's hash, which is the sum Set.hashCode
      // specifies for one element.
      case 1:
         hash = this.content.hashCode();
         break;
      default:
         hash = super.hashCode();
      }

      return hash;
   }

   @Override
   public final Iterator iterator() {
      byte kind = this.kind;
      Iterator iterator;
      switch(kind) {
      case 0:
         BinaryRangeSource source = (BinaryRangeSource)this.content;
         iterator = new EntryIterator(source);
         break;
      default:
         Object element = this.content;
         iterator = new SingletonIterator(element);
      }

      return iterator;
   }

   @Override
   public final FixedList asImmutableList() {
      byte kind = this.kind;
      FixedList list;
      switch(kind) {
      case 1:
         list = FixedList.ofOne(this.content);
         break;
      default:
         list = super.asImmutableList();
      }

      return list;
   }

   @Override
   public final boolean isPartial() {
      byte kind = this.kind;
      return false;
   }

   @Override
   public final int copyIntoArray(Object[] array, int offset) {
      // The single element fills one slot, and the next free index is returned, so offset 3 gives
      // 4.
      byte kind = this.kind;
      int next;
      switch(kind) {
      case 1:
         array[offset] = this.content;
         next = offset + 1;
         break;
      default:
         next = super.copyIntoArray(array, offset);
      }

      return next;
   }

   @Override
   public final int size() {
      byte kind = this.kind;
      int size = 1;
      // Case 0 falls through to the return with totalSize, while kind 1 keeps the preset 1.
      switch(kind) {
      case 0:
         BinaryRangeSource source = (BinaryRangeSource)this.content;
         size = source.totalSize;
      default:
         return size;
      }
   }

   @Override
   public final String toString() {
      byte kind = this.kind;
      Object content = this.content;
      switch(kind) {
      case 1:
         // The single element prints inside brackets, for example [a].
         String text = content.toString();
         int length = String.valueOf(text).length();
         return MessageTypes.concat("[", text, "]", new StringBuilder(length + 2));
      default:
         return super.toString();
      }
   }
}
