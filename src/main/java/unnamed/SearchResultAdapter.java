package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the model search: the model name over its vendor.
 */
public final class SearchResultAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String[]> results = new ArrayList<>();

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    public final void setResults(List<String[]> items) {
        this.results.clear();
        this.results.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.results.size();
    }

    @Override
    public String[] getItem(int position) {
        return this.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_2, parent, false);
        String[] item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item[1]);
        ((TextView) view.findViewById(android.R.id.text2)).setText(item[0]);
        return view;
    }
}
