/*
 * Implements one lock-striped segment of a concurrent hash map. Writers hold the segment's own
 * ReentrantLock, while findEntry walks bucket chains without locking by reading heads from an
 * AtomicReferenceArray. Entries are created, copied and given values through the helper's
 * entryFactory; a null copy means the entry is dropped and count is lowered. Subclasses plug in
 * cleanup through drainReferenceQueues, which runs on writes and on every 64th recordAccess
 * whenever the lock can be taken without waiting.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.locks.ReentrantLock;

public abstract class HashSegment extends ReentrantLock {
   public final EntryStrategy helper;
   /**
    * Volatile because findEntry reads it without the lock; every write happens under the lock.
    */
   public volatile int count;
   public int modCount;
   /**
    * Kept at 3/4 of the capacity. With 16 buckets it is 12, so the put that would bring count to
    * 13 resizes first.
    */
   public int threshold;
   public volatile AtomicReferenceArray table;
   public final AtomicInteger accessCounter;

   public HashSegment(EntryStrategy helper, int initialCapacity) {
      super();
      this.helper = helper;
      this.accessCounter = new AtomicInteger();
      // Bucket indexes use hash & (length - 1), which reaches every bucket only when the capacity
      // is a power of two.
      AtomicReferenceArray initialTable = new AtomicReferenceArray(initialCapacity);
      this.threshold = initialTable.length() * 3 / 4;
      this.table = initialTable;
   }

   /**
    * Must run with the segment lock held; putEntry is the only caller here.
    */
   public final void resize() {
      AtomicReferenceArray oldTable = this.table;
      int oldCapacity = oldTable.length();
      // 2^30 is the ceiling, because doubling it again would overflow int.
      if(oldCapacity >= 1073741824) {
         return;
      }

      int newCount = this.count;
      AtomicReferenceArray newTable = new AtomicReferenceArray(oldCapacity << 1);
      this.threshold = newTable.length() * 3 / 4;
      int mask = newTable.length() - 1;

      for(int index = 0; index < oldCapacity; ++index) {
         HashEntry head = (HashEntry)oldTable.get(index);
         if(head != null) {
            HashEntry next = head.next();
            // After doubling, each entry either keeps its old index or moves to old index plus
            // oldCapacity.
            int headIndex = head.hash() & mask;
            if(next == null) {
               newTable.set(headIndex, head);
            } else {
               // Reuse the trailing run of entries that land in the same bucket
               HashEntry tail = head;
               // Ends at the start of the last run of entries that all map to the same new bucket.
               // That run moves over unchanged because its next links stay valid. For example, a
               // chain A(0), B(16), C(16) under mask 31 moves B and C as they are, and only A is
               // copied.
               int tailIndex = headIndex;
               for(; next != null; next = next.next()) {
                  int nextIndex = next.hash() & mask;
                  if(nextIndex != tailIndex) {
                     tail = next;
                     tailIndex = nextIndex;
                  }
               }

               newTable.set(tailIndex, tail);

               // Entries ahead of the reused run are copied rather than relinked, so readers still
               // walking the old table see intact chains. Each copy is pushed onto the bucket
               // head, so relative order can reverse.
               for(HashEntry entry = head; entry != tail; entry = entry.next()) {
                  int entryIndex = entry.hash() & mask;
                  HashEntry bucketHead = (HashEntry)newTable.get(entryIndex);
                  HashEntry copy = this.helper.entryFactory.copyEntry(this.segment(), entry, bucketHead);
                  if(copy != null) {
                     newTable.set(entryIndex, copy);
                  } else {
                     --newCount;
                  }
               }
            }
         }
      }

      // The new table is published before count is updated.
      this.table = newTable;
      this.count = newCount;
   }

   /**
    * Lock-free lookup, so hash must be the same value putEntry used for the key. An entry whose
    * key reads null is skipped and starts an opportunistic cleanup.
    */
   public final HashEntry findEntry(int hash, Object key) {
      if(this.count != 0) {
         AtomicReferenceArray currentTable = this.table;

         for(HashEntry entry = (HashEntry)currentTable.get(currentTable.length() - 1 & hash); entry != null; entry = entry.next()) {
            if(entry.hash() == hash) {
               Object entryKey = entry.getKey();
               if(entryKey == null) {
                  this.tryCleanup();
               } else if(this.helper.keyEquivalence.matches(key, entryKey)) {
                  return entry;
               }
            }
         }
      }

      return null;
   }

   public void onAccess() {
   }

   public void drainReferenceQueues() {
   }

   public final void recordAccess() {
      // The mask makes this true on every 64th call.
      if((this.accessCounter.incrementAndGet() & 63) == 0) {
         this.drainIfUnlocked();
      }
   }

   /**
    * Returns null after inserting a new entry. Returns InsertResult.VALUE when the key is already
    * present, not the old value. With onlyIfAbsent the existing value and modCount are left
    * untouched.
    */
   public final Object putEntry(Object key, int hash, Object value, boolean onlyIfAbsent) {
      this.lock();

      try {
         // Succeeds here because ReentrantLock.tryLock reenters the lock this thread already
         // holds.
         this.drainIfUnlocked();
         int newCount = this.count + 1;
         if(newCount > this.threshold) {
            // Resizing before choosing the bucket means the index comes from the new table.
            this.resize();
            // Recomputed because resize can drop entries and lower count.
            newCount = this.count + 1;
         }

         AtomicReferenceArray currentTable = this.table;
         int index = currentTable.length() - 1 & hash;
         HashEntry first = (HashEntry)currentTable.get(index);

         for(HashEntry entry = first; entry != null; entry = entry.next()) {
            Object entryKey = entry.getKey();
            if(entry.hash() == hash && entryKey != null && this.helper.keyEquivalence.matches(key, entryKey)) {
               InsertResult result = InsertResult.VALUE;
               if(!onlyIfAbsent) {
                  this.modCount += 1;
                  this.setEntryValue(entry, value);
               }

               return result;
            }
         }

         this.modCount += 1;
         // The new entry is linked in front of the current head.
         HashEntry newEntry = this.helper.entryFactory.newEntry(this.segment(), key, hash, first);
         this.setEntryValue(newEntry, value);
         // The value is set before the entry is published, so a reader never finds the entry
         // without its value.
         currentTable.set(index, newEntry);
         this.count = newCount;
         return null;
      } finally {
         this.unlock();
      }
   }

   /**
    * Expects the lock held and removed to lie in the chain starting at first. Entries before
    * removed are copied onto removed.next in reverse order, so A→B→R→C becomes B'→A'→C. The caller
    * must store the returned head in the bucket.
    */
   public final HashEntry rebuildChain(HashEntry first, HashEntry removed) {
      int newCount = this.count;
      HashEntry newFirst = removed.next();

      for(HashEntry entry = first; entry != removed; entry = entry.next()) {
         HashEntry copy = this.helper.entryFactory.copyEntry(this.segment(), entry, newFirst);
         if(copy != null) {
            newFirst = copy;
         } else {
            --newCount;
         }
      }

      this.count = newCount;
      return newFirst;
   }

   public final void drainIfUnlocked() {
      // tryLock never waits; if another thread holds the lock, draining is skipped until a later
      // call.
      if(this.tryLock()) {
         try {
            this.drainReferenceQueues();
            // Resetting the counter delays the next access-triggered drain for another 64
            // accesses.
            this.accessCounter.set(0);
         } finally {
            this.unlock();
         }

      }
   }

   public HashSegment segment() {
      return this;
   }

   public final void setEntryValue(HashEntry entry, Object value) {
      this.helper.entryFactory.setValue(this.segment(), entry, value);
   }

   /**
    * Same as drainIfUnlocked but leaves the access counter alone.
    */
   public final void tryCleanup() {
      if(this.tryLock()) {
         try {
            this.drainReferenceQueues();
         } finally {
            this.unlock();
         }

      }
   }
}
