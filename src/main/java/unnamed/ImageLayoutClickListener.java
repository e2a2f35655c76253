/*
 * Routes clicks on an ImageLayout by a kind byte fixed at construction: kind 0 dismisses the
 * layout's audio control and then forwards the click to its live-state listener if one is set, and
 * every other kind requests camera permission through the layout's host activity.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.selsavo.ui.widget.ImageLayout;

public final class ImageLayoutClickListener implements View.OnClickListener {

   public final byte kind;
   public final ImageLayout layout;

   public ImageLayoutClickListener(ImageLayout layout, byte kind) {
      this.kind = kind;
      this.layout = layout;
   }

   @Override
   public final void onClick(View v) {
      switch (kind) {
         case 0: {
            layout.getAudioControl().dismiss();
            CameraActionListener listener = this.layout.mOnLiveStateListener;
            if (listener != null) {
               listener.onClick(v);
            }
            return;
         }
         default: {
            int mode = ImageLayout.DEFAULT_MODE;
            Context context = this.layout.getContext();
            // The layout's context must be a BaseActivity; any other context makes this cast throw
            // ClassCastException.
            CommonUtils.requestCameraPermission((BaseActivity) context);
            return;
         }
      }
   }
}
