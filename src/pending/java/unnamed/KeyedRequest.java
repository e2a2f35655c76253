/*
 * A request that carries a string key and an integer id, both set at construction.
 */
package unnamed;

public final class KeyedRequest extends RequestBase {
   public final String key;
   public final int id;

   public KeyedRequest(String key, int id) {
      this.key = key;
      this.id = id;
   }
}
