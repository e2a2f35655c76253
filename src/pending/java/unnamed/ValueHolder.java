/*
 * Wraps a WrappedValue. Equality compares the wrapped values with equals, while the hash uses the
 * hash of value.data. The static block runs the Initializer's target once, when the class is
 * initialized.
 */
package unnamed;

public final class ValueHolder {

  public final WrappedValue value;

  static {
    new Initializer().target.run();
  }

  public ValueHolder(WrappedValue fileTransportPayload) {
    value = fileTransportPayload;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof ValueHolder)) return false;
    ValueHolder other = (ValueHolder) obj;
    return value.equals(other.value);
  }

  @Override
  public int hashCode() {
    return value.data.hashCode();
  }
}
