/*
 * Multi-token autocomplete text field that adds background tinting, compound drawable tinting, and
 * emoji key and input handling to the platform widget. The constructor reads the popup background
 * attribute, then creates the three helpers and loads their attributes from the same default style
 * attribute. Overridden setters call the platform first and then let the matching helper reapply
 * its state, so tint survives drawable and state changes. Key listeners and input connections pass
 * through the emoji helper before the platform uses them.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.MultiAutoCompleteTextView;

import com.dalralix.dvr.R;

public final class TintedAutoCompleteTextView extends MultiAutoCompleteTextView {
    public final Host backgroundHelper;
    public final CompoundHelper compoundHelper;
    public final TaggedWrapper emojiHelper;
    // android.R.attr.popupBackground
    public static final int[] POPUP_BACKGROUND_ATTRS = {16843126};

    public TintedAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.autoCompleteTextViewStyle);
        ViewHelper.initialize(getContext(), this);
        TaggedHolder obtainStyledAttributes = TaggedHolder.ofStyledAttributes(R.attr.autoCompleteTextViewStyle, 0, getContext(), attrs, POPUP_BACKGROUND_ATTRS);
        // Index 0 is the single entry in POPUP_BACKGROUND_ATTRS, and the drop-down background is
        // set only when the style or layout supplies one.
        if (((TypedArray) obtainStyledAttributes.value).hasValue(0)) {
            setDropDownBackgroundDrawable(obtainStyledAttributes.resolveDrawable(0));
        }
        // Recycled only after the drawable has been resolved, because a TypedArray must not be
        // read once it is recycled.
        obtainStyledAttributes.recycleArray();
        Host viewBackgroundHelper = new Host(this);
        this.backgroundHelper = viewBackgroundHelper;
        viewBackgroundHelper.loadAttributes(attrs, R.attr.autoCompleteTextViewStyle);
        CompoundHelper compoundDrawablesViewHelper = new CompoundHelper(this);
        this.compoundHelper = compoundDrawablesViewHelper;
        compoundDrawablesViewHelper.loadAttributes(attrs, R.attr.autoCompleteTextViewStyle);
        // Tint is applied once here, so drawables declared in the layout are tinted before any
        // later state change.
        compoundDrawablesViewHelper.applyTint();
        TaggedWrapper emojiTextViewHelper = new TaggedWrapper(this);
        this.emojiHelper = emojiTextViewHelper;
        emojiTextViewHelper.readStyleAttributes(attrs, R.attr.autoCompleteTextViewStyle);
        KeyListener keyListener = getKeyListener();
        // Number key listeners are left as they are, and every other listener is offered to the
        // emoji helper for wrapping.
        if (!(keyListener instanceof NumberKeyListener)) {
            // Focusable, clickable, long-clickable and the input type are captured first because
            // TextView.setKeyListener resets them from the new listener. They are restored right
            // after, and only when the helper returned a different listener.
            boolean isFocusable = isFocusable();
            boolean isClickable = isClickable();
            boolean isLongClickable = isLongClickable();
            int inputType = getInputType();
            KeyListener wrapKeyListener = emojiTextViewHelper.wrapKeyListener(keyListener);
            if (wrapKeyListener != keyListener) {
                super.setKeyListener(wrapKeyListener);
                setRawInputType(inputType);
                setFocusable(isFocusable);
                setClickable(isClickable);
                setLongClickable(isLongClickable);
            }
        }
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // The helpers can still be null here, because the platform constructor may call overridden
        // methods before these fields are assigned. The setters below use the same null checks.
        Host viewBackgroundHelper = this.backgroundHelper;
        if (viewBackgroundHelper != null) {
            viewBackgroundHelper.applyState();
        }
        CompoundHelper compoundDrawablesViewHelper = this.compoundHelper;
        if (compoundDrawablesViewHelper != null) {
            compoundDrawablesViewHelper.applyTint();
        }
    }

    public ColorStateList getSupportBackgroundTintList() {
        Host viewBackgroundHelper = this.backgroundHelper;
        if (viewBackgroundHelper != null) {
            return viewBackgroundHelper.getTintList();
        }
        return null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        Host viewBackgroundHelper = this.backgroundHelper;
        if (viewBackgroundHelper != null) {
            return viewBackgroundHelper.getTintMode();
        }
        return null;
    }

    public ColorStateList getSupportCompoundDrawablesTintList() {
        return this.compoundHelper.getTintList();
    }

    public PorterDuff.Mode getSupportCompoundDrawablesTintMode() {
        return this.compoundHelper.getTintMode();
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The platform connection is created first, then passed with outAttrs to
        // AppHelpers3.scanParentViews, and finally given to the emoji helper, whose returned
        // connection is the one used.
        InputConnection onCreateInputConnection = super.onCreateInputConnection(outAttrs);
        AppHelpers3.scanParentViews(outAttrs, onCreateInputConnection, this);
        return this.emojiHelper.wrapInputConnection(onCreateInputConnection, outAttrs);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        Host viewBackgroundHelper = this.backgroundHelper;
        if (viewBackgroundHelper != null) {
            // After a new background drawable the helper reapplies its tint state. A resource id
            // goes through applyBackgroundResource instead, so the helper receives the id.
            viewBackgroundHelper.applyBackground();
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        Host viewBackgroundHelper = this.backgroundHelper;
        if (viewBackgroundHelper != null) {
            viewBackgroundHelper.applyBackgroundResource(resId);
        }
    }

    @Override
    public final void setCompoundDrawables(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawables(start, top, end, bottom);
        CompoundHelper compoundDrawablesViewHelper = this.compoundHelper;
        if (compoundDrawablesViewHelper != null) {
            compoundDrawablesViewHelper.applyTint();
        }
    }

    @Override
    public final void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        CompoundHelper compoundDrawablesViewHelper = this.compoundHelper;
        if (compoundDrawablesViewHelper != null) {
            compoundDrawablesViewHelper.applyTint();
        }
    }

    @Override
    public void setDropDownBackgroundResource(int id) {
        // Loads the drawable through ResultUtils.loadDrawable with this view's context instead of
        // calling the platform resource setter.
        setDropDownBackgroundDrawable(ResultUtils.loadDrawable(getContext(), id));
    }

    public void setEmojiCompatEnabled(boolean enabled) {
        this.emojiHelper.setEnabled(enabled);
    }

    @Override
    public void setKeyListener(KeyListener keyListener) {
        // Every listener, number listeners included, goes through the emoji helper here, unlike in
        // the constructor.
        super.setKeyListener(this.emojiHelper.wrapKeyListener(keyListener));
    }

    public void setSupportBackgroundTintList(ColorStateList tint) {
        Host viewBackgroundHelper = this.backgroundHelper;
        if (viewBackgroundHelper != null) {
            viewBackgroundHelper.setTintList(tint);
        }
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        Host viewBackgroundHelper = this.backgroundHelper;
        if (viewBackgroundHelper != null) {
            viewBackgroundHelper.setTintMode(tintMode);
        }
    }

    public void setSupportCompoundDrawablesTintList(ColorStateList tint) {
        CompoundHelper compoundDrawablesViewHelper = this.compoundHelper;
        // The new tint list is stored and then applied at once, so the drawables change without
        // waiting for a state change. The mode setter below follows the same order.
        compoundDrawablesViewHelper.setTintList(tint);
        compoundDrawablesViewHelper.applyTint();
    }

    public void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode) {
        CompoundHelper compoundDrawablesViewHelper = this.compoundHelper;
        compoundDrawablesViewHelper.setTintMode(tintMode);
        compoundDrawablesViewHelper.applyTint();
    }

    @Override
    public final void setTextAppearance(Context context, int resid) {
        // The platform applies the appearance first, then the compound helper reads the same style
        // resource with the given context.
        super.setTextAppearance(context, resid);
        CompoundHelper compoundDrawablesViewHelper = this.compoundHelper;
        if (compoundDrawablesViewHelper != null) {
            compoundDrawablesViewHelper.applyTextAppearance(context, resid);
        }
    }
}
