package unnamed;

public abstract class ClientHolder {
   public static final LazyValue httpClient;

   static {
      ServiceFactory3 factory = new ServiceFactory3((byte)0);
      httpClient = new LazyValue(factory);
   }
}
