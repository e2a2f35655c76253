package unnamed;

import java.util.ListIterator;

/** Basic implementation of {@link ListIterator}{@code <E>} with "next index". */
public abstract class IndexedListIterator<E> extends AbstractIteratorBase<E>
    implements ListIterator<E> {

  /** Number of elements in the iterator. */
  public final int size;

  /** Index of element to be returned by subsequent call to next. */
  public int cursor;

  /**
   * Returns the element with the specified index. This method is called by {@link #next()} and
   * {@link #previous()}.
   */
  public abstract E elementAt(int index);

  /**
   * Constructs an iterator across a sequence of the given size whose initial position is at the
   * specified position.
   */
  public IndexedListIterator(int size, int position) {
    // Position must lie in 0..size inclusive; for size 3, position 3 starts past the last element.
    super((byte) 4);
    Preconditions2.checkPositionIndex(position, size);
    this.size = size;
    this.cursor = position;
  }

  @Override
  public final boolean hasNext() {
    return (cursor < size);
  }

  @Override
  public final E next() {
    if (!hasNext()) {
      // If noSuchElement returns instead of throwing, the caller gets null.
      ErrorLog.noSuchElement();
      return null;
    }
    // The cursor sits between elements, so previous() followed by next() returns the same element.
    return elementAt(cursor++);
  }

  @Override
  public final int nextIndex() {
    return cursor;
  }

  @Override
  public final boolean hasPrevious() {
    return (cursor > 0);
  }

  @Override
  public final E previous() {
    if (!hasPrevious()) {
      ErrorLog.noSuchElement();
      return null;
    }
    return elementAt(--cursor);
  }

  @Override
  public final int previousIndex() {
    // Gives -1 at the start, matching the ListIterator contract.
    return cursor - 1;
  }

  /** Not supported. */
  @Override
  public final void set(E e) {
    throw new UnsupportedOperationException();
  }

  /** Not supported. */
  @Override
  public final void add(E e) {
    throw new UnsupportedOperationException();
  }
}
