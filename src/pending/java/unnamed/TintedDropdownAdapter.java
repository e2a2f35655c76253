/*
 * An ArrayAdapter for a MaterialAutoCompleteTextView's dropdown that highlights rows whose text
 * equals the field's current text. updateTints derives two color lists from the field's R0 and Q0:
 * pressedTint for a ripple and selectedTint for the highlighted background. It runs only in the
 * constructor, so later changes to R0 or Q0 need another call. getView gives matching rows a
 * Q0-colored drawable, wrapped in a ripple when pressedTint exists, and gives every other row no
 * background.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.material.focus.FocusRingDrawable;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

public final class TintedDropdownAdapter extends ArrayAdapter<String> {

    public final MaterialAutoCompleteTextView textField;
    public ColorStateList pressedTint;
    public ColorStateList selectedTint;

    public TintedDropdownAdapter(MaterialAutoCompleteTextView textField, Context context, int i, String[] strArr) {
        super(context, i, strArr);
        this.textField = textField;
        updateTints();
    }

    public final void updateTints() {
        ColorStateList rippleColor = textField.R0;
        if (rippleColor != null) {
            // Takes R0's pressed color; the new list uses it when pressed and 0, fully
            // transparent, in any other state.
            int normalColor = rippleColor.getColorForState(new int[]{android.R.attr.state_pressed}, 0);
            pressedTint = new ColorStateList(
                    new int[][]{{android.R.attr.state_pressed}, {}},
                    new int[]{normalColor, 0});
        }
        else {
            pressedTint = null;
        }
        MaterialAutoCompleteTextView materialAutoCompleteTextView = textField;
        // Needs both a nonzero Q0 and a non-null R0; otherwise selectedTint is null.
        if ((materialAutoCompleteTextView.Q0 != 0) && (materialAutoCompleteTextView.R0 != null)) {

            // The negated attribute matches only when not pressed, so pressed states fall through
            // to the empty state set.
            int[] state = {
                    android.R.attr.state_selected,
                    -android.R.attr.state_pressed};
            int[] state2 = {
                    android.R.attr.state_hovered,
                    -android.R.attr.state_pressed};
            int selectedColor = ColorAlpha.withAlpha(textField.R0.getColorForState(state, 0), materialAutoCompleteTextView.Q0);
            int hoveredColor = ColorAlpha.withAlpha(textField.R0.getColorForState(state2, 0), materialAutoCompleteTextView.Q0);

            // State sets are matched in order, so selected wins over hovered, and the empty set is
            // the fallback that gives Q0 itself.
            selectedTint = new ColorStateList(new int[][]{
                    state,
                    state2,
                    new int[0]
            }, new int[]{
                    selectedColor,
                    hoveredColor,
                    materialAutoCompleteTextView.Q0
            });
        }
        else {
            selectedTint = null;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Drawable d = null;
            MaterialAutoCompleteTextView materialAutoCompleteTextView = textField;
            // Matching is by exact text, so every row equal to the field's text is highlighted,
            // and a Q0 of 0 turns highlighting off.
            if (materialAutoCompleteTextView.getText().toString().contentEquals(textView.getText()) && materialAutoCompleteTextView.Q0 != 0) {
                d = new ColorDrawable(materialAutoCompleteTextView.Q0);
                // Without pressedTint the plain Q0 drawable is used with no tint and no ripple.
                if (pressedTint != null) {
                    d.setTintList(selectedTint);
                    RippleDrawable rippleDrawable = new RippleDrawable(pressedTint, d, null);
                    // The result may be null, and only a non-null one is adjusted.
                    FocusRingDrawable focusRingDrawable = FocusRingDrawable.f(getContext(), rippleDrawable, null);
                    if (focusRingDrawable != null) {
                        focusRingDrawable.Q0.x = materialAutoCompleteTextView.L0;
                    }
                    d = rippleDrawable;
                }
            }
            // d stays null for other rows, clearing any background left on a recycled view.
            textView.setBackground(d);
        }
        return view;
    }
}
