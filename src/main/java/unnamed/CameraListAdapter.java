/*
 * A RecyclerView adapter that shows the host fragment's camera registry as rows, followed by one
 * trailing spacer item. View type 0 is a camera row, filled from its CameraEntry settings: number,
 * name, tag chips, enabled checkbox and drag handle. View type 1 is the spacer. Listener objects
 * are built once in the constructor and shared by every row, and each interactive child view
 * carries its row's view holder as its tag so the listeners can find the row. The host's
 * mCamerasRegistry must be initialized before any count, type or bind call, or Kotlin's
 * uninitialized-property exception is thrown.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.selsavo.ui.widget.FocusableCheckBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

public final class CameraListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public final ManageCamerasFragment host;
    public final LayoutInflater inflater;
    /**
     * Read here only by updateDragIcon, which picks the swap icon at half alpha when true and the
     * drag icon at full alpha when false.
     */
    public boolean swapMode;
    /**
     * These four listeners are shared by all rows; the row a listener acts on comes from the tag
     * of the view it fires on.
     */
    public final CameraMenuClickListener clickListener;
    public final CheckedChangeHandler checkListener;
    public final LongClickDispatcher longClickListener;
    public final ClickDispatcher2 optionsClickListener;

    public CameraListAdapter(ManageCamerasFragment host, LayoutInflater inflater)
    {
        super();
        // Acts as a null check: a null inflater throws NullPointerException here, before any field
        // is set.
        inflater.getClass();
        this.host = host;
        this.inflater = inflater;
        clickListener = new CameraMenuClickListener(host, (byte) 5);
        checkListener = new CheckedChangeHandler(host, this);
        longClickListener = new LongClickDispatcher(this, (byte) 1);
        optionsClickListener = new ClickDispatcher2(this, (byte) 12);
    }

    /**
     * A disabled camera dims the tags and options button to 0.3 alpha and disables the name text;
     * the number text and checkbox keep their look.
     */
    public static void setItemEnabled(boolean enabled, CameraViewHolder viewHolder)
    {
        TextView view = viewHolder.nameText;
        float alpha;
        if (enabled)
            alpha = 1.0f;
        else
            alpha = 0.3f;
        viewHolder.tagsLayout.setAlpha(alpha);
        view.setEnabled(enabled);
        view.invalidate();
        viewHolder.optionsMore.setAlpha(alpha);
    }

    // One extra item is appended after the cameras as a bottom spacer.
    @Override
    public final int getItemCount()
    {
        ArrayList list = host.mCamerasRegistry;
        if (list == null)
        {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cameras");
            return 0;
        }
        return list.size() + 1;
    }

    @Override
    public final int getItemViewType(int position)
    {
        ArrayList list = host.mCamerasRegistry;
        if (list == null)
        {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cameras");
            return 0;
        }
        // Positions below the camera count are rows and the one position equal to it is the
        // spacer; with 3 cameras, positions 0 to 2 give 0 and position 3 gives 1.
        if (list.size() > position)
            return 0;
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The spacer has nothing to bind.
        if (getItemViewType(position) == 0)
        {
            int visible = 0;
            CameraViewHolder viewHolder = (CameraViewHolder) holder;
            FocusableCheckBox box = viewHolder.enabledCheckBox;
            // The holder's adapter position, not the position argument, indexes the registry and
            // gives the one-based row number.
            int adapterPosition = viewHolder.getAdapterPosition();
            var hostFrag = host;
            ArrayList list = hostFrag.mCamerasRegistry;
            if (list == null)
            {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cameras");
                return;
            }
            Object item = list.get(adapterPosition);
            item.getClass();
            CameraEntry camera = (CameraEntry) item;
            CoreUtils.assertNotNull(camera, "Camera is null at position: " + adapterPosition);
            CameraSettings settings = camera.getCameraSettings();
            TextView numberView = viewHolder.numberText;
            Locale locale = Locale.US;
            Object[] args = new Object[1];
            args[0] = adapterPosition + 1;
            // "%2d." pads the one-based number to two characters, so adapter position 4 shows "
            // 5." and 10 shows "11.".
            numberView.setText(String.format(locale, "%2d.", Arrays.copyOf(args, 1)));
            viewHolder.nameText.setText(settings.name);
            ViewGroup tagsLayout = viewHolder.tagsLayout;
            Context context = inflater.getContext();
            // Recycled holders still hold the previous camera's chips, so they are cleared before
            // this camera's tags are added.
            tagsLayout.removeAllViews();
            context.getClass();
            boolean largeText = ActivityHelper.isLargeText(context);
            Iterator tagIterator = settings.extraUrls.iterator();
            while (tagIterator.hasNext())
            {
                String tag = (String) tagIterator.next();
                TextView tagView = new TextView(context);
                tag.getClass();
                tagView.setBackground(hostFrag.tagColorDrawable(tag));
                tagView.setText(tag);
                tagView.setTextColor(-2236963);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, largeText ? 13.0f : 12.0f);
                // 3 dp serves as horizontal padding and as left, top and bottom margin, with no
                // right margin; vertical padding is 1 dp.
                int padding = ActivityHelper.dpToPx(context, 3);
                int paddingV = ActivityHelper.dpToPx(context, 1);
                tagView.setPadding(padding, paddingV, padding, paddingV);
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ((ViewGroup.MarginLayoutParams) params).setMargins(padding, padding, 0, padding);
                tagsLayout.addView(tagView, params);
            }
            // Dragging is only offered in the unfiltered list with more than one camera.
            boolean showDrag;
            if ("*".equals(hostFrag.getSelectedTag()) && hostFrag.getSearchQuery().length() == 0)
            {
                ArrayList cameras = hostFrag.mCamerasRegistry;
                if (cameras == null)
                {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cameras");
                    return;
                }
                if (cameras.size() == 1)
                    showDrag = false;
                else
                    showDrag = true;
            }
            else
            {
                showDrag = false;
            }
            // visible is View.VISIBLE (0) and 8 is View.GONE, so a hidden handle takes no space in
            // the row.
            viewHolder.dragHandle.setVisibility(showDrag ? visible : 8);
            // setChecked notifies the checked-change listener attached in onCreateViewHolder when
            // the state changes, so that handler can run during binding.
            box.setChecked(settings.enabled);
            box.setTag(holder);
            setItemEnabled(settings.enabled, viewHolder);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Any view type other than 0 or 1 goes to Preconditions.fail with the type in its message.
        if (viewType != 0)
        {
            if (viewType == 1)
            {
                var view = new View(parent.getContext());
                // While the add-camera button menu shows (cloud not disabled) the spacer is at least
                // 100 dp tall, so the buttons don't cover the last row; else it has no minimum height.
                if (!AppComponents.get(parent.getContext()).cloudDisabled)
                {
                    Context context = parent.getContext();
                    context.getClass();
                    view.setMinimumHeight(ActivityHelper.dpToPx(context, 100));
                }
                // The spacer only takes up space and never takes focus or clicks.
                view.setFocusable(false);
                view.setClickable(false);
                return new ViewHolderImpl(view);
            }
            Preconditions.fail(MessageBuilder2.build(viewType, "Unknown view type "));
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_manage_list_item, parent, false);
        // The row root takes no focus or clicks; interaction goes through the drag handle, the
        // tagsName view, the options button and the checkbox.
        view.setFocusable(false);
        view.setClickable(false);
        CameraViewHolder viewHolder = new CameraViewHolder(view);
        CameraViewHolderListener listener = new CameraViewHolderListener(this, viewHolder, (byte) 1);
        View dragHandle = viewHolder.dragHandle;
        // The drag handle gets its own focus, key and touch listeners, so it can be used by touch
        // or by keyboard and D-pad.
        dragHandle.setOnFocusChangeListener(listener);
        dragHandle.setOnKeyListener(new DragHandleKeyListener(this, viewHolder, host));
        dragHandle.setOnTouchListener(new DragTouchListener(host, (byte) 1));
        View tagsName = view.findViewById(R.id.tagsName);
        tagsName.setOnClickListener(clickListener);
        tagsName.setOnLongClickListener(longClickListener);
        // The tag holding the view holder is what showItemMenu and the shared listeners read to
        // find the row.
        tagsName.setTag(viewHolder);
        ClickDispatcher2 optionsListener = optionsClickListener;
        View optionsView = viewHolder.optionsMore;
        optionsView.setOnClickListener(optionsListener);
        optionsView.setTag(viewHolder);
        CheckedChangeHandler checkHandler = checkListener;
        FocusableCheckBox box = viewHolder.enabledCheckBox;
        box.setOnCheckedChangeListener(checkHandler);
        box.setTag(viewHolder);
        return viewHolder;
    }

    /**
     * Finds the camera for the tapped row through the host; if the host finds no entry, no menu is
     * shown.
     */
    public final void showItemMenu(View view)
    {
        Object tag = view.getTag();
        tag.getClass();
        CameraViewHolder viewHolder = (CameraViewHolder) tag;
        var hostFrag = host;
        CameraEntry entry = hostFrag.findCameraEntry(viewHolder);
        if (entry == null)
            return;

        Context context = view.getContext();
        androidx.appcompat.widget.PopupMenu popupOwner = new androidx.appcompat.widget.PopupMenu(context, view, 8388613);
        popupOwner.setOnMenuItemClickListener(new CameraMenuItemHandler(context, entry, hostFrag, viewHolder));
        popupOwner.getMenuInflater().inflate(R.menu.manage_item_options, popupOwner.getMenu());
        // Makes the menu items show their icons.
        popupOwner.setForceShowIcon(true);
        popupOwner.show();
    }

    /**
     * Sets the drag handle's icon and alpha from swapMode; it must be called again after swapMode
     * changes for the row to update.
     */
    public final void updateDragIcon(Context context, CameraViewHolder viewHolder)
    {
        boolean swap = swapMode;
        Drawable drawable = context.getDrawable(swap ? R.drawable.ic_swap_vert_white_36dp : R.drawable.ic_drag_indicator_white_32dp);
        var imgBtn = viewHolder.dragHandle;
        imgBtn.setImageDrawable(drawable);
        float alpha;
        if (swap)
            alpha = 0.5f;
        else
            alpha = 1.0f;
        viewHolder.dragHandle.setAlpha(alpha);
    }
}
