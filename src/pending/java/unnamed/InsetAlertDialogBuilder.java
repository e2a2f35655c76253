/*
 * Builds alert dialogs with a Material-styled, inset background. The constructor resolves the
 * dialog theme overlay and reads four background insets and a background color from the
 * alertDialogStyle attributes. It then prepares a ColorTarget shape with that fill and the theme's
 * dialog corner radius. create wraps the shape in an InsetDrawable used as the window background
 * and installs an InsetTouchListener with the same insets. Most setters forward to the superclass
 * and return this builder for chaining, while a few write to params directly.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.dalralix.dvr.R;

public final class InsetAlertDialogBuilder extends AlertDialogHolder {
    /**
     * Pixel insets whose left and right sides are already swapped for right-to-left layouts.
     */
    public final Rect insets;
    public final ColorTarget backgroundShape;

    public InsetAlertDialogBuilder(Context context, int themeResId) {
        TypedValue tv = AuthPacketBuilder.resolveThemeAttr(context, R.attr.materialAlertDialogTheme);
        // Zero means the attribute is not set, and then no overlay context is wrapped around the
        // themed context.
        int overlayTheme = tv == null ? 0 : tv.data;
        Context themedContext = CameraUtil.createThemedContextWithOverlays(R.attr.alertDialogStyle,
                R.style.MaterialAlertDialog_MaterialComponents, context, null, new int[0]);
        if (overlayTheme != 0) {
            themedContext = new ThemedContext(themedContext, overlayTheme);
        }
        // The attribute is resolved again from the caller's context, not the themed one, to get
        // the theme passed to the superclass when themeResId is 0.
        TypedValue tv2 = AuthPacketBuilder.resolveThemeAttr(context, R.attr.materialAlertDialogTheme);
        // A nonzero themeResId from the caller takes precedence over the resolved theme.
        super(themedContext, themeResId != 0 ? themeResId : (tv2 == null ? 0 : tv2.data));
        Context dialogContext = this.getContext();
        Resources.Theme theme = dialogContext.getTheme();
        int[] textAppearanceAttrs = new int[0];
        // Checks the dialog context's theme against the component style before any attributes are
        // read.
        CoreUtils2.checkComponentTheme(dialogContext, null, R.attr.alertDialogStyle,
                R.style.MaterialAlertDialog_MaterialComponents);
        int[] dialogAttrs = StyleableAttrs.MATERIAL_ALERT_DIALOG;
        CoreUtils2.checkTextAppearance(dialogContext, null, dialogAttrs, R.attr.alertDialogStyle,
                R.style.MaterialAlertDialog_MaterialComponents, textAppearanceAttrs);
        TypedArray attributes = dialogContext.obtainStyledAttributes(null, dialogAttrs, R.attr.alertDialogStyle,
                R.style.MaterialAlertDialog_MaterialComponents);
        // Attribute indexes 2, 3, 1 and 0 give start, top, end and bottom, each falling back to
        // its Material dimension resource.
        int insetStart = attributes.getDimensionPixelSize(2,
                dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int insetTop = attributes.getDimensionPixelSize(3,
                dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int insetEnd = attributes.getDimensionPixelSize(1,
                dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int insetBottom = attributes.getDimensionPixelSize(0,
                dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        attributes.recycle();
        int left;
        int right;
        // Direction 1 is right-to-left, where start maps to the right: an insetStart of 24 gives
        // right = 24 and left = insetEnd.
        if (dialogContext.getResources().getConfiguration().getLayoutDirection() == 1) {
            left = insetEnd;
            right = insetStart;
        } else {
            left = insetStart;
            right = insetEnd;
        }

        this.insets = new Rect(left, insetTop, right, insetBottom);
        // The surface color is only the fallback when the style sets no background color.
        int surfaceColor = CameraUtils3.resolveColor(dialogContext, AuthPacketBuilder.resolveColorAttr(R.attr.colorSurface,
                dialogContext, InsetAlertDialogBuilder.class.getCanonicalName()));
        TypedArray colorAttributes = dialogContext.obtainStyledAttributes(null, dialogAttrs, R.attr.alertDialogStyle,
                R.style.MaterialAlertDialog_MaterialComponents);
        // Index 4 holds the style's background color.
        int backgroundColor = colorAttributes.getColor(4, surfaceColor);
        colorAttributes.recycle();
        ColorTarget shape = new ColorTarget(dialogContext, null, R.attr.alertDialogStyle,
                R.style.MaterialAlertDialog_MaterialComponents);
        shape.initializeElevationOverlay(dialogContext);
        shape.setFillColor(ColorStateList.valueOf(backgroundColor));
        TypedValue tv4 = new TypedValue();
        theme.resolveAttribute(android.R.attr.dialogCornerRadius, tv4, true);
        float cornerRadius = tv4.getDimension(this.getContext().getResources().getDisplayMetrics());
        // The radius is applied only when the attribute resolves to a dimension of zero or more;
        // otherwise the shape keeps its default corners.
        if (tv4.type == TypedValue.TYPE_DIMENSION && cornerRadius >= 0.0F) {
            shape.setShapeAppearanceModel(shape.drawableState.shapeAppearanceModel.withCornerSize(cornerRadius));
        }

        this.backgroundShape = shape;
    }

    @Override
    public final DialogHolder create() {
        DialogHolder dialog = super.create();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        ColorTarget shape = this.backgroundShape;
        if (shape != null) {
            // Gives the shape the decor view's elevation once the window exists.
            shape.setElevation(decorView.getElevation());
        }

        // The inset drawable leaves a margin of the given size around the shape.
        window.setBackgroundDrawable(new InsetDrawable(shape, this.insets.left, this.insets.top, this.insets.right, this.insets.bottom));
        // The touch listener gets the dialog and the same insets as the background.
        decorView.setOnTouchListener(new InsetTouchListener(dialog, this.insets));
        return dialog;
    }

    /**
     * Stored straight into params; no value is returned for chaining.
     */
    @Override public final void setMessage(CharSequence text) { this.params.message = text; }
    public final void setMessageResId(int resId) { DialogParams params = this.params; params.message = params.context.getText(resId); }
    public final void setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, MultiChoiceListener listener) { super.setMultiChoiceList(items, checkedItems, listener); }
    /**
     * Despite its name, sets the negative button text with no click listener.
     */
    public final void setMessageText(String text) { super.setNegativeButton(text, null); }

    /**
     * Despite its name, sets the positive button text and listener.
     */
    public final void setMessageAndListener(String text, DialogButtonListener listener) { super.setPositiveButton(text, listener); }
    public final void setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) { super.setSingleChoiceList(items, checkedItem, listener); }

    public final void setTitleResId(int resId) {
        DialogParams params = this.params;
        params.title = params.context.getText(resId);
    }

    @Override
    public final AlertDialogHolder setIcon(Drawable icon) {
        this.params.icon = icon;
        return this;
    }

    @Override
    public final AlertDialogHolder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public final AlertDialogHolder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    /**
     * Resolves the neutral button text from a resource through the params' context.
     */
    public final void setNeutralButtonRes(int resId, DialogInterface.OnClickListener listener) {
        DialogParams params = this.params;
        params.neutralButtonText = params.context.getText(resId);
        params.neutralButtonListener = listener;
    }

    /**
     * These casts rely on the superclass setters returning this builder.
     */
    public final InsetAlertDialogBuilder withNegativeButtonRes(int resId, DialogInterface.OnClickListener listener) { return (InsetAlertDialogBuilder) super.setNegativeButton(resId, listener); }
    public final InsetAlertDialogBuilder withPositiveButtonRes(int resId, DialogInterface.OnClickListener listener) { return (InsetAlertDialogBuilder) super.setPositiveButton(resId, listener); }
    public final InsetAlertDialogBuilder withTitle(CharSequence title) { return (InsetAlertDialogBuilder) super.setTitle(title); }
    public final InsetAlertDialogBuilder withView(View view) { return (InsetAlertDialogBuilder) super.setView(view); }

    @Override
    public final AlertDialogHolder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        return (InsetAlertDialogBuilder) super.setNegativeButton(resId, listener);
    }

    @Override
    public final AlertDialogHolder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        return (InsetAlertDialogBuilder) super.setPositiveButton(resId, listener);
    }

    @Override
    public final AlertDialogHolder setTitle(CharSequence title) {
        return (InsetAlertDialogBuilder) super.setTitle(title);
    }

    @Override
    public final AlertDialogHolder setView(View view) {
        return (InsetAlertDialogBuilder) super.setView(view);
    }
}
