/*
 * NavigableSet view over the keys of a NavigableMap. Point queries delegate to the matching key
 * methods of the map. Range and descending views wrap the corresponding NavigableMap view in a new
 * set that shares the same owner. pollFirst and pollLast remove through an iterator of the set
 * itself.
 */
package unnamed;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedSet;

public final class MapNavigableSet extends AbstractMapSet implements NavigableSet
{
    public final MapSetOwner owner;

    @Override
    public final Object ceiling(Object element)
    {
        // Returns the least key that is greater than or equal to element, or null if there is
        // none.
        return getNavigableMap().ceilingKey(element);
    }

    @Override
    public final Iterator descendingIterator()
    {
        return descendingSet().iterator();
    }

    @Override
    public final NavigableSet descendingSet()
    {
        // descendingMap is a view, so the new set stays backed by the same entries.
        NavigableMap navigableMap = getNavigableMap().descendingMap();
        return new MapNavigableSet(owner, navigableMap);
    }

    @Override
    public final NavigableMap getNavigableMap()
    {
        // The constructor only accepts a NavigableMap, which keeps this cast valid for sets built
        // here.
        return (NavigableMap) map;
    }

    @Override
    public final Object floor(Object element)
    {
        return getNavigableMap().floorKey(element);
    }

    @Override
    public final NavigableSet headSet(Object toElement, boolean inclusive)
    {
        NavigableMap navigableMap = getNavigableMap().headMap(toElement, inclusive);
        return new MapNavigableSet(owner, navigableMap);
    }

    @Override
    public final Object higher(Object element)
    {
        return getNavigableMap().higherKey(element);
    }

    @Override
    public final Object lower(Object element)
    {
        return getNavigableMap().lowerKey(element);
    }

    @Override
    public final Object pollFirst()
    {
        // Relies on iterator() from the base class returning a MapKeyIterator.
        MapKeyIterator it = (MapKeyIterator) iterator();
        if (it.hasNext())
        {
            Object first = it.next();
            // remove must follow next, and it removes exactly the element just returned.
            it.remove();
            return first;
        }
        // An empty set yields null instead of throwing, as NavigableSet requires.
        return null;
    }

    @Override
    public final Object pollLast()
    {
        // Iterating descending makes the first element returned the greatest one.
        Iterator it = descendingIterator();
        if (it.hasNext())
        {
            Object last = it.next();
            it.remove();
            return last;
        }
        return null;
    }

    @Override
    public final NavigableSet subSet(Object fromElement, boolean fromInclusive, Object toElement, boolean toInclusive)
    {
        NavigableMap navigableMap = getNavigableMap().subMap(fromElement, fromInclusive, toElement, toInclusive);
        return new MapNavigableSet(owner, navigableMap);
    }

    @Override
    public final SortedSet headSet(Object toElement)
    {
        // The SortedSet forms use fixed bounds: headSet is exclusive and tailSet inclusive, and
        // subSet includes from and excludes to, so subSet(2,5) over {1..6} gives {2,3,4}.
        return headSet(toElement, false);
    }

    @Override
    public final SortedSet subSet(Object fromElement, Object toElement)
    {
        return subSet(fromElement, true, toElement, false);
    }

    @Override
    public final SortedSet tailSet(Object fromElement)
    {
        return tailSet(fromElement, true);
    }

    @Override
    public final NavigableSet tailSet(Object fromElement, boolean inclusive)
    {
        NavigableMap navigableMap = getNavigableMap().tailMap(fromElement, inclusive);
        return new MapNavigableSet(owner, navigableMap);
    }

    public MapNavigableSet(MapSetOwner owner, NavigableMap m)
    {
        super(owner, m);
        this.owner = owner;
    }
}
