/*
 * Builds a question view with a title, a subtitle and two buttons from an inflated layout, styled
 * from a DefaultLayoutPromptViewConfig. The constructor inflates the layout into itself and looks
 * up the four views, failing if any is missing. It wires each button to a QuestionButtonListener
 * tagged 0 for positive and 1 for negative. It then resolves every color, font size, border width
 * and corner radius from the config's nullable overrides, falling back to config.a() or a fixed
 * color. Button backgrounds are painted through applyButtonBackground, which builds normal and
 * pressed rounded layers with createButtonBackground.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.github.stkent.amplify.prompt.DefaultLayoutPromptViewConfig;

/**
 * Default question layout with a title, a subtitle and positive and negative buttons.
 */
public final class AmplifyPromptView extends FrameLayout {

    public QuestionPresenter listener;

    public final TextView titleView;
    public final TextView subtitleView;
    public final View positiveButton;
    public final View negativeButton;

    /**
     * Draws a rounded border by stacking two rounded rectangles: the outer one takes the stroke
     * color, the inner one the fill color. RoundRectShape takes eight radii, an x and a y for each
     * corner. The inner radius is cornerRadiusPx - strokeWidthPx so the ring keeps an even
     * thickness, for example radius 8 with stroke 2 gives an inner radius of 6.
     */
    public static LayerDrawable createButtonBackground(int fillColor, int strokeColor, int strokeWidthPx, int cornerRadiusPx) {
        final ShapeDrawable outerShapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx}, null, null));
        outerShapeDrawable.getPaint().setColor(strokeColor);
        final ShapeDrawable innerShapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{cornerRadiusPx - strokeWidthPx, cornerRadiusPx - strokeWidthPx, cornerRadiusPx - strokeWidthPx, cornerRadiusPx - strokeWidthPx, cornerRadiusPx - strokeWidthPx, cornerRadiusPx - strokeWidthPx, cornerRadiusPx - strokeWidthPx, cornerRadiusPx - strokeWidthPx}, null, null));
        innerShapeDrawable.getPaint().setColor(fillColor);
        final LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{outerShapeDrawable, innerShapeDrawable});
        // Layer 1 is the inner fill shape; insetting it by the stroke width on every side leaves
        // exactly one stroke-wide ring of the outer color visible.
        layerDrawable.setLayerInset(1, strokeWidthPx, strokeWidthPx, strokeWidthPx, strokeWidthPx);
        return layerDrawable;
    }

    /**
     * The pressed background darkens the fill by lowering its HSV value by 0.10, clamped at 0,
     * while keeping hue, saturation and alpha. For example, a value of 0.50 becomes 0.40 and a
     * value of 0.05 becomes 0.
     */
    public static void applyButtonBackground(final View buttonView, int fillColor, int strokeColor, int strokeWidthPx, int cornerRadiusPx) {
        final LayerDrawable normalDrawable = createButtonBackground(fillColor, strokeColor, strokeWidthPx, cornerRadiusPx);
        final float[] hsvFillColor = new float[3];
        Color.colorToHSV(fillColor, hsvFillColor);
        final LayerDrawable pressedDrawable = createButtonBackground(Color.HSVToColor(Color.alpha(fillColor), new float[]{hsvFillColor[0], hsvFillColor[1], Math.max(hsvFillColor[2] - 0.10f, 0f)}), strokeColor, strokeWidthPx, cornerRadiusPx);
        final StateListDrawable stateListDrawable = new StateListDrawable();
        // Pressed is added before enabled because StateListDrawable uses the first matching entry,
        // and a pressed button is also enabled.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        buttonView.setBackground(stateListDrawable);
    }

    public AmplifyPromptView(final Context context, final DefaultLayoutPromptViewConfig promptViewConfig) {
        super(context);
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.default_question_view, this, true);

        final TextView titleView = (TextView) findViewById(R.id.amplify_title_text_view);
        final View positiveButton = findViewById(R.id.amplify_positive_button);
        final View negativeButton = findViewById(R.id.amplify_negative_button);
        // The subtitle is looked up separately and checked only after the click listeners are
        // attached.
        if (titleView == null || positiveButton == null || negativeButton == null) {
            Preconditions.fail("Provided layout does not include views with required ids.");
            throw null;
        }
        this.titleView = titleView;
        this.subtitleView = (TextView)findViewById(R.id.amplify_subtitle_text_view);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;

        // The byte tag tells QuestionButtonListener which button fired: 0 for positive, 1 for
        // negative.
        this.positiveButton.setOnClickListener(new QuestionButtonListener(this, (byte) 0));
        this.negativeButton.setOnClickListener(new QuestionButtonListener(this, (byte) 1));

        if (this.subtitleView == null) {
            Preconditions.fail("Provided layout does not include views with required ids.");
            throw null;
        }

        // CUSTOMIZATIONS

        final Integer primaryColorOverride = promptViewConfig.Y;

        // Background color
        final Integer backgroundColorOverride = promptViewConfig.Y;
        // The primary and background overrides are both read from field Y. When it is null the
        // background falls back to -12821866, the same fixed color used below for positive text
        // and negative fill.
        setBackgroundColor((backgroundColorOverride != null) ? backgroundColorOverride : -12821866);

        // Title text color
        final Integer titleTextColorOverride = promptViewConfig.Z;
        // The title color comes from Z when set, otherwise from config.a().
        titleView.setTextColor((titleTextColorOverride != null) ? titleTextColorOverride : promptViewConfig.a());

        // Title subtext color
        final Integer titleSubtextColorOverride = promptViewConfig.F0;
        subtitleView.setTextColor((titleSubtextColorOverride != null) ? titleSubtextColorOverride : promptViewConfig.a());

        // Positive button text color
        final Integer positiveButtonTextColorOverride = promptViewConfig.G0;
        final int positiveTextColor = (primaryColorOverride != null)
                ? primaryColorOverride
                : -12821866;

        // Positive text color resolves in the order G0, then the primary override Y, then
        // -12821866.
        final int theOrOverride = (positiveButtonTextColorOverride != null) ? positiveButtonTextColorOverride : positiveTextColor;

        if (positiveButton instanceof TextView) {
            ((TextView) positiveButton).setTextColor(theOrOverride);
        }

        // Negative button text color
        final Integer negativeButtonTextColorOverride = promptViewConfig.J0;
        // Negative text color is J0 when set, otherwise config.a(); buttons that are not TextViews
        // get no text color.
        final int negativeTextColor = (negativeButtonTextColorOverride != null) ? negativeButtonTextColorOverride : promptViewConfig.a();
        if (negativeButton instanceof TextView) {
            ((TextView) negativeButton).setTextColor(negativeTextColor);
        }

        // Font size
        final Integer fontSizeOverride = promptViewConfig.M0;
        // Font size is applied in raw pixels only when M0 is set, to the title, the subtitle and
        // any button that is a TextView; otherwise the layout's sizes stay.
        if (fontSizeOverride != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeOverride);

            if (positiveButton instanceof TextView) {
                ((TextView) positiveButton).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeOverride);
            }

            if (negativeButton instanceof TextView) {
                ((TextView) negativeButton).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeOverride);
            }

            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeOverride);
        }

        // Border Width
        final Integer borderWidthOverride = promptViewConfig.N0;

        // Corner Radius
        final Integer cornerRadiusOverride = promptViewConfig.O0;

        // Scale border width or use provided values
        final int scaledDensity = context.getResources().getDisplayMetrics().densityDpi;
        // densityDpi / 160 converts dp to pixels, 160 dpi being Android's baseline density; at 480
        // dpi the scale is 3.0.
        final float scale = scaledDensity / 160.0F;

        // The default border is 1dp rounded to whole pixels and never below 1. At 120 dpi, 0.75
        // rounds to 1; at 480 dpi it is 3.
        final int borderWidthPx = Math.max(1, Math.round(1.0F * scale));
        // The N0 and O0 overrides are used as pixel values without density scaling, and the corner
        // radius defaults to 0, giving square corners.
        final int borderWidthPxOverride = (borderWidthOverride != null) ? borderWidthOverride : borderWidthPx;
        final int cornerRadiusPx = (cornerRadiusOverride != null)
                ? cornerRadiusOverride
                : 0;

        final Integer positiveButtonColorOverride = promptViewConfig.H0;
        // Positive fill and border colors are H0 and I0 when set, otherwise each falls back to
        // config.a().
        final int buttonFillColor = positiveButtonColorOverride != null ? positiveButtonColorOverride : promptViewConfig.a();

        final Integer positiveButtonBorderColorOverride = promptViewConfig.I0;
        final int positiveButtonBorderColor = positiveButtonBorderColorOverride != null ? positiveButtonBorderColorOverride : promptViewConfig.a();

        applyButtonBackground(positiveButton, buttonFillColor, positiveButtonBorderColor, borderWidthPxOverride, cornerRadiusPx);

        final Integer negativeButtonColorOverride = promptViewConfig.K0;
        // Negative fill resolves in the order K0, then Y, then -12821866, while its border is L0
        // or config.a().
        final int negativeDefault = (primaryColorOverride != null) ? primaryColorOverride : -12821866;

        final int negativeButtonFillColor = (negativeButtonColorOverride != null) ? negativeButtonColorOverride : negativeDefault;

        final Integer negativeButtonBorderColorOverride = promptViewConfig.L0;
        final int negativeButtonBorderColor = negativeButtonBorderColorOverride != null ? negativeButtonBorderColorOverride : promptViewConfig.a();

        applyButtonBackground(negativeButton, negativeButtonFillColor, negativeButtonBorderColor, borderWidthPxOverride, cornerRadiusPx);
    }

    /**
     * Only a TextView receives the text; any other view is left unchanged.
     */
    public static void setViewText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

}
