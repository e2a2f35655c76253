/*
 * Live view over the values of an ObjectMap. Lookups, iteration and removals go through the map's
 * index methods (indexOf, valueAt, removeAt), so changes made here change the map. Adding is
 * unsupported because a bare value has no key. size, isEmpty and clear read or change the map
 * directly.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/** Collection view of the values of a map */
public final class MapValuesCollection implements Collection{
  public final ObjectMap map;

    public MapValuesCollection(ObjectMap map) {
        this.map = map;
    }

    @Override
    public boolean add(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public boolean contains(Object object) {
      // A value is present when map.indexOf returns a non-negative index.
      return map.indexOf(object)>=0;
    }

    @Override
    public boolean containsAll(Collection collection) {
        for (final Object o : collection) {
            if (!this.contains(o)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public Iterator iterator() {
      return new MapValueIterator(map, (byte) 1);
    }

    @Override
    public boolean remove(Object object) {
      // Removes one entry: the one at the index indexOf returns, even if the same value appears
      // more than once.
      int index = map.indexOf(object);
      if(index>=0){
        map.removeAt(index);
        return true;
      }
        return false;
    }

    @Override
    public boolean removeAll(Collection collection) {
      int length=map.size;
      boolean changed=false;
      // After removeAt, i and length are both decremented so the same slot is read again. For
      // example, with values [a,b,c], removing a at i=0 makes the loop read slot 0 again, which
      // now holds b.
      for(int i=0;i<length;i++){
        Object v=map.valueAt(i);
        if(collection.contains(v)){
          map.removeAt(i);
          i--;
          length--;
          changed=true;
        }
      }
      return changed;
    }

    @Override
    public boolean retainAll(Collection collection) {
      int length=map.size;
      boolean changed=false;
      // Same compaction loop as removeAll, but an entry is removed when the collection does not
      // contain its value.
      for(int i=0;i<length;i++){
        Object v=map.valueAt(i);
        if(!collection.contains(v)){
          map.removeAt(i);
          i--;
          length--;
          changed=true;
        }
      }
      return changed;
    }

    @Override
    public int size() {
        return map.size;
    }

    @Override
    public Object[] toArray() {
      final int length=map.size;
      Object[] array=new Object[length];
      for(int i=0;i<length;i++){
        array[i]=map.valueAt(i);
      }
      return array;
    }

    @Override
    public Object[] toArray(Object[] array) {
        Object[] result = array;
        final int size = map.size;
        if (result.length < size) {
            // An array that is too small is replaced by a new one of the same component type with
            // exactly size slots.
            result = (Object[])Array.newInstance(result.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; ++i) {
            result[i] = map.valueAt(i);
        }
        if (result.length > size) {
            // A larger array gets a null right after the last value, as the Collection.toArray
            // contract requires.
            result[size] = null;
        }
        return result;
    }
}
