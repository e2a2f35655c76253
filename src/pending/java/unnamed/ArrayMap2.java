/*
 * Array-backed map whose entries live in entries[0..count). The sorted flag marks whether that
 * prefix is in order, and sortAndDedup sorts and compacts it when the flag is false. size,
 * entrySet, equals, hashCode and firstEntry call sortAndDedup first. When immutable is set,
 * checkMutable rejects clear, put, putAll and remove, and sortAndDedup does nothing. Lookups with
 * a non-null key go through TalkNotifier.throwClassCast.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ArrayMap2 extends AbstractMap {
   public static final int MIN_INDEX;
   /**
    * Cached entry-set view, created on the first entrySet call. Because it is volatile, a view set
    * by one thread is visible to others.
    */
   public volatile MapEntrySet entrySetView;
   public boolean immutable = false;
   /**
    * Backing array, null until the first ensureCapacity call. Only indices below count hold
    * entries.
    */
   public Object[] entries = null;
   public int count = 0;
   /**
    * When false, the live prefix may be out of order until sortAndDedup runs. It is volatile so
    * the unlocked check in sortAndDedup sees updates made under the lock.
    */
   public volatile boolean sorted = true;

   public final void checkLastElement() {
      int last = this.count - 1;
      if (last >= 0) {
         EntryCasts.check(this.entries[last >>> 1]);
         throw null;
      }
   }

   public final void checkMutable() {
      if (!this.immutable) {
         return;
      }
      // checkMutable returns normally for a mutable map and otherwise hands off to
      // PlatformApi.throwUnsupported.
      PlatformApi.throwUnsupported();
   }

   @Override
   public final void clear() {
      this.checkMutable();
      if (this.count != 0) {
         // Dropping the whole array releases its storage. The next ensureCapacity then allocates a
         // fresh array of at least 16 slots.
         this.entries = null;
         this.count = 0;
         this.sorted = true;
      }

   }

   @Override
   public final boolean containsKey(Object key) {
      if (key == null) {
         this.sortAndDedup();
         this.checkLastElement();
         return false;
      } else {
         TalkNotifier.throwClassCast();
         return false;
      }
   }

   public final void ensureCapacity(int minCapacity) {
      Object[] origEntries = this.entries;
      // A null or empty array is replaced by one of max(16, minCapacity) slots. Otherwise the
      // array grows only when minCapacity exceeds its length, by half again or to minCapacity if
      // that is larger. For example, length 16 and minCapacity 20 give 16 + 8 = 24.
      if (origEntries != null && origEntries.length != 0) {
         if (minCapacity > origEntries.length) {
            if (!this.sorted) {
               this.sortAndDedup();
               if (minCapacity <= this.entries.length) {
                  return;
               }
            }

            Object[] oldEntries = this.entries;
            int newLen = oldEntries.length;
            newLen += newLen >> 1;
            if (newLen - minCapacity < 0) {
               newLen = minCapacity;
            }

            // Caps the new length at 2147483639. Both bounds are written as differences, in the
            // overflow-aware growth style.
            if (newLen - 2147483639 > 0) {
               newLen = 2147483639;
            }

            this.entries = Arrays.copyOf(oldEntries, newLen);
         }

      } else {
         this.entries = new Object[Math.max(16, minCapacity)];
      }
   }

   public final void sortAndDedup() {
      if (!this.immutable && !this.sorted) {
         // Double-checked sort. The unlocked test skips locking on the common already-sorted path,
         // and the re-check inside the lock makes a second waiting thread skip work already done.
         synchronized(this) {
            if (!this.sorted) {
               int size = this.count;
               if (size > 1) {
                  Object[] arr = this.entries;
                  int i = 0;
                  // Arrays.sort on Object[] uses natural ordering, so the stored elements must be
                  // mutually Comparable or a ClassCastException is thrown.
                  Arrays.sort(arr, 0, size);
                  int newSize = 0;
                  int currentCount;

                  while(true) {
                     currentCount = this.count;
                     if (i >= currentCount) {
                        break;
                     }

                     Object[] current = this.entries;
                     EntryCasts.check(current[i]);
                     if (newSize > 0) {
                        EntryCasts.check(current[newSize - 1]);
                        throw null;
                     }

                     current[newSize] = null;
                     ++newSize;
                     ++i;
                  }

                  // When compaction leaves fewer entries, count shrinks and the tail is nulled so
                  // old slots hold no references.
                  if (newSize < currentCount) {
                     this.count = newSize;
                     Object[] current = this.entries;
                     Arrays.fill(current, newSize, current.length, null);
                  }

                  this.sorted = true;
               }
            }

         }
      }
   }

   @Override
   public final Set entrySet() {
      this.sortAndDedup();
      if (this.entrySetView == null) {
         this.entrySetView = new MapEntrySet(this, (byte)2);
      }

      return this.entrySetView;
   }

   @Override
   public final boolean equals(Object obj) {
      // Two ArrayMap2 instances are compared slot by slot after both are sorted. Any other map
      // falls back to AbstractMap's entry-based comparison.
      if (this == obj) {
         return true;
      } else if (!(obj instanceof ArrayMap2)) {
         return super.equals(obj);
      } else {
         ArrayMap2 that = (ArrayMap2)obj;
         this.sortAndDedup();
         int size = this.count;
         that.sortAndDedup();
         if (size != that.count) {
            return false;
         } else {
            Object[] thisEntries = this.entries;
            Object[] thatEntries = that.entries;

            for(int i = 0; i < size; ++i) {
               if (!thisEntries[i].equals(thatEntries[i])) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   public final ArrayMapEntry firstEntry() {
      this.sortAndDedup();
      if (this.count <= 0) {
         throw new ArrayIndexOutOfBoundsException(0);
      } else {
         EntryCasts.check(this.entries[0]);
         return null;
      }
   }

   @Override
   public final Object get(Object key) {
      if (key == null) {
         this.sortAndDedup();
         this.checkLastElement();
         return null;
      } else {
         TalkNotifier.throwClassCast();
         return null;
      }
   }

   @Override
   public final int hashCode() {
      this.sortAndDedup();
      // Sums the entry hashes, as the Map contract requires, so the result does not depend on
      // entry order.
      int hash = 0;
      int i = 0;

      for(int size = this.count; i < size; ++i) {
         hash += this.entries[i].hashCode();
      }

      return hash;
   }

   @Override
   public final boolean isEmpty() {
      // Reads count directly, without calling sortAndDedup as size does.
      return this.count == 0;
   }

   @Override
   public final Object put(Object key, Object value) {
      if (key == null) {
         this.checkMutable();
         throw null;
      } else {
         throw new ClassCastException();
      }
   }

   @Override
   public final void putAll(Map m) {
      this.checkMutable();
      int oldSize = this.count;
      if (m instanceof ArrayMap2) {
         ArrayMap2 that = (ArrayMap2)m;
         // When copying from another ArrayMap2, room for both sizes is reserved before any entry
         // is touched.
         this.ensureCapacity(oldSize + that.count);
         int newSize = this.count;
         if (newSize < that.count + newSize) {
            throw ErrorFactory.castFailure(that.entries[0]);
         }
      } else {
         // For other maps, m.size() plus the current size is reserved up front, before iterating.
         this.ensureCapacity(m.size() + oldSize);
         Iterator iter = m.entrySet().iterator();
         if (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            if (entry.getKey() == null) {
               entry.getValue();
               this.checkMutable();
               throw null;
            }

            TalkNotifier.throwClassCast();
         }
      }

   }

   @Override
   public final Object remove(Object key) {
      this.checkMutable();
      // Mutability is checked before sorting, so an immutable map rejects the call without
      // touching its array.
      this.sortAndDedup();
      if (key == null) {
         this.checkLastElement();
         return null;
      } else {
         TalkNotifier.throwClassCast();
         return null;
      }
   }

   @Override
   public final int size() {
      // Sorts first because compaction can lower count.
      this.sortAndDedup();
      return this.count;
   }

   static {
      MIN_INDEX = 0;
   }
}
