/*
 * Adds nothing to BaseWrapper2 beyond passing the delegate through its constructor.
 */
package unnamed;

public final class DelegatingWrapper2 extends BaseWrapper2 {

    public DelegatingWrapper2(GeneratedMessageLite2 delegate) {
        super(delegate);
    }
}
