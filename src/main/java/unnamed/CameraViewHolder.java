/*
 * Caches the child views of one camera list row so that a RecyclerView adapter can bind each row
 * without looking views up again. The constructor finds every child by id once and keeps it in a
 * final field. Every lookup is checked for null, so a layout that lacks one of the ids fails as
 * soon as the holder is built.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.selsavo.ui.widget.FocusableCheckBox;

public final class CameraViewHolder extends RecyclerView.ViewHolder {
    public final ImageView dragHandle;
    public final TextView numberText;
    public final TextView nameText;
    public final FocusableCheckBox enabledCheckBox;
    public final LinearLayout tagsLayout;
    public final View optionsMore;

    public CameraViewHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.draggableLayout);
        // The Kotlin null check throws with this message when the inflated layout has no view with
        // this id.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.draggableLayout)");
        // The cast throws ClassCastException if the layout gives this id to a view that is not an
        // ImageView. The later casts to TextView, FocusableCheckBox and LinearLayout work the same
        // way.
        this.dragHandle = (ImageView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.camera_number);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.camera_number)");
        this.numberText = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.camera_name);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.camera_name)");
        this.nameText = (TextView) findViewById3;
        View findViewById4 = itemView.findViewById(R.id.camera_enabled);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.camera_enabled)");
        this.enabledCheckBox = (FocusableCheckBox) findViewById4;
        View findViewById5 = itemView.findViewById(R.id.tagsLayout);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.tagsLayout)");
        this.tagsLayout = (LinearLayout) findViewById5;
        View findViewById6 = itemView.findViewById(R.id.options_more);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.options_more)");
        // The options view is not cast, so the layout may use any widget type for it.
        this.optionsMore = findViewById6;
    }
}
