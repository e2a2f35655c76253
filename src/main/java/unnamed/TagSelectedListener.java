package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import com.dalralix.dvr.core.AppSettings;

/**
 * Kind 3: a tag picked in ManageCamerasFragment's toolbar spinner becomes the camera filter
 * ("*" = all cameras), is kept in the app settings, and the list is reloaded.
 */
public final class TagSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ManageCamerasFragment fragment;
    public final int kind;

    public TagSelectedListener(ManageCamerasFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        @SuppressWarnings("unchecked")
        Pair<String, Integer> tag = (Pair<String, Integer>) parent.getAdapter().getItem(position);
        if (tag.first.equals(fragment.getSelectedTag())) {
            return;
        }
        Context context = parent.getContext();
        fragment.setSelectedTag(tag.first);
        AppSettings.getInstance(context).selectedTag = tag.first;
        fragment.collapseSearch();
        fragment.reloadCameras();
        fragment.mCameraAdapter.notifyDataSetChanged();
        fragment.setupItemTouchHelper();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
