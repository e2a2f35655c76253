/*
 * Holds one static boolean switch whose default value is false.
 */
package unnamed;

public abstract class ApiKeys {
   public static final SwitchingProvider3 apiKey = SwitchingProvider3.ofBoolean("45786131", false);
}
