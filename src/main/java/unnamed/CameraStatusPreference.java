/*
 * Shows a camera's status in a settings row as text, tinted red on error, with an optional
 * progress view. The status field drives the display: status 2 shows the progress view, status 4
 * tints the text red, and MessageTypes.toIndex(status) picks the status string. Binding in the
 * default mode stores the progress and status views in fields, so later updateStatusView calls can
 * refresh the row in place. notifyStatusChanged instead asks for a full rebind.
 */
package unnamed;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import androidx.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalralix.dvr.R;

public final class CameraStatusPreference extends Preference {
   /**
    * Set from the row layout during binding; updateStatusView skips it while null.
    */
   public Object progressView;
   public final byte mode;
   // In mode 0 this holds a Handler, otherwise the status TextView.
   public Object statusView;
   // In mode 0 this holds a Runnable, otherwise the error summary text.
   public Object errorSummary;
   public int status;
   /**
    * Colors captured from the status view before any red tint, so the original color can be
    * restored afterwards.
    */
   public ColorStateList defaultTextColor;

   public CameraStatusPreference(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.mode = 1;
   }

   /**
    * Static access to the protected notifyChanged, letting other code request a rebind of this
    * row.
    */
   public static void notifyStatusChanged(CameraStatusPreference preference) {
      preference.notifyChanged();
   }

   /**
    * Example: status 4 gives red text with errorSummary as the summary; any other status restores
    * the cached colors and clears the summary.
    */
   public final void updateStatusView() {
      boolean showProgress = this.status == 2;

      View progress = (View) this.progressView;
      if (progress != null) {
         // 0 and 8 are View.VISIBLE and View.GONE, so hidden progress takes no space.
         progress.setVisibility(showProgress ? 0 : 8);
      }

      TextView statusText = (TextView) this.statusView;
      if (statusText != null) {
         ColorStateList colors = this.defaultTextColor;
         if (colors == null) {
            colors = statusText.getTextColors();
            this.defaultTextColor = colors;
         }

         if (this.status == 4) {
            ((TextView) this.statusView).setTextColor(Color.RED);
            this.setSummary((String) this.errorSummary);
         } else {
            ((TextView) this.statusView).setTextColor(colors);
            this.setSummary(null);
         }

         TextView view = (TextView) this.statusView;
         int index = MessageTypes.toIndex(this.status);
         String text;
         // Only toIndex results 2 and 3 have text on this path; any other result blanks the view.
         if (index != 2) {
            if (index != 3) {
               text = "";
            } else {
               text = this.getContext().getString(R.string.pref_cam_status_failed);
            }
         } else {
            text = this.getContext().getString(R.string.pref_cam_status_sent);
         }

         view.setText(text);
      }
   }

   @Override
   public void onBindViewHolder(PreferenceViewHolder holder) {
      View view = holder.itemView;
      // Mode 0 looks the status view up on each bind and keeps no references; other modes cache
      // both views for updateStatusView.
      switch (this.mode) {
         case 0:
            super.onBindViewHolder(holder);
            TextView statusText = (TextView) view.findViewById(R.id.widget_status);
            if (statusText != null) {
               ColorStateList colors = this.defaultTextColor;
               if (colors == null) {
                  colors = statusText.getTextColors();
                  this.defaultTextColor = colors;
               }

               if (this.status == 4) {
                  statusText.setTextColor(Color.RED);
               } else {
                  statusText.setTextColor(colors);
               }

               int index = MessageTypes.toIndex(this.status);
               String text;
               // Results 0 to 3 give the not-checked, pinging, ok and failed texts; others blank
               // the view.
               if (index != 0) {
                  if (index != 1) {
                     if (index != 2) {
                        if (index != 3) {
                           text = "";
                        } else {
                           text = this.getContext().getString(R.string.pref_cam_status_failed);
                        }
                     } else {
                        text = this.getContext().getString(R.string.pref_cam_status_ok);
                     }
                  } else {
                     text = this.getContext().getString(R.string.pref_cam_status_pinging);
                  }
               } else {
                  text = this.getContext().getString(R.string.pref_cam_status_not_checked);
               }

               statusText.setText(text);
            }
            break;
         default:
            super.onBindViewHolder(holder);
            this.progressView = view.findViewById(android.R.id.progress);
            this.statusView = (TextView) view.findViewById(R.id.widget_status);
            this.updateStatusView();
      }
   }

   @Override
   public final void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
      // Mode 0 ignores any persisted value and starts at status 1; other modes use the base
      // restore.
      switch (this.mode) {
         case 0:
            this.status = 1;
            break;
         default:
            super.onSetInitialValue(restorePersistedValue, defaultValue);
      }
   }
}
