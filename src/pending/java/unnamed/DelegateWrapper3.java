/*
 * Subclass of BaseWrapper2 that adds nothing and passes its message straight through.
 */
package unnamed;

public final class DelegateWrapper3 extends BaseWrapper2 {
    public DelegateWrapper3(GeneratedMessageLite2 adjustableImage) {
        super(adjustableImage);
    }
}
