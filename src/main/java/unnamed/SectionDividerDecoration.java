/*
 * Reserves space below RecyclerView children that close a section, and draws a divider drawable
 * there. getItemOffsets and onDraw ask the same predicate for each child, so the space reserved
 * and the divider painted stay in step. Type 0 uses shouldDrawDividerBelow and any other type uses
 * shouldDrawDividerBelowSection, which applies the same test. The divider and its height are
 * public fields set from outside. drawLast, true by default, decides whether the last attached
 * child also gets a divider.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SectionDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * While this is null nothing is drawn, but getItemOffsets still reserves dividerHeight.
     */
    public Drawable divider;
    /**
     * Used both as the bottom offset and as the drawn height; it is zero until set.
     */
    public int dividerHeight;
    public final byte type;
    public final Object sectionListener;
    public boolean drawLast;

    public SectionDividerDecoration(Object owner, byte b) {
        this.type = b;
        this.sectionListener = owner;
        this.drawLast = true;
    }

    @Override
    public final void getItemOffsets(Rect dev, View source, RecyclerView root, RecyclerView.State baseState) {
        switch (this.type) {
            case 0:
                // Only the bottom offset is changed.
                if (this.shouldDrawDividerBelow(source, root)) {
                    dev.bottom = this.dividerHeight;
                }
                return;
            default:
                if (this.shouldDrawDividerBelowSection(source, root)) {
                    dev.bottom = this.dividerHeight;
                }
                return;
        }
    }

    @Override
    public final void onDraw(Canvas v, RecyclerView recyclerView, RecyclerView.State recyclerState) {
        switch (this.type) {
            case 0:
                if (this.divider != null) {
                    // Each divider spans the full RecyclerView width, starting at the child's
                    // bottom: its y, which includes translation, plus its height. For example, y
                    // 100 and height 48 give bounds from 148 to 148 + dividerHeight.
                    int n = recyclerView.getChildCount();
                    int n2 = recyclerView.getWidth();
                    int n3 = 0;
                    while (n3 < n) {
                        View child = recyclerView.getChildAt(n3);
                        if (this.shouldDrawDividerBelow(child, recyclerView)) {
                            int n4 = (int) child.getY();
                            int n5 = child.getHeight() + n4;
                            this.divider.setBounds(0, n5, n2, this.dividerHeight + n5);
                            this.divider.draw(v);
                        }
                        ++n3;
                    }
                }
                return;
            default:
                if (this.divider != null) {
                    // Identical drawing to type 0, driven by shouldDrawDividerBelowSection.
                    int n = recyclerView.getChildCount();
                    int n2 = recyclerView.getWidth();
                    int n3 = 0;
                    while (n3 < n) {
                        View child = recyclerView.getChildAt(n3);
                        if (this.shouldDrawDividerBelowSection(child, recyclerView)) {
                            int n4 = (int) child.getY();
                            int n5 = child.getHeight() + n4;
                            this.divider.setBounds(0, n5, n2, this.dividerHeight + n5);
                            this.divider.draw(v);
                        }
                        ++n3;
                    }
                }
                return;
        }
    }

    // A divider goes below a child that ends a section when the next child starts one,
    // or when it is the last child and drawLast is set.
    public final boolean shouldDrawDividerBelow(View view, RecyclerView recyclerView) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder instanceof SectionViewHolder && ((SectionViewHolder) holder).endsSection) {
            boolean drawLast = this.drawLast;
            int index = recyclerView.indexOfChild(view);
            // Positions are counted among attached children, so the last attached child counts as
            // last even if the adapter has more items.
            if (index >= recyclerView.getChildCount() - 1) {
                return drawLast;
            }
            RecyclerView.ViewHolder next = recyclerView.getChildViewHolder(recyclerView.getChildAt(index + 1));
            if (next instanceof SectionViewHolder && ((SectionViewHolder) next).startsSection) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as shouldDrawDividerBelow: the child's holder must end a section, and the next
     * attached child's holder must start one, or drawLast decides for the last child.
     */
    public final boolean shouldDrawDividerBelowSection(View view, RecyclerView recyclerView) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder instanceof SectionViewHolder && ((SectionViewHolder) holder).endsSection) {
            boolean drawLast = this.drawLast;
            int index = recyclerView.indexOfChild(view);
            if (index >= recyclerView.getChildCount() - 1) {
                return drawLast;
            }
            RecyclerView.ViewHolder next = recyclerView.getChildViewHolder(recyclerView.getChildAt(index + 1));
            if (next instanceof SectionViewHolder && ((SectionViewHolder) next).startsSection) {
                return true;
            }
        }
        return false;
    }
}
