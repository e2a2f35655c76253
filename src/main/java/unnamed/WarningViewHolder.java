package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;

/** One warning row of the background recording list (fragment_background_list_warning). */
public final class WarningViewHolder extends RecyclerView.ViewHolder {
    public final TextView messageText;

    public WarningViewHolder(View view) {
        super(view);
        this.messageText = view.findViewById(R.id.bg_warning);
    }
}
