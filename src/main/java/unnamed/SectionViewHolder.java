package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Section title row of the events list; SectionDividerDecoration reads startsSection/endsSection. */
public final class SectionViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public boolean startsSection;
    public boolean endsSection;

    public SectionViewHolder(View view) {
        super(view);
        titleView = view.findViewById(android.R.id.text1);
    }
}
