/*
 * A List marked RandomAccess that can also return the sub-list starting at an index.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface RandomAccessList<E> extends List<E>, RandomAccess {

    RandomAccessList<E> subListFrom(int index);
}
