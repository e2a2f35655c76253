/*
 * Holds a route list and a flag, with type recording which constructor built the instance; only
 * type 2 instances get the toString that shows routes and validity. fromBundle rebuilds one from
 * the "routes" parcelable list and the "supportsDynamicGroupRoute" boolean, keeping null entries
 * in place.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MediaRouteProviderDescriptor {
   public final List items;
   public final boolean flag;
   public final byte type;

   public MediaRouteProviderDescriptor(ArrayList items) {
	   this.type = 0;
      super();
      this.flag = false;
      this.items = items;
   }
   
   public MediaRouteProviderDescriptor(List items, boolean flag) {
	   this.type = 1;
      super();
      this.items = items;
      this.flag = flag;
   }
   
   public MediaRouteProviderDescriptor(ArrayList routes, boolean supportsDynamicGroupRoute) {
	   this.type = 2;
      super();
      // A null route list becomes the shared empty list, so items is never null for this
      // constructor.
      this.items = routes == null ? Collections.EMPTY_LIST : routes;
      this.flag = supportsDynamicGroupRoute;
   }

   public static MediaRouteProviderDescriptor fromBundle(Bundle bundle) {
      if (bundle == null) {
         return null;
      } else {
         ArrayList parcelables = bundle.getParcelableArrayList("routes");
         ArrayList routes = null;
         // A missing or empty list leaves routes null, which the constructor turns into the empty
         // list.
         if (parcelables != null && !parcelables.isEmpty()) {
            int size = parcelables.size();
            routes = new ArrayList(size);

            for(int i = 0; i < size; ++i) {
               Bundle routeBundle = (Bundle)parcelables.get(i);
               RequestInfo route;
               // A null bundle entry stays a null route, so each route keeps its position.
               if (routeBundle != null) {
                  route = new RequestInfo(routeBundle);
               } else {
                  route = null;
               }

               routes.add(route);
            }
         }

         boolean supportsDynamicGroupRoute = bundle.getBoolean("supportsDynamicGroupRoute", false);
         return new MediaRouteProviderDescriptor(routes, supportsDynamicGroupRoute);
      }
   }


   
   /**
    * This form stores a single null item with the flag set.
    */
   public MediaRouteProviderDescriptor() {
	   this.type = 0;
	   super();
	      this.flag = true;
	      this.items = Collections.singletonList((Object)null);
   }
   @Override
   public final String toString() {
      switch(this.type) {
	case 2:
      StringBuilder builder = new StringBuilder("MediaRouteProviderDescriptor{ ");
      builder.append("routes=").append(Arrays.toString(this.items.toArray())).append(", ");
      // isValid is true only if every route is non-null and reports itself valid: a valid route
      // followed by null gives false, and an empty list gives true.
      boolean valid = true;
      Iterator it = this.items.iterator();

      while(it.hasNext()) {
         RequestInfo route = (RequestInfo)it.next();
         if (route == null || !route.isValid()) {
            valid = false;
            break;
         }
      }

      return MessageTypes.appendAndBuild(builder.append("isValid="), valid, " }");
	default :
		return super.toString();
      }
   }
}
