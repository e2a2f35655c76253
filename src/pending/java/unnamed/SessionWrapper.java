/*
 * BaseWrapper2 subclass that only passes its message to the superclass constructor.
 */
package unnamed;

public final class SessionWrapper extends BaseWrapper2 {

    public SessionWrapper(GeneratedMessageLite2 lite) {
        super(lite);
    }
}
