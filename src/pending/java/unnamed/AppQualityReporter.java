/*
 * Sends session events to the transport named "FIREBASE_APPQUALITY_SESSION". Each logSession call
 * gets a transport provider from the supplier, asks it for that transport with JSON encoding, and
 * schedules the event at default priority.
 */
package unnamed;

public final class AppQualityReporter {
   public final Supplier3 provider;

   public AppQualityReporter(Supplier3 provider) {
      // getClass() throws NullPointerException on a null supplier, so a missing provider fails at
      // construction rather than on the first log.
      provider.getClass();
      this.provider = provider;
   }

   public final void logSession(SessionEvent sessionEvent) {
      TransportProvider transportProvider = (TransportProvider)provider.get();
      EncodingName encoding = new EncodingName("json");
      Assertions transformer = new Assertions(this, (byte)1);
      ((TransportProviderImpl)transportProvider).getTransport("FIREBASE_APPQUALITY_SESSION", encoding, transformer).schedule(new PrioritizedEvent(sessionEvent, TaskPriority.DEFAULT), new ByteTaggedIterator((byte)17));
   }
}
