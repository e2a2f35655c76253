package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

/**
 * A list preference with a search button at the end of its row (the camera settings' vendor and
 * model rows): searchIconRes is the button's icon, searchClickListener runs when it is pressed.
 */
public class SearchableListPreference extends ListPreference {
    public int searchIconRes;
    public View.OnClickListener searchClickListener;

    public SearchableListPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View frame = holder.findViewById(android.R.id.widget_frame);
        if (!(frame instanceof ViewGroup) || this.searchClickListener == null) {
            return;
        }
        ViewGroup widgetFrame = (ViewGroup) frame;
        widgetFrame.removeAllViews();
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(this.searchIconRes);
        button.setBackground(null);
        button.setOnClickListener(this.searchClickListener);
        widgetFrame.addView(button);
        widgetFrame.setVisibility(View.VISIBLE);
    }
}
