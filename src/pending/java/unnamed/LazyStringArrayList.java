/*
 * Keeps a list of strings whose backing ArrayList may store each element as a String, an
 * ImmutableBytes or a byte[], and converts it on access. get decodes stored bytes to a String and
 * writes that String back only when the bytes are valid UTF-8. getByteString converts the element
 * to ImmutableBytes and writes that back, so an element's stored form follows the last accessor
 * used. Structural changes bump modCount so AbstractList iterators notice them, and EMPTY wraps an
 * empty instance in an UnmodifiableStringListView.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends AbstractList implements RandomAccess, StringElementList {
  /**
   * A shared read-only view of an empty list, built once in the static initializer.
   */
  public static final UnmodifiableStringListView EMPTY;
  /**
   * Holds String, ImmutableBytes or byte[] elements; each accessor checks for the first two types
   * and casts anything else to byte[].
   */
  public final ArrayList list;

  static {
    LazyStringArrayList empty = new LazyStringArrayList();
    EMPTY = new UnmodifiableStringListView(empty);
  }

  public LazyStringArrayList() {
    list = new ArrayList();
  }

  /**
   * addAll receives the source's asUnmodifiableList view, so a LazyStringArrayList source passes
   * its stored objects without decoding them.
   */
  public LazyStringArrayList(StringElementList from) {
    list = new ArrayList(from.size());
    addAll(from);
  }

  @Override
  public final void add(int index, Object  element) {
    // Only Strings can be added this way; any other element type fails the cast.
    String s = (String) element;
    list.add(index, s);
    modCount++;
  }

  @Override
  public final boolean addAll(Collection  c) {
    return addAll(list.size(), c);
  }

  /**
   * A StringElementList source gives its raw stored elements rather than decoded strings; modCount
   * is bumped even when nothing was added.
   */
  @Override
  public final boolean addAll(int index, Collection  c) {
    //noinspection unchecked
    Collection<?> collection =
        (c instanceof StringElementList)
            ? ((StringElementList) c).asUnmodifiableList()
            : c;
    boolean ret = list.addAll(index, collection);
    modCount++;
    return ret;
  }

  @Override
  public final void clear() {
    list.clear();
    modCount++;
  }

  @Override
  public final Object get( int index) {
    Object o = list.get(index);
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof ImmutableBytes) {
      ImmutableBytes b = (ImmutableBytes) o;
      String s = b.toStringUtf8();
      // Invalid bytes are not cached, so they are decoded again on every get.
      if (b.isValidUtf8()) {
        list.set(index, s);
      }
      return s;
    } else {
      byte[] b = (byte[]) o;
      byte[] defaultBytes = ByteConstants.DEFAULT_BYTES;
      String s;
      try {
        s = new String(b, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        CrashTransportHelper.failRuntimeWithCause("UTF-8 not supported?", e);
        return null;
      }

      // Cache the decoded string only when the bytes are complete UTF-8
      if (Assertions2.utf8State(0, b.length, b) == 0) {
        list.set(index, s);
      }

      return s;
    }
  }

  @Override
  public final List asUnmodifiableList() {
    return Collections.unmodifiableList(list);
  }

  @Override
  public final ImmutableBytes getByteString( int index) {
    Object o = list.get(index);

    ImmutableBytes b;
    if (o instanceof ImmutableBytes) {
      b = (ImmutableBytes) o;
    } else if (o instanceof String) {
      String s = (String) o;
      try {
        b = new ArrayBackedBytes(s.getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
        CrashTransportHelper.failRuntimeWithCause("UTF-8 not supported?", e);
        return null;
      }
    } else {
      byte[] list1 = (byte[]) o;
      byte[] ans = new byte[list1.length];
      System.arraycopy(list1, 0, ans, 0, list1.length);
      b = new ArrayBackedBytes(ans);
    }
    // This reference check skips the write when the element was already an ImmutableBytes.
    if (b != o) {
      list.set(index, b);
    }
    return b;
  }

  @Override
  public final UnmodifiableStringListView getUnmodifiableView() {
    return new UnmodifiableStringListView(this);
  }

  @Override
  public final void addByteString(ArrayBackedBytes element) {
    // Stored as bytes; decoding waits until get.
    this.list.add(element);
    modCount++;
  }

  @Override
  public final Object remove(int index) {
    // The removed element is decoded for the return value without UTF-8 validation.
    Object o = list.remove(index);
    modCount++;
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof ImmutableBytes) {
      ImmutableBytes b = (ImmutableBytes) o;
      return b.toStringUtf8();
    } else {
      byte[] b = (byte[]) o;
      byte[] defaultBytes = ByteConstants.DEFAULT_BYTES;
      String s;
      try {
        s = new String(b, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        CrashTransportHelper.failRuntimeWithCause("UTF-8 not supported?", e);
        return null;
      }
      return s;
    }
  }

  @Override
  public final Object set(int index,  Object element) {
    String s = (String) element;
    // The new element must be a String, and the old one comes back decoded; modCount is not
    // changed because the size stays the same.
    Object o = list.set(index, s);
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof ImmutableBytes) {
      ImmutableBytes b = (ImmutableBytes) o;
      return b.toStringUtf8();
    } else {
      byte[] b = (byte[]) o;
      byte[] defaultBytes = ByteConstants.DEFAULT_BYTES;
      String ss;
      try {
        ss = new String(b, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        CrashTransportHelper.failRuntimeWithCause("UTF-8 not supported?", e);
        return null;
      }
      return ss;
    }
  }

  @Override
  public final int size() {
    return list.size();
  }

}
