/*
 * Supplies a value from a LazyValueHost on invoke: kind 0 reads the value of the host's lazily
 * held state, any other kind wraps the host's source.
 */
package unnamed;

public final class LazyValueProvider2 implements e63 {
  public final byte kind;
  public final LazyValueHost owner;

  public LazyValueProvider2(LazyValueHost host, byte b) {
    this.kind = b;
    this.owner = host;
  }

  @Override
  public final Object invoke() {
    byte kind = this.kind;
    LazyValueHost owner = this.owner;
    switch (kind) {
      case 0:
        return ((LazyState) owner.lazyState.getValue()).value;
      default:
        return SourceWrapper.wrap(owner.source);
    }
  }
}
