/*
 * Holds one shared HTTP client, created lazily by ServiceFactory3 on first access.
 */
package unnamed;

public abstract class ClientHolder {
   public static final kotlin.Lazy httpClient;

   static {
      ServiceFactory3 factory = new ServiceFactory3((byte)0);
      httpClient = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) factory);
   }
}
