// The rest of LogMessageFactory: library internals merged into it (CameraX camera-pipe executor fallback, the CXCP-Camera-E thread pool); not built.
package unnamed;

import kotlin.Unit;

import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.util.Size;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.core.CameraSettings;
import com.tutk.IOTC.St_SInfoEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.jvm.internal.Ref;

/**
 * Builds one log line or value lazily; kind picks the case, and first and second must hold the
 * types that case casts them to.
 */
public final class LogMessageFactory implements Supplier2 {
   public final Object invoke() {
      switch(selector) {
// ---- LogMessageFactory.java, lines 348-362 (case 19) ----
      case 19: {
         TypeTaggedHolder holder = (TypeTaggedHolder)this.first;
         ResourceTracker tracker = (ResourceTracker)this.second;
         Executor executor = ((ExecutorConfig)holder.second).executor;
         // With no configured executor, a single-thread pool is created and registered with the
         // tracker as a thread resource so it gets released.
         if (executor == null) {
            NamedThreadFactory3 threadFactory = ThreadFactories.create(ThreadFactories.INSTANCE, "CXCP-Camera-E");
            Executor pool = Executors.newFixedThreadPool(1, new PriorityThreadFactory(-3, threadFactory));
            tracker.register(ResourceType.THREAD, new ActivityHandler(pool, (byte)21));
            executor = pool;
         }

         return executor;
      }
      }
   }
}
// ---- LogMessageFactory.java, lines 304-325 (case 16: WorkManager NetworkRequestConstraintController unregister; no code builds kind 16) ----
      case 16: {
         CoroutineLambda listener = (CoroutineLambda)this.first;
         ConnectivityManager manager = (ConnectivityManager)this.second;
         // Removal and the empty check must stay under the same lock so no registration can slip
         // in between them.
         synchronized(NetworkCallbackRegistry.lock) {
            Map callbacks = NetworkCallbackRegistry.callbacks;
            callbacks.remove(listener);
            // The shared callback is unregistered only when the last listener leaves. Cached
            // capabilities and network are cleared and registered is reset, so the next
            // registration starts from scratch.
            if (callbacks.isEmpty()) {
               Logger3.get().debug(ConstraintsTracking.TAG, "NetworkRequestConstraintController unregister shared callback");
               manager.unregisterNetworkCallback(NetworkCallbackRegistry.networkCallback);
               NetworkCallbackRegistry.capabilities = null;
               NetworkCallbackRegistry.activeNetwork = null;
               NetworkCallbackRegistry.registered = false;
            }
         }

         return Unit.INSTANCE;
      }
// ---- LogMessageFactory.java, lines 304-309 (case 17: kotlin-reflect annotation list combine over the ValueHolder copy; no code builds kind 17) ----
      case 17: {
         ValueHolder holder = (ValueHolder)this.first;
         List values = (List)this.second;
         HelperState state = ListHelper.STATE;
         return ListHelper.combine(holder.value, values);
      }
