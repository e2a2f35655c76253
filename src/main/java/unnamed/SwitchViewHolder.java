/*
 * Holds one list row in which a tap anywhere on the row flips its switch.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView titleView;
    public final SwitchCompat toggleView;

    public SwitchViewHolder(View view) {
        super(view);
        // Calling getClass throws a NullPointerException at once if the layout has no view with
        // this id.
        View findViewById = view.findViewById(android.R.id.text1);
        findViewById.getClass();
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(android.R.id.toggle);
        findViewById2.getClass();
        this.toggleView = (SwitchCompat) findViewById2;
        view.setOnClickListener(this);
        view.setFocusable(true);
        // The switch takes neither clicks nor focus, so taps reach the row's listener and each tap
        // flips the state exactly once.
        this.toggleView.setClickable(false);
        this.toggleView.setFocusable(false);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        view.getClass();
        SwitchCompat switchCompat = this.toggleView;
        // Inverts whatever checked state the switch has now; the view argument is only
        // null-checked.
        switchCompat.setChecked(!switchCompat.isChecked());
    }
}
