/*
 * Address wrapper that forwards name, label and type to the delegate but reports its own index,
 * fixed at construction.
 */
package unnamed;

public final class DelegatingKeyedItem implements Address {
  public final Address delegate;
  public final int index;

  public DelegatingKeyedItem(Address delegate, int index) {
    this.delegate = delegate;
    this.index = index;
  }

  @Override
  public String getName() {
    return delegate.getName();
  }

  @Override
  public String getLabel() {
    return delegate.getLabel();
  }

  @Override
  public AddressType getType() {
    return delegate.getType();
  }

  @Override
  public int getIndex() {
    return index;
  }
}
