/*
 * Routes Android text-change callbacks to one of several behaviours, picked by the mode byte, and
 * casts the shared target to the type that mode expects. Modes 0 and 1 act in onTextChanged: mode
 * 0 reveals a password view and flags the preference, and mode 1 sets an AtomicBoolean. Modes 2
 * and 3 act in afterTextChanged: mode 2 debounces a dialog refresh by 5 s, and mode 3 reloads the
 * camera list when the trimmed query changes. Any other mode debounces a database search by 200 ms
 * from onTextChanged. A target whose class doesn't match the mode makes the cast throw
 * ClassCastException.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalralix.dvr.activity.SearchDatabaseActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MultiTextWatcher implements TextWatcher {
   /**
    * Selects the branch in both afterTextChanged and onTextChanged, so it must agree with the
    * runtime class of target.
    */
   public final byte mode;
   public final Object target;

   public MultiTextWatcher(Object target, byte mode) {
      this.mode = mode;
      this.target = target;
   }

   private final void onAfterEdit(Editable editable) {
   }

   private final void onBeforeChange(int start, int count, int after, CharSequence text) {
   }

   private final void onChangeCount(int start, int count, int after, CharSequence text) {
   }

   private final void onEdit(Editable editable) {
   }

   private final void onSelectionChanged(int start, int count, int after, CharSequence text) {
   }

   private final void onTextInserted(int start, int count, int after, CharSequence text) {
   }

   private final void onTextRemoved(int start, int count, int after, CharSequence text) {
   }

   private final void onTextReplaced(int start, int count, int after, CharSequence text) {
   }

   @Override
   public final void afterTextChanged(Editable s) {
      switch (this.mode) {
         case 0:
         case 1:
            break;
         case 2: {
            CloudLoginDialog dialog = (CloudLoginDialog) this.target;
            Handler handler = dialog.mainHandler;
            Runnable refreshTask = dialog.refreshHandler;
            // Removing the pending refresh before posting restarts the 5000 ms wait, so the
            // refresh runs once, 5 s after the last edit.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 5000L);
            break;
         }
         case 3: {
            // Trimming makes "cam " and "cam" compare equal, so typing only surrounding spaces
            // triggers no reload.
            String query = StringsKt.trim(String.valueOf(s)).toString();
            ManageCamerasFragment fragment = (ManageCamerasFragment) this.target;
            if (!Intrinsics.areEqual(query, fragment.getSearchQuery())) {
               fragment.setSearchQuery(query);
               fragment.reloadCameras();
               RecyclerView.Adapter adapter = fragment.mCameraAdapter;
               // A missing adapter is reported as an uninitialized-property error instead of a
               // plain NullPointerException.
               if (adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mCameraAdapter");
                  throw null;
               }
               adapter.notifyDataSetChanged();
            }
            return;
         }
         default:
            return;
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
      switch (this.mode) {
         case 0: {
            PasswordPreference preference = (PasswordPreference) this.target;
            preference.showPasswordView.setVisibility(View.VISIBLE);
            // Records that the user edited the password.
            preference.passwordChanged = true;
            return;
         }
         case 1:
            ((AtomicBoolean) this.target).set(true);
            return;
         case 2:
         case 3:
            break;
         default: {
            SearchDatabaseActivity activity = (SearchDatabaseActivity) this.target;
            // Stores the raw, untrimmed text for the search task to read when it runs.
            activity.searchQuery = s.toString();
            Handler handler = activity.handler;
            ActivityHandler searchTask = activity.clickHandler;
            // Same debounce as mode 2 but 200 ms: each keystroke cancels the queued search, so
            // only the last edit in a burst searches.
            handler.removeCallbacks((Runnable) searchTask);
            handler.postDelayed((Runnable) searchTask, 200L);
            break;
         }
      }
   }
}
