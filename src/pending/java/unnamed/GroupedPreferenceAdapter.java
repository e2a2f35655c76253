/*
 * RecyclerView adapter that shows a PreferenceGroup tree as one flat list. rebuild flattens the
 * whole tree into mPreferenceList, sorting children, registering this adapter as each preference's
 * listener and recording layout keys. It then derives mVisiblePreferenceList, which drops hidden
 * items and, for groups with a limited initial child count, moves the overflow behind a generated
 * expand button. View types are indexes into mPreferenceLayouts, which lets onCreateViewHolder
 * pick the layout to inflate from the type alone.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.dalralix.dvr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.WeakHashMap;

public final class GroupedPreferenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final PreferenceGroup mPreferenceGroup;
    public final Handler mHandler;
    /**
     * Runnable posted to mHandler when an expand button's order changes; the byte tag selects its
     * action.
     */
    public final ActionRunnable3 mSyncRunnable = new ActionRunnable3(this, (byte) 0);

    public ArrayList<Preference> mPreferenceList;
    public ArrayList<Preference> mVisiblePreferenceList;
    /**
     * Only ever appended to, since a view type is an index into this list and earlier indexes must
     * keep naming the same layout.
     */
    public final ArrayList<PreferenceKey> mPreferenceLayouts;

    public GroupedPreferenceAdapter(PreferenceGroup preferenceGroup) {
        mPreferenceGroup = preferenceGroup;
        mHandler = new Handler(Looper.getMainLooper());
        // The group reports to this adapter, which rebuild relies on to refresh after changes.
        mPreferenceGroup.mListener = this;
        mPreferenceList = new ArrayList<>();
        mVisiblePreferenceList = new ArrayList<>();
        mPreferenceLayouts = new ArrayList<>();
        if (preferenceGroup instanceof PreferenceScreen) {
            setHasStableIds(((PreferenceScreen) preferenceGroup).mShouldUseGeneratedIds);
        } else {
            setHasStableIds(true);
        }
        // Fills both lists before the adapter is first used, so getItemCount is valid right after
        // construction.
        rebuild();
    }

    @Override
    public int getItemCount() {
        return mVisiblePreferenceList.size();
    }

    @Override
    public long getItemId(int pos) {
        // -1 is the RecyclerView value for no id, returned whenever stable ids are off.
        if (!mHasStableIds) return -1;
        return getItemAt(pos).getId();
    }

    @Override
    public int getItemViewType(int position) {
        Preference preference = getItemAt(position);
        PreferenceKey preferenceKey = new PreferenceKey(preference);
        // Lookup relies on PreferenceKey equality; a layout first seen here is appended, so with
        // two layouts the first gets type 0 and the second type 1.
        int layoutIndex = mPreferenceLayouts.indexOf(preferenceKey);
        if (layoutIndex == -1) {
            layoutIndex = mPreferenceLayouts.size();
            mPreferenceLayouts.add(preferenceKey);
        }
        return layoutIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Preference preference = getItemAt(position);
        TaggedHolder2 taggedHolder = (TaggedHolder2) holder;
        ColorStateList tint = taggedHolder.titleTextColors;
        View view = taggedHolder.itemView;
        Drawable background = view.getBackground();
        Drawable drawable = taggedHolder.background;
        // The background is only reassigned when it differs from the one the holder stored.
        if (background != drawable) {
            WeakHashMap viewMap = ViewSupport.viewMap;
            view.setBackground(drawable);
        }
        TextView titleView = (TextView) taggedHolder.findViewById(android.R.id.title);
        // Reapplies the holder's saved title colors if the title view has drifted from them.
        if (titleView != null && tint != null) {
            ColorStateList textColor = titleView.getTextColors();
            if (!textColor.equals(tint)) {
                titleView.setTextColor(tint);
            }
        }
        preference.onBindViewHolder(taggedHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PreferenceKey key = mPreferenceLayouts.get(viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Reads the theme's selectable background at index 0, falling back to the platform list
        // selector when the theme has none.
        TypedArray ta = parent.getContext().obtainStyledAttributes(null, PreferenceStyleables.BACKGROUND_STYLE);
        Drawable mSelectable = ta.getDrawable(0);
        if (mSelectable == null) {
            mSelectable = ResultUtils.getDrawable(parent.getContext(),
                    android.R.drawable.list_selector_background);
        }
        ta.recycle();

        View view = inflater.inflate(key.layoutResId, parent, false);
        // A layout that brings its own background keeps it.
        if (view.getBackground() == null) {
            WeakHashMap viewMap = ViewSupport.viewMap;
            view.setBackground(mSelectable);
        }
        ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
            int widgetResId = key.widgetLayoutResId;
            // A zero widget layout hides the frame instead of leaving empty space.
            if (widgetResId != 0) {
                inflater.inflate(widgetResId, widgetFrame);
            } else {
                widgetFrame.setVisibility(View.GONE);
            }
        }
        return new TaggedHolder2(view);
    }

    /**
     * Builds the shown list for one group. Integer.MAX_VALUE as mInitialExpandedChildrenCount
     * means no limit. With a limit of 2 and visible children A, B, C, D, only A and B are shown, C
     * and D are collapsed, and because 4 exceeds 2 an expand button is appended.
     */
    public ArrayList<Preference> buildVisibleList(PreferenceGroup group) {
        ArrayList<Preference> visibleList = new ArrayList<>();
        ArrayList<Preference> collapsedList = new ArrayList<>();
        int visibleItemCount = 0;
        for (int i = 0, count = group.mPreferences.size(); i < count; i++) {
            Preference preference = group.getPreference(i);
            if (!preference.mVisible) {
                continue;
            }
            if (group.mInitialExpandedChildrenCount != Integer.MAX_VALUE && visibleItemCount >= group.mInitialExpandedChildrenCount) {
                collapsedList.add(preference);
            } else {
                visibleList.add(preference);
            }
            // Group items themselves never add to visibleItemCount; only non-group items and the
            // flattened children of plain groups do, and a nested PreferenceScreen adds nothing.
            if (preference instanceof PreferenceGroup) {
                PreferenceGroup preferenceAsGroup = (PreferenceGroup) preference;
                if (preferenceAsGroup instanceof PreferenceScreen) {
                    // Nested screens are not flattened into this list
                } else if (group.mInitialExpandedChildrenCount != Integer.MAX_VALUE && preferenceAsGroup.mInitialExpandedChildrenCount != Integer.MAX_VALUE) {
                    // A limited group may hold a limited subgroup only when the outer group has no
                    // limit.
                    ErrorUtils.illegalState("Nesting an expandable group inside of another expandable group is not supported!");
                    return null;
                } else {
                    // The sub-list may end with the child group's own expand button, which is
                    // counted like any other item.
                    ArrayList<Preference> subList = buildVisibleList(preferenceAsGroup);
                    for (Preference preference1 : subList) {
                        if (group.mInitialExpandedChildrenCount != Integer.MAX_VALUE && visibleItemCount >= group.mInitialExpandedChildrenCount) {
                            collapsedList.add(preference1);
                        } else {
                            visibleList.add(preference1);
                        }
                        visibleItemCount++;
                    }
                }
            } else {
                visibleItemCount++;
            }
        }
        // The button is added only when strictly more items than the limit were counted.
        if (group.mInitialExpandedChildrenCount != Integer.MAX_VALUE && visibleItemCount > group.mInitialExpandedChildrenCount) {
            Context context = group.mContext;
            long groupId = group.mId;
            TimestampPreference expandButton = new TimestampPreference(context, null);
            expandButton.mLayoutResId = R.layout.expand_button;
            Context buttonContext = expandButton.mContext;
            Drawable icon = ResultUtils.getDrawable(buttonContext, R.drawable.ic_arrow_down_24dp);
            if (expandButton.mIcon != icon) {
                expandButton.mIcon = icon;
                expandButton.mIconResId = 0;
                // notifyChanged is called only when the icon actually changed.
                expandButton.notifyChanged();
            }
            expandButton.mIconResId = R.drawable.ic_arrow_down_24dp;
            String title = buttonContext.getString(R.string.expand_button_title);
            if (!TextUtils.equals(title, expandButton.mTitle)) {
                expandButton.mTitle = title;
                expandButton.notifyChanged();
            }
            // Order 999 places the button after ordinary entries when its group sorts.
            if (999 != expandButton.mOrder) {
                expandButton.mOrder = 999;
                GroupedPreferenceAdapter listener = expandButton.mListener;
                if (listener != null) {
                    // Re-sync the owning adapter after the order change
                    Handler handler = listener.mHandler;
                    ActionRunnable3 syncRunnable = listener.mSyncRunnable;
                    // Removing before posting leaves at most one pending copy of the runnable.
                    handler.removeCallbacks(syncRunnable);
                    handler.post(syncRunnable);
                }
            }
            // Summary lists the titles of collapsed items, skipping children of titled groups
            ArrayList<PreferenceGroup> titledGroups = new ArrayList<>();
            CharSequence summary = null;
            for (Preference preference : collapsedList) {
                CharSequence itemTitle = preference.mTitle;
                boolean isGroup = preference instanceof PreferenceGroup;
                if (isGroup && !TextUtils.isEmpty(itemTitle)) {
                    titledGroups.add((PreferenceGroup) preference);
                }
                // A titled group's descendants are left out of the summary; a descendant that is
                // itself a group is added too, so its children are skipped as well. With collapsed
                // items G titled "Net", X inside G and Y, the summary is built from "Net" and "Y"
                // only.
                if (titledGroups.contains(preference.mParentGroup)) {
                    if (isGroup) {
                        titledGroups.add((PreferenceGroup) preference);
                    }
                    continue;
                }
                if (!TextUtils.isEmpty(itemTitle)) {
                    if (summary == null) {
                        summary = itemTitle;
                        continue;
                    }
                    // Each further title is joined onto the summary so far through the
                    // collapsed-list format string.
                    summary = buttonContext.getString(R.string.summary_collapsed_preference_list, summary, itemTitle);
                }
            }
            expandButton.setSummary(summary);
            // The offset keeps the button's id apart from the group's own id.
            expandButton.expandId = groupId + 1000000L;
            expandButton.mOnClickListener = new PreferenceClickAction((byte) 1, this, group, false);
            visibleList.add(expandButton);
        }
        return visibleList;
    }

    /**
     * Sorts each group's children under the group's lock, then lists them depth-first while
     * recording every layout key, so each item has a view type before it is bound. A nested
     * PreferenceScreen is listed but not entered.
     */
    public void flattenInto(ArrayList<Preference> list, PreferenceGroup group) {
        synchronized(group) {
            Collections.sort(group.mPreferences);
        }
        for (int i = 0, N = group.mPreferences.size(); i < N; i++) {
            Preference preference = group.getPreference(i);
            list.add(preference);
            PreferenceKey preferenceKey = new PreferenceKey(preference);
            if (!mPreferenceLayouts.contains(preferenceKey)) {
                mPreferenceLayouts.add(preferenceKey);
            }
            if (preference instanceof PreferenceGroup) {
                PreferenceGroup preferenceAsGroup = (PreferenceGroup) preference;
                if (!(preferenceAsGroup instanceof PreferenceScreen)) {
                    flattenInto(list, preferenceAsGroup);
                }
            }
            // Set after any recursion into the child group, so every listed preference reports to
            // this adapter.
            preference.mListener = this;
        }
    }

    public Preference getItemAt(int position) {
        // Out-of-range positions give null instead of throwing.
        return (position >= 0 && position < mVisiblePreferenceList.size()) ?
                mVisiblePreferenceList.get(position) : null;
    }
    public void rebuild() {
        // Detaches the previous preferences first, so any left out of the new tree stop reporting
        // here.
        for (Preference preference : mPreferenceList) {
            preference.mListener = null;
        }
        ArrayList<Preference> preferenceList = new ArrayList<>(mPreferenceList.size());
        PreferenceGroup root = mPreferenceGroup;
        flattenInto(preferenceList, root);
        mPreferenceList = preferenceList;
        mVisiblePreferenceList = buildVisibleList(root);
        // Called after both lists are replaced, so RecyclerView reads only the new lists.
        notifyDataSetChanged();
        for (Preference preference : mPreferenceList) {
            preference.getClass();
        }
    }
}
