/*
 * Chooses a fetcher for a piece of data according to the type byte fixed at construction. Types 1,
 * 2, 3 and 6 always wrap a Bitmap, byte array, ByteBuffer or Drawable. The other types take a
 * SourceUri and return a fetcher only when its scheme matches, else null. Several types share
 * UriFetcher with a different mode byte, and the options reach every fetcher except the bitmap
 * one.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.nio.ByteBuffer;

public final class FetcherFactory implements FetcherRegistry {
   public final byte type;

   public FetcherFactory(byte type) {
      this.type = type;
   }

   @Override
   public final Transformer3 create(Object data, FetchOptions options, SuspendFunction loader) {
      byte type = this.type;
      Transformer3 result = null;
      // The data must be of the class the type expects; a mismatch throws ClassCastException.
      switch(type) {
         case 0: {
            SourceUri uri = (SourceUri)data;
            Bitmap.Config[] configs = BitmapUtils.CONFIGS;
            return Intrinsics.areEqual(uri.scheme, "file") && Intrinsics.areEqual(CollectionUtils.firstOrNull(UriUtils.getPathSegments(uri)), "android_asset") ? new UriFetcher(uri, options, (byte)0) : result;
         }
         case 1: {
            Bitmap bitmap = (Bitmap)data;
            return new BitmapFetcher(bitmap);
         }
         case 2: {
            byte[] bytes = (byte[])data;
            return new ObjectFetcher(bytes, options, (byte)0);
         }
         case 3: {
            ByteBuffer buffer = (ByteBuffer)data;
            return new ObjectFetcher(buffer, options, (byte)1);
         }
         case 4: {
            SourceUri uri = (SourceUri)data;
            return Intrinsics.areEqual(uri.scheme, "content") ? new ContentFetcher(uri, options) : result;
         }
         case 5: {
            SourceUri uri = (SourceUri)data;
            return Intrinsics.areEqual(uri.scheme, "data") ? new UriFetcher(uri, options, (byte)1) : result;
         }
         case 6: {
            Drawable drawable = (Drawable)data;
            return new ObjectFetcher(drawable, options, (byte)2);
         }
         case 7: {
            SourceUri uri = (SourceUri)data;
            String scheme = uri.scheme;
            // A missing scheme counts as a file, path must be non-null, and android_asset file
            // URIs are left to type 0.
            if((scheme == null || scheme.equals("file")) && uri.path != null) {
               Bitmap.Config[] configs = BitmapUtils.CONFIGS;
               if(!Intrinsics.areEqual(uri.scheme, "file") || !Intrinsics.areEqual(CollectionUtils.firstOrNull(UriUtils.getPathSegments(uri)), "android_asset")) {
                  result = new UriFetcher(uri, options, (byte)2);
               }
            }
            return result;
         }
         case 8: {
            SourceUri uri = (SourceUri)data;
            return Intrinsics.areEqual(uri.scheme, "jar:file") ? new UriFetcher(uri, options, (byte)3) : result;
         }
         // Every type above 8, and any negative byte, lands here and matches android.resource
         // URIs.
         default: {
            SourceUri uri = (SourceUri)data;
            return Intrinsics.areEqual(uri.scheme, "android.resource") ? new UriFetcher(uri, options, (byte)4) : result;
         }
      }
   }
}
