/*
 * A port-style preference whose behavior depends on a kind byte. Kind 0 shows the stored port as
 * its text and moves the edit field into the dialog view. Kind 1 stores minutes as seconds and
 * shows a minutes subtitle, and kind 2 shows a seconds subtitle. Every other kind defers to
 * PortPreference.
 */
package unnamed;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import com.dalralix.dvr.R;

import java.util.Locale;

public final class RefreshPreference extends PortPreference {
   public final byte kind;

   public RefreshPreference(Context context, byte kind) {
      super(context);
      this.kind = kind;
   }

   @Override
   public final int getPersistedInt(int defaultValue) {
      switch(this.kind) {
      case 1:
         // Kind 1 reads seconds back as minutes, so a stored 300 gives 5, and integer division
         // turns a stored 90 into 1.
         return super.getPersistedInt(defaultValue) / 60;
      default:
         return super.getPersistedInt(defaultValue);
      }
   }

   @Override
   public final String getText() {
      switch(this.kind) {
      case 0:
         // Kind 0 shows the inherited port as its text instead of the stored string.
         return super.port + "";
      default:
         return super.getText();
      }
   }

   @Override
   public final void onBindDialogView(View view) {
      EditText editText;
      ViewParent parent;
      switch(this.kind) {
      case 0:
         super.onBindDialogView(view);
         editText = this.getEditText();
         int value = super.port;
         editText.setText(Integer.toString(value));
         parent = editText.getParent();
         // The edit field is reattached only when it is not already a child of this view, and it
         // leaves its old parent first because an Android view can have only one parent.
         if (parent != view) {
            if (parent != null) {
               ((ViewGroup)parent).removeView(editText);
            }

            this.onAddEditTextToDialogView(view, editText);
         }
         break;
      default:
         super.onBindDialogView(view);
      }

   }

   @Override
   public void onBindViewHolder(PreferenceViewHolder holder) {
      View view = holder.itemView;
      Context context;
      Locale locale;
      int value;
      switch(this.kind) {
      case 1:
         super.onBindViewHolder(holder);
         context = this.getContext();
         locale = Locale.US;
         value = super.port;
         Object[] args = new Object[]{value};
         // Formatting with Locale.US keeps the digits ASCII whatever the device locale is.
         FrameDecoder.setSubtitleText(view, String.format(locale, context.getString(R.string.pref_app_refresh_min_title), args));
         break;
      case 2:
         super.onBindViewHolder(holder);
         locale = Locale.US;
         Object[] secondsArgs = new Object[]{Integer.parseInt(Integer.toString(super.port))};
         String title = this.getContext().getString(R.string.pref_app_refresh_sec_title);
         FrameDecoder.setSubtitleText(view, String.format(locale, title, secondsArgs));
         break;
      default:
         super.onBindViewHolder(holder);
      }

   }

   @Override
   public final boolean persistInt(int value) {
      switch(this.kind) {
      case 1:
         // Kind 1 takes minutes and stores seconds, so 5 is persisted as 300.
         return super.persistInt(value * 60);
      default:
         return super.persistInt(value);
      }
   }
}
