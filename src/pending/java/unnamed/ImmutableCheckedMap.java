/*
 * A LinkedHashMap that refuses null keys and values and can be frozen through its mutable flag.
 * Every overridden mutator calls checkMutable first. equals compares byte[] values by content, and
 * hashCode hashes byte[] keys and values by content, so maps holding equal arrays compare and hash
 * alike. EMPTY is one shared, frozen instance.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableCheckedMap extends LinkedHashMap {
   public static final ImmutableCheckedMap EMPTY = new ImmutableCheckedMap();
   public boolean mutable;

   static {
      // Runs after the field initializer, which left EMPTY mutable through the no-arg constructor.
      EMPTY.mutable = false;
   }

   public ImmutableCheckedMap() {
      this.mutable = true;
   }

   public ImmutableCheckedMap(Map map) {
      super(map);
   }

   /**
    * clear, put, putAll and remove each call this before changing the map.
    */
   public final void checkMutable() {
      if (this.mutable) {
         return;
      }
      PlatformApi.throwUnsupported();
   }

   @Override
   public final void clear() {
      this.checkMutable();
      super.clear();
   }

   @Override
   public final Set entrySet() {
      // An empty map returns the shared immutable empty set, whatever the flag says.
      if (this.isEmpty()) {
         return Collections.EMPTY_SET;
      }
      return super.entrySet();
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof Map) {
         Map map = (Map) other;
         if (this == map) {
            return true;
         }

         // Sizes must match and every own key must map to an equal value in the other map; since
         // map keys are unique, equal sizes then cover every key of the other map as well.
         if (this.size() == map.size()) {
            Iterator iterator = this.entrySet().iterator();

            while (true) {
               if (!iterator.hasNext()) {
                  return true;
               }

               Map.Entry entry = (Map.Entry) iterator.next();
               if (!map.containsKey(entry.getKey())) {
                  break;
               }

               Object value = entry.getValue();
               Object otherValue = map.get(entry.getKey());
               // A byte[] paired with anything that is not a byte[] falls through to equals, which
               // compares arrays by identity, so the pair is unequal.
               if (value instanceof byte[] && otherValue instanceof byte[]) {
                  if (!Arrays.equals((byte[]) value, (byte[]) otherValue)) {
                     break;
                  }
               } else if (!value.equals(otherValue)) {
                  break;
               }
            }
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      Iterator iterator = this.entrySet().iterator();

      int hash = 0;
      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         Object key = entry.getKey();
         int keyHash;
         if (key instanceof byte[]) {
            byte[] bytes = (byte[]) key;
            int length = bytes.length;
            Charset charset = CharsetHolder.DEFAULT_CHARSET;
            // Example: {1, 2} starts at length 2, then 2*31+1 = 63, then 63*31+2 = 1955; a zero
            // result such as an empty array's becomes 1.
            keyHash = length;
            for (int i = 0; i < length; i++) {
               keyHash = keyHash * 31 + bytes[i];
            }
            if (keyHash == 0) {
               keyHash = 1;
            }
         } else {
            keyHash = key.hashCode();
         }

         Object value = entry.getValue();
         int valueHash = 1;
         if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            int length = bytes.length;
            Charset charset = CharsetHolder.DEFAULT_CHARSET;
            int arrayHash = length;
            for (int i = 0; i < length; i++) {
               arrayHash = arrayHash * 31 + bytes[i];
            }
            // A zero array hash leaves valueHash at 1, matching the rule used for keys.
            if (arrayHash != 0) {
               valueHash = arrayHash;
            }
         } else {
            valueHash = value.hashCode();
         }

         // Summing key XOR value per entry makes the result independent of iteration order, as
         // Map.hashCode requires.
         hash += keyHash ^ valueHash;
      }

      return hash;
   }

   @Override
   public final Object put(Object key, Object value) {
      this.checkMutable();
      Charset charset = CharsetHolder.DEFAULT_CHARSET;
      // getClass() throws on a null key or value before anything is stored.
      key.getClass();
      value.getClass();
      return super.put(key, value);
   }

   @Override
   public final void putAll(Map map) {
      this.checkMutable();
      // Every key and value is null-checked before super.putAll runs, so a null anywhere throws
      // before any entry is added.
      Iterator iterator = map.keySet().iterator();

      while (iterator.hasNext()) {
         Object key = iterator.next();
         Charset charset = CharsetHolder.DEFAULT_CHARSET;
         key.getClass();
         map.get(key).getClass();
      }

      super.putAll(map);
   }

   @Override
   public final Object remove(Object key) {
      this.checkMutable();
      return super.remove(key);
   }
}
