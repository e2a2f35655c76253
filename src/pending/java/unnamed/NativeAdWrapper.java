/*
 * Presents a remote ad service as a NativeAd by calling the delegate across a binder. The
 * constructor reads the delegate's two lists of binders, turns each IBinder into a local interface
 * and keeps the wrapped results in images and mediaList. Each remote step has its own try, so a
 * RemoteException goes to AdLog.error and only that step is skipped. The accessors forward single
 * calls to the delegate and yield null when the call throws, and recordEvent forwards a bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdWrapper extends NativeAd {
   public final ArrayList images = new ArrayList();
   public final ArrayList mediaList = new ArrayList();
   public final RemoteDataService delegate;

   public NativeAdWrapper(RemoteDataService delegate) {
      this.delegate = delegate;

      try {
         List adapters = delegate.getAvailableAdapters();
         if (adapters != null) {
            for (Object item : adapters) {
               RemoteImage image;
               // Entries that are not IBinder, or whose asInterface result is null, are skipped,
               // so images can hold fewer items than the remote list.
               if (item instanceof IBinder) {
                  image = MarkerDescriptor.asInterface((IBinder)item);
               } else {
                  image = null;
               }

               if (image != null) {
                  this.images.add(new UriActionAlt(image));
               }
            }
         }
      } catch (RemoteException e) {
         AdLog.error("", e);
      }

      try {
         List tags = this.delegate.getTags();
         if (tags != null) {
            for (Object item : tags) {
               RemoteMediaItem media;
               if (item instanceof IBinder) {
                  // The tag list is filtered the same way: each binder becomes a RemoteMediaItem,
                  // which is wrapped in Marker2.
                  media = RemoteMediaItemStub.asInterface((IBinder)item);
               } else {
                  media = null;
               }

               if (media != null) {
                  this.mediaList.add(new Marker2(media));
               }
            }
         }
      } catch (RemoteException e) {
         AdLog.error("", e);
      }

      try {
         RemoteImage settings = this.delegate.getSettings();
         if (settings != null) {
            new UriActionAlt(settings);
         }
      } catch (RemoteException e) {
         AdLog.error("", e);
      }

      try {
         // getRequestInfo is called twice, once for the null test and again for the value.
         if (this.delegate.getRequestInfo() != null) {
            RemoteAdAsset requestInfo = this.delegate.getRequestInfo();
            new AdAssetWrapper(requestInfo);
         }
      } catch (RemoteException e) {
         AdLog.error("", e);
      }
   }

   @Override
   public final String a() {
      try {
         String name = this.delegate.getMediationName();
         return name;
      } catch (RemoteException e) {
         AdLog.error("", e);
         return null;
      }
   }

   @Override
   public final String b() {
      try {
         String version = this.delegate.getAdapterVersion();
         return version;
      } catch (RemoteException e) {
         AdLog.error("", e);
         return null;
      }
   }

   @Override
   public final AdMediaContent c() {
      AdMediaContent content = null;

      NativeAdContent remoteContent;
      try {
         remoteContent = this.delegate.getAdFormat();
      } catch (RemoteException e) {
         AdLog.error("", e);
         remoteContent = null;
      }

      // Stays null when getAdFormat returns null or throws; otherwise the remote content is
      // wrapped in AdMediaContent.
      if (remoteContent != null) {
         content = new AdMediaContent(remoteContent);
      }

      return content;
   }

   @Override
   public final AdsCallback d() {
      try {
         AdsCallback view = this.delegate.getNativeView();
         return view;
      } catch (RemoteException e) {
         AdLog.error("", e);
         return null;
      }
   }

   @Override
   public final void recordEvent(Bundle bundle) {
      try {
         this.delegate.setExtras(bundle);
      } catch (RemoteException e) {
         // A failed event is only logged, and the caller gets no signal.
         AdLog.error("Failed to record native event", e);
      }

   }
}
