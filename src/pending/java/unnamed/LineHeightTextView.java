/*
 * Extends text-appearance handling so an appearance's line height is applied as well. This happens
 * only when the theme flag is on, and the flag defaults to true when the theme does not set it.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dalralix.dvr.R;

public final class LineHeightTextView extends StyledTextView {
  public LineHeightTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setTextAppearance(Context context, int resourceId) {
    super.setTextAppearance(context, resourceId);

    if (AuthPacketBuilder.resolveBoolean(context.getTheme(), R.attr.textAppearanceLineHeightEnabled, true)) {
      TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(resourceId, StyleableAttrs.TEXT_APPEARANCE);
      Context viewContext = this.getContext();
      int lineHeight = -1;
      // Indices into TEXT_APPEARANCE, tried in this order.
      int[] attrIndices = new int[]{2, 4};

      int i = 0;
      int length = attrIndices.length;

      // Use the first attribute that yields a non-negative line height.
      while (i < length && lineHeight < 0) {
        int index = attrIndices[i];
        lineHeight = CameraIdFinder.readAttr(viewContext, styledAttrs, index, -1);
        i++;
      }

      // Recycled before applying the result, on every path through this branch.
      styledAttrs.recycle();
      // When neither attribute gives a non-negative value, the current line height is left
      // unchanged.
      if (lineHeight >= 0) {
        this.setLineHeight(lineHeight);
      }
    }
  }
}
