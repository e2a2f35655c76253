package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class TrackInfoProvider implements TrackCatalog {
   public final ResultHolder2 source;

   public TrackInfoProvider(ResultHolder2 source) {
      this.source = source;
      ArrayAsSequence delayed = new ArrayAsSequence(this, (byte) 6);
      LazyInit.create(Strategy.NONE, delayed);
   }

   @Override
   public final Set getTracks() {
      Iterator iterator = this.source.store.ids().iterator();
      Set result;
      // An empty store gives the shared empty set, one id gives a single-element set, and more ids
      // give an insertion-ordered set.
      if (!iterator.hasNext()) {
         result = EmptyNameSet.INSTANCE;
      } else {
         int first = (Integer) iterator.next();
         HeaderEntry entry = new HeaderEntry(this, first);
         if (!iterator.hasNext()) {
            result = BitReader2.setOf(entry);
         } else {
            LinkedHashSet entries = new LinkedHashSet();
            entries.add(entry);

            while (iterator.hasNext()) {
               int id = (Integer) iterator.next();
               entries.add(new HeaderEntry(this, id));
            }

            result = entries;
         }
      }

      return result;
   }

   @Override
   public final boolean isSeekable() {
      return true;
   }

   @Override
   public final List findByName(String uri) {
      TrackSearch tracks = new TrackSearch(this.source, uri, null);

      ByteTaggedIterable tagged = new ByteTaggedIterable(tracks, (byte) 3);

      ActionDispatcher2 action = new ActionDispatcher2((byte) 9);

      MappedSequence mapped = new MappedSequence(tagged, action);
      List episodes = SequenceUtils.toList(mapped);
      List result;
      // No match returns null, not an empty list.
      if (!episodes.isEmpty()) {
         result = episodes;
      } else {
         result = null;
      }

      return result;
   }

   @Override
   public final String describe(String qualifiedName) {
      TrackValue uris = this.source.find(qualifiedName);
      String result;
      // Returns null when the name is not found.
      if (uris != null) {
         result = uris.toString();
      } else {
         result = null;
      }

      return result;
   }
}
