/*
 * Lazily loads a key-to-value map of flags from a content provider Uri and answers string lookups
 * from it. The constructor registers a CacheChangeObserver on the Uri. clearAll unregisters the
 * observer of each store in the shared INSTANCES registry and then empties it. getFlag uses
 * double-checked locking on the volatile flagMap so the load runs once, through ReferrerCallback
 * in mode 6. A failed load leaves flagMap null, so lookups see an empty map and the next call
 * tries again.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Binder;
import android.os.StrictMode;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class ConfigFlagStore {
   public static final String[] PROJECTION = new String[]{"key", "value"};
   public static final StoreRegistry INSTANCES = new StoreRegistry(0);
   public final ContentResolver resolver;
   public final Uri uri;
   public final CacheChangeObserver observer = new CacheChangeObserver(this);
   public final Object lock = new Object();
   public final ArrayList listeners = new ArrayList();
   /**
    * Null means not loaded yet or the last load failed; volatile makes a map published inside the
    * lock visible to the unlocked fast path.
    */
   public volatile Map flagMap;

   public ConfigFlagStore(ContentResolver resolver, Uri uri) {
      this.resolver = resolver;
      this.uri = uri;
      resolver.registerContentObserver(uri, false, this.observer);
   }

   public final Object getFlag(String key) {
      try {
         Map overrideMap = this.flagMap;
         if(overrideMap == null) {
            synchronized(this.lock) {
               // Re-read under the lock so that threads which waited do not load the map a second
               // time.
               overrideMap = this.flagMap;
               if(overrideMap == null) {
                  // Loading may touch disk, so StrictMode disk reads are allowed for this thread
                  // and the old policy is restored in finally.
                  StrictMode.ThreadPolicy originalPolicy = StrictMode.allowThreadDiskReads();

                  try {
                     ReferrerCallback loader = new ReferrerCallback(this, (byte)6);
                     Object loaded;
                     try {
                        loaded = loader.getValue();
                     } catch (SecurityException e) {
                        // retry under this process's own identity
                        long identity = Binder.clearCallingIdentity();
                        try {
                           loaded = loader.getValue();
                        } finally {
                           Binder.restoreCallingIdentity(identity);
                        }
                     }

                     overrideMap = (Map)loaded;
                  } catch (SecurityException | SQLiteException | IllegalStateException e) {
                     Log.e("ConfigurationContentLdr", "PhenotypeFlag unable to load ContentProvider, using default values");
                     overrideMap = null;
                  } finally {
                     StrictMode.setThreadPolicy(originalPolicy);
                  }

                  // Storing null after a failure means the next getFlag repeats the load instead
                  // of caching the failure.
                  this.flagMap = overrideMap;
               }
            }
         }

         if(overrideMap == null) {
            overrideMap = Collections.emptyMap();
         }

         // Values are cast to String; an absent key, or a load that failed, returns null.
         return (String)overrideMap.get(key);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Static synchronization keeps concurrent clearAll calls from unregistering the same stores
    * twice.
    */
   public static synchronized void clearAll() {
      for(ConfigFlagStore store : (Iterable<ConfigFlagStore>)INSTANCES.values()) {
         store.resolver.unregisterContentObserver(store.observer);
      }

      ConfigFlagStore.INSTANCES.clear();
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
