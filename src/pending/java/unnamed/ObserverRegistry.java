/*
 * Inverts a map from observer methods to lifecycle events into event-keyed lists, and invokes such
 * a list reflectively on a target. The constructor builds eventObservers once from observerEvents.
 * notifyObservers is then given a list, such as one from eventObservers, with the owner and event
 * to pass along.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ObserverRegistry {
   public final HashMap observerEvents;
   public final HashMap eventObservers;

   public ObserverRegistry(HashMap observerEvents) {
      this.observerEvents = observerEvents;
      this.eventObservers = new HashMap<>();
      // Methods sharing an event go into one list in the HashMap's iteration order, so list order
      // is not guaranteed.
      for (Map.Entry entry : (Set<Map.Entry>) observerEvents.entrySet()) {
         LifecycleEvent event = (LifecycleEvent) entry.getValue();
         List list = (List) this.eventObservers.get(event);
         if (list == null) {
            list = new ArrayList<>();
            this.eventObservers.put(event, list);
         }
         list.add((ObserverMethod) entry.getKey());
      }
   }

   public static void notifyObservers(List observers, LifecycleHost owner, LifecycleEvent event, Object target) {
      if (observers != null) {
         // Runs last to first. callType 0 passes no arguments, 1 passes the owner, and 2 passes
         // owner and event; any other callType is skipped.
         for (int i = observers.size() - 1; i >= 0; --i) {
            ObserverMethod observer = (ObserverMethod) observers.get(i);
            Method method = observer.method;

            try {
               int callType = observer.callType;
               if (callType != 0) {
                  if (callType != 1) {
                     if (callType == 2) {
                        method.invoke(target, owner, event);
                     }
                  } else {
                     method.invoke(target, owner);
                  }
               } else {
                  method.invoke(target);
               }
            } catch (InvocationTargetException e) {
               // Either failure ends the loop, so observers earlier in the list are not called.
               CrashTransportHelper.failRuntimeWithCause("Failed to call observer method", e.getCause());
               return;
            } catch (IllegalAccessException e) {
               ErrorLog.report(e);
               return;
            }
         }
      }
   }
}
