package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Scanner list row of a found camera: its name, vendor/model/port details, and whether it is selected for adding. */
public final class ScannerItem extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final TextView detailsText;
    public final CheckBox checkBox;

    public ScannerItem(View view) {
        super(view);
        nameText = view.findViewById(android.R.id.text1);
        detailsText = view.findViewById(android.R.id.text2);
        checkBox = view.findViewById(android.R.id.checkbox);
    }
}
