/*
 * Keeps one logged-in RPC client and the camera list built from that client's device info.
 * connect() reuses the stored client while it has no close reason. Otherwise it closes the old
 * client, logs in a fresh one and rebuilds the list through loadCameras. The camera list is built
 * in a local list and then assigned to the volatile field as a whole, so a reader on another
 * thread never sees a list that is only partly filled.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public final class CameraListManager {
   public final CameraSettings settings;
   public volatile List<ScryptedCameraEntry> cameras;
   public final Context context;
   public ScryptedRpcClient connection;
   public volatile ScryptedCameraEntry selectedCamera;

   public CameraListManager(Context context, CameraSettings settings) {
      this.context = context;
      this.settings = settings;
      this.cameras = kotlin.collections.CollectionsKt.emptyList();
   }

   /**
    * Synchronized so that two callers cannot both log in at once. A stored client is returned only
    * while its closeReason is null.
    */
   public final synchronized ScryptedRpcClient connect() {
      try {
         ScryptedRpcClient current = this.connection;
         if (current != null) {
            // a connection that has a close reason is no longer usable
            if (current.closeReason != null) {
               current = null;
            }
            if (current != null) {
               return current;
            }
         }

         ScryptedRpcClient previous = this.connection;
         if (previous != null) {
            previous.close();
         }
         // The field is cleared before the new client is built. If construction or login then
         // fails, the field does not point at the closed client, and the next call tries again.
         this.connection = null;
         ScryptedRpcClient client = new ScryptedRpcClient(this.context, this.settings);
         try {
            // On IOException the new client is closed before the exception is passed on.
            client.login();
         } catch (IOException e) {
            client.close();
            throw e;
         }
         this.connection = client;
         // The client is stored before the cameras are loaded from its device info.
         loadCameras(client.deviceInfo);
         return client;
      } catch (Throwable t) {
         // Checked exceptions such as IOException leave the method unwrapped through sneakyThrow.
         throw sneakyThrow(t);
      }
   }

   /**
    * Takes a JSON object keyed by device id. An entry is skipped when it is not an object or when
    * its interface list lacks "VideoCamera". A camera whose name value is missing is named by its
    * id instead.
    */
   public final void loadCameras(JSONObject devices) {
      ArrayList<ScryptedCameraEntry> list = new ArrayList<>();
      Iterator<String> keys = devices.keys();

      while (keys.hasNext()) {
         String id = keys.next();
         JSONObject device = devices.optJSONObject(id);
         if (device != null) {
            List nvrPackages = ScryptedRpcClient.nvrPackageNames;
            if (CommonUtils.getInterfaceList(device).contains("VideoCamera")) {
               Object nameValue = CommonUtils.getJsonValue("name", device);
               String name;
               if (nameValue == null || (name = nameValue.toString()) == null) {
                  name = id;
               }

               list.add(new ScryptedCameraEntry(Objects.requireNonNull(id), Objects.requireNonNull(name), device));
            }
         }
      }

      // The list is sorted by the keys of two ResultMapper2 functions: the first decides the order
      // and the second breaks ties.
      kotlin.collections.CollectionsKt.sortWith(list, kotlin.comparisons.ComparisonsKt.compareBy(new kotlin.jvm.functions.Function1[]{new ResultMapper2((byte)16), new ResultMapper2((byte)17)}));
      this.cameras = list;
      // settings.quality is used as a 1-based index clamped into the list. With quality 3 and two
      // cameras, coerceIn(2, 0, 1) = 1, which picks the second camera. With no cameras the range
      // is 0..0 and getOrNull returns null.
      int index = kotlin.ranges.RangesKt.coerceIn(this.settings.quality - 1, 0, Math.max(list.size() - 1, 0));
      this.selectedCamera = kotlin.collections.CollectionsKt.getOrNull(list, index);
      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("ky6");
      // Copied into a local so that the lazy log message reports this call's selection even if the
      // field changes before the message is built.
      ScryptedCameraEntry selected = this.selectedCamera;
      logger.logLazy(() -> "[Scrypted] " + list.size() + " cameras, selected " + (selected != null ? selected.name : "none"));
   }

   // rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
