/*
 * Draws a pinned section header over the top of a RecyclerView list. On every draw pass it finds
 * the section item at or above the first visible row, inflates and measures a fresh header
 * carrying that section's title, and paints it at the top. When a later section row reaches the
 * header's bottom edge, the header is drawn shifted up so the incoming row pushes it out. Adapter
 * positions, the adapter's isSectionItem and the fragment's listItems must all index the same
 * items.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
   public final ArchiveRecordingsAdapter adapter;
   /**
    * Height of the most recently measured header, rewritten on each draw pass.
    */
   public int headerHeight;

   public StickyHeaderDecoration(ArchiveRecordingsAdapter adapter) {
      super();
      this.adapter = adapter;
   }

   @Override
   public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
      // The topmost laid-out child; when the list has no children nothing is drawn.
      View firstChild = parent.getChildAt(0);
      if (firstChild != null) {
         RecyclerView.ViewHolder firstHolder = parent.getChildViewHolder(firstChild);
         int position;
         if (firstHolder != null) {
            position = firstHolder.getAdapterPosition();
         } else {
            position = -1;
         }

         // getAdapterPosition returns -1 (NO_POSITION) when the holder has no current adapter
         // position, and then no header is drawn.
         if (position != -1) {
            int sectionPosition;
            // walk back to the nearest section item, falling back to the first position
            findSection: {
               sectionPosition = position;

               while (true) {
                  if (sectionPosition < 0) {
                     sectionPosition = 0;
                     break findSection;
                  }

                  if (this.adapter.isSectionItem(sectionPosition)) {
                     break;
                  }

                  --sectionPosition;
               }
            }

            // The fallback to position 0 does not guarantee a section item, so it is checked
            // again; if it is not one, no header is drawn.
            if (this.adapter.isSectionItem(sectionPosition)) {
               LayoutInflater inflater = LayoutInflater.from(parent.getContext());
               int layoutId = R.layout.archive_recordings_list_section;
               // Inflated against the parent without attaching, so the header gets layout params
               // for the measure step below.
               View header = inflater.inflate(layoutId, parent, false);
               Object item = CollectionUtils.elementAtOrNull(sectionPosition, this.adapter.fragment.listItems);
               SectionListItem section;
               if (item instanceof SectionListItem) {
                  section = (SectionListItem) item;
               } else {
                  section = null;
               }

               if (section != null) {
                  ((TextView) header.findViewById(android.R.id.text1)).setText(section.title);
               }

               // Width is EXACTLY the parent's width and height UNSPECIFIED, so after
               // getChildMeasureSpec removes padding the header takes its natural height.
               int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), 1073741824);
               int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), 0);
               int padding = parent.getPaddingLeft();
               widthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingRight() + padding, header.getLayoutParams().width);
               padding = parent.getPaddingTop();
               header.measure(widthSpec, ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingBottom() + padding, header.getLayoutParams().height));
               this.headerHeight = header.getMeasuredHeight();
               // Laid out at the origin, so its bottom equals its measured height and serves as
               // the pinned header's lower edge.
               header.layout(0, 0, header.getMeasuredWidth(), this.headerHeight);
               int headerBottom = header.getBottom();
               int childCount = parent.getChildCount();
               View nextHeader = null;

               boolean touching;
               // Finds the first child that straddles the header's bottom edge; that child decides
               // whether the header is pushed up.
               for (int i = 0; i < childCount; ++i) {
                  View child = parent.getChildAt(i);
                  int extra;
                  if (sectionPosition != i) {
                     extra = 0;
                  } else {
                     extra = 1;
                  }

                  // A section row other than the one compared against is treated as if it were
                  // header-sized, by adding the height difference to its bottom.
                  if (extra != 0) {
                     extra = 0;
                  } else {
                     RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                     if (holder != null) {
                        position = holder.getAdapterPosition();
                     } else {
                        position = -1;
                     }

                     if (this.adapter.isSectionItem(position)) {
                        extra = this.headerHeight - child.getHeight();
                     } else {
                        extra = 0;
                     }
                  }

                  int childBottom;
                  if (child.getTop() > 0) {
                     childBottom = child.getBottom() + extra;
                  } else {
                     childBottom = child.getBottom();
                  }

                  // Example: header bottom 60, child top 40 and bottom 100 gives a straddling
                  // child, so the search stops there.
                  if (childBottom > headerBottom && child.getTop() <= headerBottom) {
                     touching = true;
                  } else {
                     touching = false;
                  }

                  if (touching) {
                     nextHeader = child;
                     break;
                  }
               }

               if (nextHeader != null) {
                  RecyclerView.ViewHolder holder = parent.getChildViewHolder(nextHeader);
                  if (holder != null) {
                     position = holder.getAdapterPosition();
                  } else {
                     position = -1;
                  }

                  // Places the header's bottom on the next section's top; with that top at 30 and
                  // header height 60 it is drawn at y -30, partly off screen.
                  if (this.adapter.isSectionItem(position)) {
                     c.save();
                     c.translate((float)parent.getPaddingLeft(), (float)(nextHeader.getTop() - header.getHeight()));
                     header.draw(c);
                     c.restore();
                     return;
                  }
               }

               // No section is pushing, so the header is drawn pinned at y 0, inset by the left
               // padding.
               c.save();
               c.translate((float)parent.getPaddingLeft(), 0.0F);
               header.draw(c);
               c.restore();
            }
         }
      }
   }
}
