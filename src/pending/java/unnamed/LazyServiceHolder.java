/*
 * Builds a fixed set of providers, each made by wrapping a SwitchingProvider3 with
 * ScopedSingletonProvider.of. Every SwitchingProvider3 gets the kind byte 0x03, a distinct id, the
 * host and this holder. The ids 0x00 to 0x13 are each used exactly once, and 0x03, 0x07 and 0x09
 * back the three delegate holders. Fields are assigned in constructor order, so anything that
 * reads a field through this holder before its assignment has run sees null. The delegate holders
 * exist first and receive their targets later, which lets providers created in between refer to
 * them.
 */
package unnamed;

public final class LazyServiceHolder {

    /**
     * Passed, together with this holder, to every SwitchingProvider3 created below.
     */
    public final ComponentHost host;
    public final MultiHolder config;

    public final InstanceSource lazyValue2;
    public final InstanceSource lazyValue1;
    public final InstanceSource lazyValue4;
    public final InstanceSource lazyValue8;

    /**
     * Created empty so that providers built before the setDelegate calls can already hold a
     * reference to these groups.
     */
    public final DelegateHolder listGroupOne;
    public final DelegateHolder listGroupTwo;
    public final DelegateHolder listGroupThree;

    public final InstanceSource lazyValue10;
    public final InstanceSource lazyValue11;
    public final InstanceSource lazyValue12;
    public final InstanceSource lazyValue6;
    public final InstanceSource lazyValue13;
    public final InstanceSource lazyValue5;
    public final InstanceSource lazyValue15;
    public final InstanceSource lazyValue16;
    public final InstanceSource lazyValue14;
    public final InstanceSource lazyValue17;
    public final InstanceSource lazyValue19;
    public final InstanceSource lazyValue18;
    public final InstanceSource lazyValue0;

    public LazyServiceHolder(ComponentHost host, MultiHolder config) {
        this.host = host;
        this.config = config;
        // The providers differ only in their id; all twenty share kind byte 0x03.
        lazyValue2 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x0002, host, this));
        lazyValue1 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x0001, host, this));
        lazyValue4 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x0004, host, this));
        lazyValue8 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x0008, host, this));
        listGroupOne = new DelegateHolder();
        listGroupTwo = new DelegateHolder();
        listGroupThree = new DelegateHolder();
        lazyValue10 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x000a, host, this));
        // the delegate holders receive their providers once the earlier ones exist
        DelegateHolder.setDelegate(listGroupThree, ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x0009, host, this)));
        // listGroupThree and listGroupTwo get their targets right after id 0x0a is created, before
        // the remaining plain providers.
        DelegateHolder.setDelegate(listGroupTwo, ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x0007, host, this)));
        lazyValue11 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x000b, host, this));
        lazyValue12 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x000c, host, this));
        lazyValue6 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x0006, host, this));
        lazyValue13 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x000d, host, this));
        lazyValue5 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x0005, host, this));
        // listGroupOne is assigned last of the three, after ids 0x0d and 0x05 exist.
        DelegateHolder.setDelegate(listGroupOne, ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x0003, host, this)));
        lazyValue15 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x000f, host, this));
        lazyValue16 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x0010, host, this));
        lazyValue14 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x000e, host, this));
        lazyValue17 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x0011, host, this));
        lazyValue19 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x0013, host, this));
        lazyValue18 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x0012, host, this));
        // Id 0x0000 is created last of all, after every other provider and every delegate
        // assignment.
        lazyValue0 = ScopedSingletonProvider.of(new SwitchingProvider3((byte) 0x03, 0x0000, host, this));
    }

}
