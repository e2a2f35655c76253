/*
 * Final subclass that hands its message unchanged to the BaseWrapper2 constructor.
 */
package unnamed;

public final class DelegateWrapper2 extends BaseWrapper2 {
   public DelegateWrapper2(GeneratedMessageLite2 message) {
      super(message);
   }
}
