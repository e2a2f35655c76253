/*
 * Holds the cache directory, executor, key-value store and store options together in final fields;
 * the constructor stores the references as given without checks.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.ExecutorService;

public final class StorageConfig {
   public final File cacheDir;
   public final ExecutorService executor;
   public final KeyValueStore store;
   public final StoreOptions options;

   public StorageConfig(File cacheDir, ExecutorService executor, KeyValueStore store, StoreOptions options) {
      this.cacheDir = cacheDir;
      this.executor = executor;
      this.store = store;
      this.options = options;
   }
}
