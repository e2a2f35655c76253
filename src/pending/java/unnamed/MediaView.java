/*
 * A FrameLayout that records an image scale type and whether media content has been set, and hands
 * that content to its callback registry. setImageScaleType stores the type and forwards it to
 * mediaViewProxy when one exists. setMediaContent marks content as set and notifies
 * mediaContentCallback. It then removes or adds a LogValue wrapper with the content's registry,
 * and clears the child views when that call returns false or throws RemoteException.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Container view for {@link MediaContent}.
 */
public final class MediaView extends FrameLayout {
    public boolean imageScaleTypeSet;
    public ImageView.ScaleType imageScaleType;
    public CompositeHandler mediaViewProxy;
    public boolean hasMediaContent;

    public MediaView(Context context) {
        super(context);
    }

    /**
     * Always returns null.
     */
    public MediaContent getMediaContent() {
        return null;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.imageScaleTypeSet = true;
        this.imageScaleType = scaleType;
        // The type is stored even without a proxy.
        if (this.mediaViewProxy == null) return;
        this.mediaViewProxy.setImageScaleType(scaleType);
    }

    public MediaContentCallback mediaContentCallback;

    /**
     * Registers this view with the content's callback registry and clears the view if that fails.
     */
    public void setMediaContent(MediaContent content) {
        this.hasMediaContent = true;
        MediaContentCallback callback = this.mediaContentCallback;
        if (callback != null) {
            callback.onMediaContentChanged();
        }
        if (content == null) return;
        try {
            // Never runs; it makes RemoteException thrown in the try, so the catch clause below is
            // legal Java.
            if (false) throw new RemoteException();
            ICallbackRegistry icallbackregistry = content.getCallbackRegistry();
            // A null registry returns without clearing the children.
            if (icallbackregistry == null) return;
            // Removal is tried when allowed, otherwise addition. A true result returns early with
            // the children kept.
            if (content.canRemoveCallback()) {
                if (icallbackregistry.removeCallback(new LogValue(this))) return;
            } else if (content.canAddCallback()) {
                if (icallbackregistry.addCallback(new LogValue(this))) return;
            }
            this.removeAllViews();
        } catch (RemoteException e) {
            this.removeAllViews();
            AdLog.error("", e);
        }
    }

}
