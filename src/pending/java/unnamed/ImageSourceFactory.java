/*
 * Turns one kind of image source into an ImageUri, with the kind picked by type: 0 takes a Uri, 1
 * a File path, 2 a PathData whose bytes are read as UTF-8, 3 an Android resource id, and any other
 * value a String. The data argument must have the class that type expects, or the cast throws;
 * options is used only for the resource case.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import java.io.File;

public final class ImageSourceFactory {
   public final byte type;

   public ImageSourceFactory(byte type) {
      this.type = type;
   }

   public final ImageUri create(Object data, ImageOptions options) {
      ImageUri result;
      switch (this.type) {
         case 0:
            result = NetUtils.parseUri(((Uri) data).toString());
            break;
         case 1:
            result = NetUtils.fileUri(((File) data).getPath());
            break;
         case 2:
            result = NetUtils.fileUri(((PathData) data).bytes.utf8());
            break;
         case 3: {
            int resId = ((Number) data).intValue();
            Context context = options.context;
            try {
               // A null entry name or a NotFoundException means the id names no resource, so null
               // is returned instead of a URI to a missing resource.
               if (context.getResources().getResourceEntryName(resId) == null) {
                  return null;
               }
            } catch (Resources.NotFoundException e) {
               return null;
            }
            result = NetUtils.parseUri("android.resource://" + context.getPackageName() + "/" + resId);
            break;
         }
         default:
            result = NetUtils.parseUri((String) data);
      }

      return result;
   }
}
