/*
 * Builds the display options for a tap-target prompt attached to a fragment. The constructor first
 * sets hard-coded defaults and drawing helpers, and scales default sizes by screen density. It
 * then overrides each value from the style referenced by the theme attribute
 * MaterialTapTargetPromptTheme, keeping the default wherever that style leaves an index unset.
 * Finally it looks up an optional overlay view and the parent of the activity content view.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import com.dalralix.dvr.R;

public final class PromptOptions
	extends ChartItem
{
	public PromptOptions(androidx.fragment.app.k fragment)
	{
		super();
		FrigateConfig config = new FrigateConfig(fragment);
		this.width = -1;
		this.height = -1275068417;
		this.backgroundColor = -197176907;
		this.textColor = -1;
		this.enabled = true;
		this.selected = true;
		this.tintMode = PorterDuff.Mode.MULTIPLY;
		this.expanded = true;
		this.strokeColor = 8388611;
		this.fillColor = 8388611;
		// Each bundle gets its own anti-aliased Paint and fresh point, rect and path objects.
		PromptBackground background = new PromptBackground();
		(background.paint = new Paint()).setAntiAlias(true);
		background.center = new PointF();
		background.origin = new PointF();
		background.path = new Path();
		this.paintBundle = background;
		PromptFocal focal = new PromptFocal();
		(focal.paint = new Paint()).setAntiAlias(true);
		focal.position = new PointF();
		focal.bounds = new RectF();
		focal.path = new Path();
		this.textPaintBundle = focal;
		PromptCircle circle = new PromptCircle();
		circle.bounds = new RectF();
		this.animationState = circle;
		this.style = config;
		// Defaults are given in dp and converted to pixels; at density 2.0 the radius becomes 88
		// px and the two offsets 44 and 36 px.
		float density = fragment.getResources().getDisplayMetrics().density;
		this.radius = density * 44.0f;
		this.offsetX = density * 22.0f;
		this.offsetY = density * 18.0f;
		this.scaleX = density * 400.0f;
		this.scaleY = density * 40.0f;
		this.alpha = density * 20.0f;
		this.elevation = density * 16.0f;
		TypedValue typedValue = new TypedValue();
		fragment.requireActivity().getTheme().resolveAttribute(R.attr.MaterialTapTargetPromptTheme, typedValue, true);
		int[] attrs = ThemeAttrIds2.attrIds;
		// Indices below are positions in ThemeAttrIds2.attrIds, not attribute ids; each getter
		// falls back to the value already in the field.
		TypedArray a = fragment.requireActivity().obtainStyledAttributes(typedValue.resourceId, attrs);
		this.width = a.getColor(14, this.width);
		this.height = a.getColor(20, this.height);
		this.title = a.getString(13);
		this.subtitle = a.getString(19);
		this.backgroundColor = a.getColor(2, this.backgroundColor);
		this.textColor = a.getColor(6, this.textColor);
		this.radius = a.getDimension(7, this.radius);
		this.offsetX = a.getDimension(16, this.offsetX);
		this.offsetY = a.getDimension(22, this.offsetY);
		this.scaleX = a.getDimension(12, this.scaleX);
		this.scaleY = a.getDimension(26, this.scaleY);
		this.alpha = a.getDimension(8, this.alpha);
		this.elevation = a.getDimension(27, this.elevation);
		this.enabled = a.getBoolean(0, this.enabled);
		this.selected = a.getBoolean(1, this.selected);
		this.animating = a.getBoolean(4, this.animating);
		this.clipped = a.getBoolean(3, this.clipped);
		this.position = a.getInt(17, this.position);
		this.textAlign = a.getInt(23, this.textAlign);
		String typefaceFamily = a.getString(15);
		// The title typeface combines the style at index 18 with position just read at index 17
		// and the family at index 15; the subtitle uses indices 24, 23 and 21 the same way.
		this.titleTypeface = ByteUtils3.resolveTypeface(a.getInt(18, 0), this.position, typefaceFamily);
		String subtitleFamily = a.getString(21);
		this.subtitleTypeface = ByteUtils3.resolveTypeface(a.getInt(24, 0), this.textAlign, subtitleFamily);
		this.label = a.getString(5);
		a.getColor(9, this.backgroundColor);
		a.getColorStateList(10);
		// Unlisted values, including -1 when the attribute is absent, keep the current tint mode,
		// MULTIPLY from the defaults above.
		int tintModeValue = a.getInt(11, -1);
		PorterDuff.Mode defaultMode = this.tintMode;
		PorterDuff.Mode mode;
		if (tintModeValue != 3) {
			if (tintModeValue != 5) {
				if (tintModeValue != 9) {
					switch(tintModeValue) {
						default:
							mode = defaultMode;
							break;
						case 16:
							PorterDuff.Mode addMode = PorterDuff.Mode.ADD;
							mode = addMode;
							break;
						case 15:
							mode = PorterDuff.Mode.SCREEN;
							break;
						case 14:
							mode = PorterDuff.Mode.MULTIPLY;
							break;
					}
				} else {
					mode = PorterDuff.Mode.SRC_ATOP;
				}
			} else {
				mode = PorterDuff.Mode.SRC_IN;
			}
		} else {
			mode = PorterDuff.Mode.SRC_OVER;
		}
		this.tintMode = mode;
		// The resource id is read before recycle because the TypedArray must not be used
		// afterwards.
		int viewResId = a.getResourceId(25, 0);
		a.recycle();
		if (viewResId != 0)
		{
			this.overlayView = fragment.getView().findViewById(viewResId);
			// visible is set only when the referenced view exists in the fragment's view.
			if (this.overlayView != null) {
				this.visible = true;
			}
		}
		View contentView = fragment.getView().findViewById(android.R.id.content);
		if (contentView != null)
		{
			this.targetView = (View)contentView.getParent();
		}
	}
}
