/*
 * Supplies the page-dot indicator for an app-intro screen by inflating a PageIndicatorView and
 * driving it through the IndicatorController callbacks. newInstance must run first, because it
 * stores the inflated view in data and sets a thin-worm animation lasting 100 ms. initialize and
 * selectPosition then read that stored view. The selected and unselected colors are kept in
 * columns and rows.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.dalralix.dvr.R;
import com.github.appintro.indicator.IndicatorController;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import kotlin.jvm.internal.Intrinsics;

public final class ComplexBuffer implements IndicatorController
{
    /**
     * Holds the selected indicator color, written by setSelectedIndicatorColor and read back by
     * getSelectedIndicatorColor.
     */
    public int columns;
    /**
     * Byte tag given at construction, and only the value 5 changes anything in the constructor.
     */
    public final byte type;
    /**
     * Holds the PageIndicatorView once newInstance has stored it, and is null before that.
     */
    public Object data;
    /**
     * Holds the unselected indicator color, written and read through the unselected-color
     * accessors.
     */
    public int rows;
    
    public ComplexBuffer(final byte type) {
        this.type = type;
        // Only tag 5 sets both colors explicitly to zero, and any other tag leaves the fields at
        // their Java defaults.
        switch (type) {
            case 5: {
                this.columns = 0;
                this.rows = 0;
                break;
            }
        }
    }
    @Override
    public final int getSelectedIndicatorColor() {
        return this.columns;
    }
    
    @Override
    public final int getUnselectedIndicatorColor() {
        return this.rows;
    }
    
    @Override
    public final void initialize(final int n) {
        final PageIndicatorView pageIndicatorView = (PageIndicatorView)this.data;
        if (pageIndicatorView != null) {
            // Sets the dot count and then selects the first page, so initialize(4) gives four dots
            // with dot 0 selected.
            pageIndicatorView.setCount(n);
            this.selectPosition(0);
            return;
        }
        // Reached when this runs before newInstance: Kotlin's helper throws, so the throw null
        // after it is never executed.
        Intrinsics.throwUninitializedPropertyAccessException("pageView");
        throw null;
    }
    
    @Override
    public final View newInstance(final Context context) {
        final View view = View.inflate(context, R.layout.intro_layout2_indicator, null);
        final PageIndicatorView pageIndicatorView = (PageIndicatorView)view;
        this.data = pageIndicatorView;
        pageIndicatorView.setAnimationType(AnimationType.THIN_WORM);
        // Each later setter re-reads data and checks it for null, failing with the same
        // uninitialized-property error as the other methods.
        final PageIndicatorView view2 = (PageIndicatorView)this.data;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pageView");
            throw null;
        }
        view2.setInteractiveAnimation(true);
        final PageIndicatorView view3 = (PageIndicatorView)this.data;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pageView");
            throw null;
        }
        view3.setAnimationDuration(100L);
        final PageIndicatorView view4 = (PageIndicatorView)this.data;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pageView");
            throw null;
        }
        return view4;
    }
    
    @Override
    public final void selectPosition(final int n) {
        final PageIndicatorView pageIndicatorView = (PageIndicatorView)this.data;
        if (pageIndicatorView != null) {
            // Selects dot n, and like initialize it needs newInstance to have stored the view
            // first.
            pageIndicatorView.setSelection(n);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pageView");
        throw null;
    }
    
    @Override
    public final void setSelectedIndicatorColor(final int n) {
        this.columns = n;
    }
    
    @Override
    public final void setUnselectedIndicatorColor(final int n) {
        this.rows = n;
    }
    
}
