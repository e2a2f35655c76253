package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalralix.dvr.activity.SearchDatabaseActivity;

/**
 * A chosen search result goes back to the camera settings screen as vendor and model names.
 */
public final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    public final SearchDatabaseActivity activity;
    public final byte kind;

    public SearchResultClickListener(SearchDatabaseActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] item = (String[]) parent.getItemAtPosition(position);
        Intent data = new Intent();
        data.putExtra("com.dalralix.dvr.extra.VENDOR_NAME", item[0]);
        data.putExtra("com.dalralix.dvr.extra.MODEL_NAME", item[1]);
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.finish();
    }
}
