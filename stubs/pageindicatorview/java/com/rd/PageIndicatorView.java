// Stand-in for com.rd.PageIndicatorView (PageIndicatorView library, not served by any registry): draws one dot per
// page and fills the selected one. The animation settings are kept; the change of selection is drawn at once.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rd.animation.type.AnimationType;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 3;
    private int selection;
    private int selectedColor = 0xFFFFFFFF;
    private int unselectedColor = 0x80FFFFFF;
    private AnimationType animationType = AnimationType.NONE;
    private boolean interactiveAnimation;
    private long animationDuration = 350;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        if (selection >= this.count) selection = Math.max(0, this.count - 1);
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setSelection(int position) {
        if (position < 0 || position >= count) return;
        selection = position;
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setAnimationType(AnimationType type) {
        animationType = type == null ? AnimationType.NONE : type;
    }

    public void setInteractiveAnimation(boolean interactive) {
        interactiveAnimation = interactive;
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    private float radius() {
        return 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float r = radius();
        int w = (int) (count * r * 2 + Math.max(0, count - 1) * r * 2) + getPaddingLeft() + getPaddingRight();
        int h = (int) (r * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float total = count * r * 2 + Math.max(0, count - 1) * r * 2;
        float x = (getWidth() - total) / 2 + r;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? selectedColor : unselectedColor);
            canvas.drawCircle(x, y, r, paint);
            x += r * 4;
        }
    }
}
