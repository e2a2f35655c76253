/*
 * Tints the drawable of a compound button or check-mark view, and in a second role registers
 * global layout listeners. In the TextView role, loadAttributes reads the button drawable, tint
 * list and tint mode from styled attributes and sets them straight onto the button. In the same
 * role, applyButtonTint and applyCheckMarkTint reapply the stored mTintList and mTintMode to a
 * mutated drawable when their mHas flags are set. The Activity constructor reuses the same fields
 * for other roles, and registerLayoutListener reads them back. Each method casts the fields to its
 * own role's types, so call only the methods that match the constructor used.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class ButtonTintHelper {
    public final View mView;
    /**
     * Holds a PorterDuff.Mode in the tint role, or the global layout listener in the listener
     * role.
     */
    public Object mTintMode;
    /**
     * Holds a ColorStateList in the tint role, or the Activity in the listener role.
     */
    public Object mTintList;
    public boolean mHasTintList;
    public boolean mHasTintMode;
    public boolean mEnabled;

    public ButtonTintHelper(final TextView compoundButton) {
        this.mTintList = null;
        this.mTintMode = null;
        this.mHasTintList = false;
        this.mHasTintMode = false;
        this.mView = (View)compoundButton;
    }

    /**
     * The listener is also stored as mView, so it must be a View. The flags start false, meaning
     * registration has not happened yet.
     */
    public ButtonTintHelper(final Activity activity, final LayoutListener layoutListener, final LayoutListener globalListener) {
        this.mTintList = activity;
        this.mView = (View)layoutListener;
        this.mTintMode = globalListener;
    }

    /**
     * Attribute indices 0 to 3 index into StyleableIds.COMPOUND_BUTTON. The values are set on the
     * button directly and are not stored in this helper's tint fields.
     */
    public final void loadAttributes(final AttributeSet set, final int n) {
        final CompoundButton compoundButton = (CompoundButton)this.mView;
        final Context context = compoundButton.getContext();
        final int[] attrs = StyleableIds.COMPOUND_BUTTON;
        final StyledAttributes styledAttributes = StyledAttributes.obtain(n, 0, context, set, attrs);
        final TypedArray obtainStyledAttributes = (TypedArray)styledAttributes.array;
        ViewCompat.saveAttributeDataForStyleable(compoundButton, compoundButton.getContext(), attrs, set, (TypedArray)styledAttributes.array, n);
        try {
            setDrawable: {
                // The drawable at index 1 wins when it resolves. If it is absent, zero or its
                // resource is not found, index 0 is tried instead.
                if (obtainStyledAttributes.hasValue(1)) {
                    final int resourceId = obtainStyledAttributes.getResourceId(1, 0);
                    if (resourceId != 0) {
                        try {
                            compoundButton.setButtonDrawable(ResultUtils.getDrawable(compoundButton.getContext(), resourceId));
                            break setDrawable;
                        }
                        catch (Resources.NotFoundException ex) {
                            // fall back to the drawable in attribute 0
                        }
                    }
                }
                if (obtainStyledAttributes.hasValue(0)) {
                    final int resourceId = obtainStyledAttributes.getResourceId(0, 0);
                    if (resourceId != 0) {
                        compoundButton.setButtonDrawable(ResultUtils.getDrawable(compoundButton.getContext(), resourceId));
                    }
                }
            }
            if (obtainStyledAttributes.hasValue(2)) {
                compoundButton.setButtonTintList(styledAttributes.getColorStateList(2));
            }
            if (obtainStyledAttributes.hasValue(3)) {
                compoundButton.setButtonTintMode(TintModeConverter.parseTintMode(obtainStyledAttributes.getInt(3, -1), null));
            }
        }
        finally {
            // Recycled in finally so the typed array is released even when a drawable lookup or a
            // setter throws.
            styledAttributes.recycle();
        }
    }

    public final void applyButtonTint() {
        final CompoundButton compoundButton = (CompoundButton)this.mView;
        final Drawable buttonDrawable = compoundButton.getButtonDrawable();
        if (buttonDrawable != null && (this.mHasTintList || this.mHasTintMode)) {
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            final Drawable mutate = buttonDrawable.mutate();
            if (this.mHasTintList) {
                mutate.setTintList((ColorStateList)this.mTintList);
            }
            if (this.mHasTintMode) {
                mutate.setTintMode((PorterDuff.Mode)this.mTintMode);
            }
            // Copying the view's drawable state lets a stateful tint list show the color for the
            // current state at once.
            if (mutate.isStateful()) {
                mutate.setState(compoundButton.getDrawableState());
            }
            compoundButton.setButtonDrawable(mutate);
        }
    }

    public final void applyCheckMarkTint() {
        // Follows the same steps as applyButtonTint, applied to a CheckMarkView's check-mark
        // drawable.
        final CheckMarkView checkMarkView = (CheckMarkView)this.mView;
        final Drawable checkMarkDrawable = checkMarkView.getCheckMarkDrawable();
        if (checkMarkDrawable != null && (this.mHasTintList || this.mHasTintMode)) {
            final Drawable mutate = checkMarkDrawable.mutate();
            if (this.mHasTintList) {
                mutate.setTintList((ColorStateList)this.mTintList);
            }
            if (this.mHasTintMode) {
                mutate.setTintMode((PorterDuff.Mode)this.mTintMode);
            }
            if (mutate.isStateful()) {
                mutate.setState(checkMarkView.getDrawableState());
            }
            checkMarkView.setCheckMarkDrawable(mutate);
        }
    }

    public final void registerLayoutListener() {
        final LayoutListener layoutListener = (LayoutListener)this.mTintMode;
        // in this mode the same flag records that the listeners were registered
        if (!this.mHasTintList) {
            final Activity activity = (Activity)this.mTintList;
            ViewTreeObserver viewTreeObserver2 = null;
            // The decor view listener is added only when the activity, its window and its decor
            // view all exist. Otherwise this step is skipped silently.
            if (activity != null) {
                final Window window = activity.getWindow();
                View decorView;
                ViewTreeObserver viewTreeObserver;
                if (window != null && (decorView = window.getDecorView()) != null) {
                    viewTreeObserver = decorView.getViewTreeObserver();
                }
                else {
                    viewTreeObserver = null;
                }
                if (viewTreeObserver != null) {
                    viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
                }
            }
            final LayoutListener layoutListener2 = (LayoutListener)this.mView;
            final LayoutHelper layoutHelper = ServiceConstants.instance.layoutHelper;
            final WeakGlobalLayoutListener weakGlobalLayoutListener = new WeakGlobalLayoutListener(layoutListener2, layoutListener);
            // The weak reference may already be cleared, and an observer that is no longer alive
            // is not used.
            final View target = (View)((WeakReference)weakGlobalLayoutListener.viewRef).get();
            if (target != null) {
                final ViewTreeObserver observer = target.getViewTreeObserver();
                if (observer != null && observer.isAlive()) {
                    viewTreeObserver2 = observer;
                }
            }
            if (viewTreeObserver2 != null) {
                weakGlobalLayoutListener.attachTo(viewTreeObserver2);
            }
            // Set even when neither listener was attached, so a later call will not retry.
            this.mHasTintList = true;
        }
    }
}
