/*
 * Merges EntryConsumer and CodecSource: takes key-value pairs and exposes its codec.
 */
package unnamed;

public interface EntrySink extends EntryConsumer, CodecSource {
   void accept(Object key, Object value);

   CompositeMarker getCodec();
}
