/*
 * List preference whose bound row restyles its summary text with the medium text appearance and a
 * color state list, so the summary tint follows the row's enabled state.
 */
package unnamed;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import androidx.preference.ListPreference;
import android.view.View;
import android.widget.TextView;

import com.dalralix.dvr.R;

public final class ColoredSummaryListPreference
  extends ListPreference
{
  public ColoredSummaryListPreference(Context context)
  {
    super(context);
  }
  
  @Override
  public void onBindViewHolder(PreferenceViewHolder holder) {
    View view = holder.itemView;
    // Binding through the super call first lets the lookup below find the bound summary view, and
    // the styling set afterwards is applied on top of the default binding.
    super.onBindViewHolder(holder);
    TextView summary = (TextView) view.findViewById(android.R.id.summary);
    if (summary != null)
    {
      // Accent color while enabled, gray otherwise
      summary.setTextAppearance(android.R.style.TextAppearance_Medium);
      // State sets are matched in order: the first matches enabled rows, and the empty set matches
      // every other state. The 0 passed to the helper is the fallback color if the accent
      // attribute cannot be read from the theme.
      summary.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_enabled }, new int[0] }, new int[] { CameraUtils3.getThemeColorOrDefault(getContext(), R.attr.colorAccent, 0), Color.GRAY }));
    }
  }
}
