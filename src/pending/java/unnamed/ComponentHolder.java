/*
 * Holds one shared Component, created when the class is initialized and reached through INSTANCE.
 */
package unnamed;

public abstract class ComponentHolder {
   public static final Component INSTANCE = new Component();
}
