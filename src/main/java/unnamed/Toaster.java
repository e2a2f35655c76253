package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with an icon on a coloured, rounded background, in the look TextSettings holds.
 * duration 0 is short; any other value is long.
 */
public final class Toaster {
    private Toaster() {
    }

    public static Toast makeText(Context context, CharSequence text, Drawable icon, int backgroundColor, int textColor, int duration) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        if (icon != null && TextSettings.enabled) {
            ImageView iconView = new ImageView(context);
            int size = (int) (24 * density);
            iconView.setImageDrawable(icon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(pad);
            layout.addView(iconView, params);
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSettings.textSize);
        int style = TextSettings.fakeBold ? Typeface.BOLD : TextSettings.textStyle;
        textView.setTypeface(TextSettings.typeface, style);
        layout.addView(textView);
        Toast toast = new Toast(context);
        toast.setDuration(duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.setView(layout);
        return toast;
    }
}
