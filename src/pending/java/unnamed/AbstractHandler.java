/*
 * Base for handlers that each create their own HandlerState. isAllowed accepts every node and
 * state unless a subclass overrides it. The static block runs once, when the class is first
 * initialized.
 */
package unnamed;

public abstract class AbstractHandler {
   // Instances are created only for their initialization side effects.
   static {
      new HandlerRegistry();
      new HandlerDefaults();
      new HandlerPool();
      new HandlerCache();
   }

   public AbstractHandler() {
      ArrayAsSequence initializer = new ArrayAsSequence(this, (byte)26);
      new LazyValue(initializer);
   }

   public boolean isAllowed(Node2 node, MultiModeHolder state) {
      return true;
   }

   public abstract HandlerState createState();
}
