package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;

import java.io.File;

/**
 * Row of a local recording or a cloud event. The row, its date and its action button play it (the adapter's
 * itemListener); the download button, shown for local files only, opens the file's options menu (sectionListener).
 * The adapter tags these views with this holder.
 */
public final class RecordingViewHolder extends RecyclerView.ViewHolder {
    public final View itemContainer;
    public final ImageView thumbnailView;
    public final TextView dateView;
    public final TextView durationView;
    public final TextView cameraNameView;
    public final LinearLayout iconsLayout;
    public final View downloadView;
    public final View actionView;
    /** The local file shown, or null for a cloud event. */
    public File file;

    public RecordingViewHolder(ArchiveRecordingsAdapter adapter, View view) {
        super(view);
        itemContainer = view.findViewById(R.id.item_container);
        thumbnailView = view.findViewById(android.R.id.icon);
        dateView = view.findViewById(android.R.id.text1);
        durationView = view.findViewById(android.R.id.text2);
        cameraNameView = view.findViewById(R.id.camera_name);
        iconsLayout = view.findViewById(R.id.icons_layout);
        downloadView = view.findViewById(R.id.download);
        actionView = view.findViewById(R.id.action);
        itemContainer.setOnClickListener(adapter.itemListener);
        dateView.setOnClickListener(adapter.itemListener);
        actionView.setOnClickListener(adapter.itemListener);
        downloadView.setOnClickListener(adapter.sectionListener);
    }
}
