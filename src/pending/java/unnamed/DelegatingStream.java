/*
 * BaseWrapper2 subtype that only passes a GeneratedMessageLite2 on to its parent constructor.
 */
package unnamed;

public final class DelegatingStream extends BaseWrapper2 {
    public DelegatingStream(GeneratedMessageLite2 generatedMessageLite) {
        super(generatedMessageLite);
    }

}
