package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.database.CamerasDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag filter in ManageCamerasFragment's toolbar: a first row "*" for all cameras, then the
 * fragment's tags, each shown with its camera count.
 */
public final class TagSpinnerAdapter extends BaseAdapter {
    public final ManageCamerasFragment fragment;
    public final ArrayList<Pair<String, Integer>> tags = new ArrayList<>();

    public TagSpinnerAdapter(ManageCamerasFragment fragment) {
        this.fragment = fragment;
        reload();
    }

    public void reload() {
        tags.clear();
        Context context = fragment.requireContext();
        tags.add(new Pair<>("*", CamerasDatabase.getInstance(context).cameras.size()));
        List<Pair<String, Integer>> fragmentTags = fragment.getTags();
        tags.addAll(fragmentTags);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        Pair<String, Integer> tag = tags.get(position);
        String name = "*".equals(tag.first) ? parent.getContext().getString(R.string.tag_all_cameras) : tag.first;
        ((TextView) view.findViewById(android.R.id.text1)).setText(name + " (" + tag.second + ")");
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }
}
