/*
 * RatingBar styled through the app's ratingBarStyle attribute, whose star drawables are set up by
 * a ValueAnimator2 helper in mode 1. When the helper holds a tile bitmap, onMeasure sets the width
 * to fit that many tiles while keeping the measured height.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import com.dalralix.dvr.R;

public final class StarRatingBar extends RatingBar {
    public final ValueAnimator2 drawableHelper;

    public StarRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.ratingBarStyle);
        // The theme check runs before the helper reads the attributes.
        ViewHelper.checkTheme(this.getContext(), this);
        this.drawableHelper = new ValueAnimator2(this, (byte) 1);
        this.drawableHelper.initDrawables(attrs, R.attr.ratingBarStyle);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Bitmap sampleTile = (Bitmap) this.drawableHelper.secondary;
        // With no tile bitmap, the superclass measurement stands; a 24-pixel tile with 5 stars
        // asks for 120 pixels, limited by widthMeasureSpec.
        if (sampleTile != null) {
            // Width follows the tiled star bitmap rather than the drawable's bounds
            this.setMeasuredDimension(View.resolveSizeAndState(sampleTile.getWidth() * this.getNumStars(), widthMeasureSpec, 0), this.getMeasuredHeight());
        }

    }
}
