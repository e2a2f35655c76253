/*
 * The cursor moves between 0 and the size captured at creation. Elements added to the list later
 * are not reached, because the bound is not re-read. next and previous move the cursor. At either
 * end they call ErrorLog.reportMissing and return null instead of throwing. add, remove and set
 * always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * Read-only {@link ListIterator} over a list, bounded by the list's size at creation time.
 */
public final class ListIteratorImpl implements ListIterator, Iterator {

  public final Defaults list;

  public int cursor;
  public final int size;

  public ListIteratorImpl(Defaults list, int start) {
    int size = list.size();
    // A start equal to the size is allowed; the iterator then begins at the end, with hasNext
    // false.
    if (start < 0 || start > size) {
      Failures.fail(BitReader2.formatIndexMessage(start, size, "index"));
      // Reached only if Failures.fail returns, in which case "throw null" raises a
      // NullPointerException.
      throw null;
    }
    this.size = size;
    this.cursor = start;
    this.list = list;
  }

  @Override
  public final void add(Object object) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean hasNext() {
    return this.cursor < this.size;
  }

  @Override
  public final boolean hasPrevious() {
    return this.cursor > 0;
  }

  @Override
  public final Object next() {
    if (this.hasNext()) {
      // Post-increment: with cursor 2, next returns element 2 and leaves the cursor at 3. Calling
      // previous right after returns element 2 again.
      return this.list.get(this.cursor++);
    }
    ErrorLog.reportMissing();
    return null;
  }

  @Override
  public final int nextIndex() {
    return this.cursor;
  }

  @Override
  public final Object previous() {
    if (this.hasPrevious()) {
      return this.list.get(--this.cursor);
    }
    ErrorLog.reportMissing();
    return null;
  }

  @Override
  public final int previousIndex() {
    // Returns -1 when the cursor is at 0.
    return this.cursor - 1;
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void set(Object object) {
    throw new UnsupportedOperationException();
  }
}
