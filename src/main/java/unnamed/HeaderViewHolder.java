package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Scanner list group header: the host address split after its first dot into prefix and suffix. */
public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView prefixText;
    public final TextView suffixText;

    public HeaderViewHolder(View view) {
        super(view);
        prefixText = view.findViewById(android.R.id.text1);
        suffixText = view.findViewById(android.R.id.text2);
    }
}
