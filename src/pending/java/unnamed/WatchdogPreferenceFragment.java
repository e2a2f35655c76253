package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceScreen;

import com.dalralix.dvr.R;

import java.util.Collections;

/**
 * Settings screen with one watchdog check box, kept in the "app_settings" preferences.
 */
public class WatchdogPreferenceFragment extends BasePreferenceFragment {
    @Override
    public final String getHelpUrl() {
        return getContext().getString(R.string.url_help_app_watchdog);
    }

    @Override
    public final void buildPreferences() {
        Context context = getContext();
        PrefsManager prefsManager = this.prefsManager;
        prefsManager.preferencesName = "app_settings";
        // Clearing the cached preferences makes the manager load them again under the new name.
        prefsManager.preferences = null;
        prefsManager.getClass();
        PreferenceScreen preferenceScreen = new PreferenceScreen(context, null);
        preferenceScreen.onAttachedToHierarchy(prefsManager);
        CheckBoxPreference checkBoxPreference = new CheckBoxPreference(context, null);
        checkBoxPreference.mKey = "watchdog_live_view";
        if (checkBoxPreference.mRequiresKey && TextUtils.isEmpty("watchdog_live_view")) {
            if (TextUtils.isEmpty(checkBoxPreference.mKey)) {
                Failures.illegalState("Preference does not have a key assigned.");
                return;
            }
            checkBoxPreference.mRequiresKey = true;
        }
        String string = checkBoxPreference.mContext.getString(R.string.pref_app_watchdog_liveview_title);
        // notifyChanged is called only when the title really changes, which avoids needless
        // redraws.
        if (!TextUtils.equals(string, checkBoxPreference.mTitle)) {
            checkBoxPreference.mTitle = string;
            checkBoxPreference.notifyChanged();
        }
        checkBoxPreference.setSummary(checkBoxPreference.mContext.getString(R.string.pref_app_watchdog_liveview_summary));
        checkBoxPreference.mDefaultValue = Boolean.FALSE;
        int iconRes = R.drawable.ic_layout_2x2_white_36dp;
        Drawable icon = ResultUtils.getDrawable(checkBoxPreference.mContext, iconRes);
        if (checkBoxPreference.mIcon != icon) {
            checkBoxPreference.mIcon = icon;
            // The icon was set as a drawable, so the resource id is cleared first. It is restored
            // on the next line.
            checkBoxPreference.mIconResId = 0;
            checkBoxPreference.notifyChanged();
        }
        checkBoxPreference.mIconResId = iconRes;
        // Adding the same preference twice is a no-op.
        if (!preferenceScreen.mPreferences.contains(checkBoxPreference)) {
            if (checkBoxPreference.mKey != null) {
                // Look for a duplicated key starting from the root of the hierarchy.
                PreferenceScreen root = preferenceScreen;
                while (true) {
                    PreferenceScreen parent = root.mParentGroup;
                    if (parent == null) {
                        break;
                    }
                    root = parent;
                }
                String key = checkBoxPreference.mKey;
                // A duplicate key is only logged; the preference is still added.
                if (root.findPreference(key) != null) {
                    Log.e("PreferenceGroup", "Found duplicated key: \"" + key + "\". This can cause unintended behaviour, please use unique keys for every preference.");
                }
            }
            int order = checkBoxPreference.mOrder;
            // Integer.MAX_VALUE means no explicit order. In that case the group hands out the next
            // order number when it orders items as they are added.
            if (order == Integer.MAX_VALUE && preferenceScreen.mOrderingAsAdded) {
                int nextOrder = preferenceScreen.mCurrentPreferenceOrder;
                preferenceScreen.mCurrentPreferenceOrder = nextOrder + 1;
                if (nextOrder != order) {
                    checkBoxPreference.mOrder = nextOrder;
                    GroupedPreferenceAdapter groupedPreferenceAdapter = checkBoxPreference.mListener;
                    if (groupedPreferenceAdapter != null) {
                        Handler handler = groupedPreferenceAdapter.mainHandler;
                        AdapterSyncTask syncTask = groupedPreferenceAdapter.refreshTask;
                        // Removing any pending refresh before posting leaves at most one refresh
                        // queued.
                        handler.removeCallbacks(syncTask);
                        handler.post(syncTask);
                    }
                }
            }
            int binarySearch = Collections.binarySearch(preferenceScreen.mPreferences, checkBoxPreference);
            if (binarySearch < 0) {
                // binarySearch returns -(insertion point) - 1 when there is no match. For example,
                // -3 becomes index 2, which keeps the list sorted.
                binarySearch = (binarySearch * (-1)) - 1;
            }
            boolean disableDependents = preferenceScreen.shouldDisableDependents();
            // The child's dependency state is made to match the group's before it is inserted.
            if (checkBoxPreference.mParentDependencyMet == disableDependents) {
                checkBoxPreference.mParentDependencyMet = !disableDependents;
                checkBoxPreference.notifyDependencyChange(checkBoxPreference.shouldDisableDependents());
                checkBoxPreference.notifyChanged();
            }
            synchronized (preferenceScreen) {
                preferenceScreen.mPreferences.add(binarySearch, checkBoxPreference);
            }
            PrefsManager manager = preferenceScreen.mPreferenceManager;
            String idKey = checkBoxPreference.mKey;
            long id;
            // Reuse a recycled id for this key, otherwise take the next free one.
            if (idKey != null && preferenceScreen.mIdRecycleCache.containsKey(idKey)) {
                id = (Long) preferenceScreen.mIdRecycleCache.get(idKey);
                preferenceScreen.mIdRecycleCache.remove(idKey);
            } else {
                synchronized (manager) {
                    id = manager.nextId;
                    manager.nextId = 1L + id;
                }
            }
            checkBoxPreference.mId = id;
            // mHasId stays true only during onAttachedToHierarchy, so that call keeps the id set
            // here. It is cleared afterwards and also when the call throws.
            checkBoxPreference.mHasId = true;
            try {
                checkBoxPreference.onAttachedToHierarchy(manager);
                checkBoxPreference.mHasId = false;
                // A preference may belong to only one group.
                if (checkBoxPreference.mParentGroup != null) {
                    Failures.illegalState("This preference already has a parent. You must remove the existing parent before assigning a new one.");
                    return;
                }
                checkBoxPreference.mParentGroup = preferenceScreen;
                if (preferenceScreen.mAttachedToHierarchy) {
                    checkBoxPreference.onAttached();
                }
                GroupedPreferenceAdapter screenAdapter = preferenceScreen.mListener;
                if (screenAdapter != null) {
                    Handler screenHandler = screenAdapter.mainHandler;
                    AdapterSyncTask screenSyncTask = screenAdapter.refreshTask;
                    screenHandler.removeCallbacks(screenSyncTask);
                    screenHandler.post(screenSyncTask);
                }
            } catch (Throwable th) {
                checkBoxPreference.mHasId = false;
                throw th;
            }
        }
        PreferenceScreen currentScreen = (PreferenceScreen) prefsManager.config;
        if (preferenceScreen != currentScreen) {
            if (currentScreen != null) {
                // The previous screen is detached before it is replaced.
                currentScreen.onDetached();
            }
            prefsManager.config = preferenceScreen;
            havePrefs = true;
            // Before init finishes, only the flag is set, and the screen is bound later.
            if (!initDone) {
                return;
            }
            Handler uiHandler = handler;
            // The check means only one message 1 is queued, however many times the screen changes.
            if (!uiHandler.hasMessages(1)) {
                uiHandler.obtainMessage(1).sendToTarget();
            }
        }
    }
}
