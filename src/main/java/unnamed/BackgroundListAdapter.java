/*
 * Feeds a RecyclerView from a BackgroundFragment's state: the fragment's warnings come first, then
 * one row per entry in its cameras list, then a single trailing spacer row. getItemViewType maps a
 * position to one of those three bands. onCreateViewHolder inflates the matching view, and
 * onBindViewHolder fills it from the fragment's warnings set, cameras list and cameraNames list.
 * Nothing is cached here, so every count and bind reads the fragment's collections at the moment
 * of the call, and positions shift whenever those collections change.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public final class BackgroundListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final BackgroundFragment fragment;
    public final LayoutInflater inflater;
    public final FragmentClickHandler listener;

    public BackgroundListAdapter(BackgroundFragment fragment, LayoutInflater layoutInflater) {
        // getClass() on the inflater throws NullPointerException for a null argument, before any
        // field is assigned.
        layoutInflater.getClass();
        this.fragment = fragment;
        this.inflater = layoutInflater;
        this.listener = new FragmentClickHandler(this.fragment, (byte) 1);
    }

    @Override
    public final int getItemCount() {
        // One extra slot is added for the spacer row, so the count is at least 1 even when both
        // collections are empty. For example, 2 warnings and 3 cameras give 2 + 1 + 3 = 6 items.
        return this.fragment.warnings.size() + 1 + this.fragment.cameras.size();
    }

    @Override
    public final int getItemViewType(int position) {
        HashSet hashSet = this.fragment.warnings;
        // With 2 warnings and 3 cameras, positions 0-1 are warnings (type 0), positions 2-4 are
        // cameras (type 1) and position 5 is the spacer (type 2).
        if (position < hashSet.size()) {
            return 0;
        }
        if (position < this.fragment.cameras.size() + hashSet.size()) {
            return 1;
        }
        return 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        HashSet warningsSet = this.fragment.warnings;
        // Type 2, the spacer, has no case here and binds nothing.
        switch (getItemViewType(i)) {
            case 0:
                WarningViewHolder warningItem = (WarningViewHolder) baseViewHolder;
                // A HashSet has no index, so the loop walks it in iteration order and counts
                // elements until the count reaches the position. Warning rows therefore follow the
                // set's iteration order while the set is unchanged.
                Iterator iterator = warningsSet.iterator();
                iterator.getClass();
                int messageResId = 0;
                while (iterator.hasNext()) {
                    Object obj = iterator.next();
                    obj.getClass();
                    // Each element is a Number holding a string resource id, which is resolved
                    // through the fragment.
                    int resId = ((Number) obj).intValue();
                    int j = messageResId + 1;
                    if (i == messageResId) {
                        String message = this.fragment.getString(resId);
                        warningItem.messageText.setText(message);
                        break;
                    }
                    messageResId = j;
                }
                return;
            case 1:
                BackgroundViewHolder cameraViewHolder = (BackgroundViewHolder) baseViewHolder;
                TextView sizeLabel = cameraViewHolder.sizeLabel;
                View sizeIndicator = cameraViewHolder.sizeIndicator;
                NumberProgressBar storageUsageBar = cameraViewHolder.storageUsageBar;
                ImageView audioIcon = cameraViewHolder.audioIcon;
                // Camera rows follow the warnings, so position 3 with 2 warnings reads cameras[1].
                int streamIndex = i - warningsSet.size();
                ArrayList activeStreams = this.fragment.cameras;
                activeStreams.getClass();
                Object streamPair = activeStreams.get(streamIndex);
                streamPair.getClass();
                // Each cameras entry pairs a CameraEntry (first) with an AtomicLong of bytes used
                // (second), which is read further down.
                Pair camera = (Pair) streamPair;
                CameraEntry cameraEntry = (CameraEntry) camera.first;
                CameraSettings settings = cameraEntry.getCameraSettings();
                ArrayList extraUrls = settings.extraUrls;
                // The holder keeps the zero-based camera index it currently shows; each rebind
                // replaces it.
                cameraViewHolder.cameraIndex = streamIndex;

                TextView streamIndexText = cameraViewHolder.indexText;
                Locale locale = Locale.US;
                // The label argument is one-based, so cameras[0] is shown as 1.
                Object[] args = {Integer.valueOf(streamIndex + 1)};
                String streamLabel = String.format(locale, "", args);
                streamIndexText.setText(streamLabel);

                TextView cameraNameText = cameraViewHolder.nameText;
                String cameraName = settings.name;
                cameraNameText.setText(cameraName);

                View tagContainer = cameraViewHolder.tagContainer;
                LinearLayout tagLayout = (LinearLayout) tagContainer;
                Context context = tagLayout.getContext();
                // Holders are recycled, so tags left by the camera previously bound to this row
                // are cleared before new ones are added.
                tagLayout.removeAllViews();
                // 8 and 0 are View.GONE and View.VISIBLE: the tag strip collapses when there are
                // no extra URLs.
                tagLayout.setVisibility(extraUrls.isEmpty() ? 8 : 0);
                context.getClass();
                boolean useLargerText = ActivityHelper.isLargeScreen(context);
                Iterator tagIterator = extraUrls.iterator();
                while (tagIterator.hasNext()) {
                    Object tagObj = tagIterator.next();
                    String tagName = (String) tagObj;
                    TextView tagView = new TextView(context);
                    // indexOf gives -1 for a name absent from cameraNames, so badgeIndex is 0 for
                    // such a name. Otherwise it is a one-based position; the third name gets 3.
                    int tagIndex = this.fragment.cameraNames.indexOf(tagName);
                    int badgeIndex = tagIndex + 1;
                    tagView.setBackground(ActivityHelper.createBackground(context, badgeIndex));
                    tagView.setText(tagName);
                    tagView.setTextColor(-2236963);
                    float tagTextSize = useLargerText ? 13f : 12f;
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagTextSize);
                    // 3 dp and 1 dp are converted to pixels. The 3 dp value also serves as the
                    // left, top and bottom margin, with no right margin.
                    int horizontalPadding = ActivityHelper.dpToPx(context, 3);
                    int verticalPadding = ActivityHelper.dpToPx(context, 1);
                    tagView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tagParams.setMargins(horizontalPadding, horizontalPadding, 0, horizontalPadding);
                    tagLayout.addView(tagView, tagParams);
                }
                AtomicLong bytesUsedAtomic = (AtomicLong) camera.second;
                long bytesUsed = bytesUsedAtomic.get();
                // The size label and bar appear only for a positive byte count; zero or a negative
                // count hides both.
                if (bytesUsed > 0) {
                    sizeIndicator.setVisibility(View.VISIBLE);
                    String formattedSize = DeviceUtils.formatFileSize(bytesUsed);
                    sizeLabel.setText(formattedSize);
                    storageUsageBar.setVisibility(View.VISIBLE);
                    // Progress is megabytes divided by settings.motionIntervalMs, scaled to a
                    // percentage and clamped to 0..100. For example, 52,428,800 bytes is 50 MB,
                    // and with motionIntervalMs 200 that gives 0.25, so progress is 25. A zero
                    // motionIntervalMs divides to infinity, which the int cast and the min turn
                    // into 100.
                    float megabytes = bytesUsed / 1048576f;
                    float usagePercent = megabytes / settings.motionIntervalMs;
                    int usagePercentScaled = (int) (usagePercent * 100f);
                    int clampedProgress = Math.min(100, usagePercentScaled);
                    clampedProgress = Math.max(clampedProgress, 0);
                    storageUsageBar.setProgress(clampedProgress);
                } else {
                    sizeIndicator.setVisibility(View.GONE);
                    storageUsageBar.setVisibility(View.GONE);
                }

                // audioIcon is shown if any of these eight flags is set, and cameraTypeIcon if any
                // of the four below is set. Each picks one of two drawables, by ptzEnabled or by
                // motionDetect.
                boolean hasAdvancedFeatures = settings.motionEnabled || settings.preAlarm || settings.cropEnabled
                        || settings.pushEnabled || settings.hasMic || settings.hasDigitalZoom || settings.hasHdr
                        || settings.hasPir;
                boolean hasAudioFeatures = settings.logEnabled || settings.recordAudio || settings.timeSync
                        || settings.reverseAudio;

                if (hasAdvancedFeatures) {
                    audioIcon.setVisibility(View.VISIBLE);
                    int iconRes = settings.ptzEnabled ? 2131231072 : 2131231071;
                    audioIcon.setImageResource(iconRes);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so the row layout does
                    // not shift from one camera to the next.
                    audioIcon.setVisibility(View.INVISIBLE);
                }

                ImageView cameraTypeIcon = cameraViewHolder.cameraTypeIcon;
                if (hasAudioFeatures) {
                    cameraTypeIcon.setVisibility(View.VISIBLE);
                    int iconRes = settings.motionDetect ? 2131231429 : 2131231428;
                    cameraTypeIcon.setImageResource(iconRes);
                } else {
                    cameraTypeIcon.setVisibility(View.INVISIBLE);
                }

                boolean audioEnabled = PlatformUtils.isBetaBuild;
                // Selection is reset on every bind, so a recycled holder does not keep the checked
                // state of the camera it showed before.
                cameraViewHolder.selectCheckBox.setChecked(false);

                boolean selected = false;
                BackgroundFragment.updateItemViews(selected, settings.ptzEnabled, settings.motionDetect, cameraViewHolder);

                // Tagging these views with the holder lets code that receives one of them recover
                // the holder, and through it cameraIndex, with getTag().
                sizeLabel.setTag(cameraViewHolder);
                sizeIndicator.setTag(cameraViewHolder);
                audioIcon.setTag(cameraViewHolder);
                cameraTypeIcon.setTag(cameraViewHolder);
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater = this.inflater;
        switch (viewType) {
            case 0:
                // attachToRoot is false because RecyclerView adds the view to the parent itself.
                View warningView = layoutInflater.inflate(R.layout.fragment_background_list_warning, viewGroup, false);
                warningView.setFocusable(false);
                warningView.setClickable(false);
                viewHolder = new WarningViewHolder(warningView);
                warningView.setTag(viewHolder);
                break;
            case 1:
                View cameraView = layoutInflater.inflate(R.layout.fragment_background_list_item, viewGroup, false);
                cameraView.setFocusable(false);
                cameraView.setClickable(false);
                viewHolder = new BackgroundViewHolder(this, cameraView);
                break;
            case 2:
                // The spacer is a bare View. Outside TV mode it gets a 100 dp minimum height,
                // leaving space after the last camera; on TV it has no minimum height.
                View placeholderView = new View(this.fragment.getContext());
                if (!AppComponents.get(viewGroup.getContext()).isTv) {
                    Context context = viewGroup.getContext();
                    context.getClass();
                    int minHeight = ActivityHelper.dpToPx(context, 100);
                    placeholderView.setMinimumHeight(minHeight);
                }
                placeholderView.setFocusable(false);
                placeholderView.setClickable(false);
                viewHolder = new ViewHolderImpl(placeholderView);
                break;
            default:
                // An unknown view type ends in CoreUtils.fail. throw null raises a
                // NullPointerException if fail returns, and it lets the method end without a
                // holder on this path.
                CoreUtils.fail(null);
                throw null;
        }
        return viewHolder;
    }
}
