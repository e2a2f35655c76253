/*
 * Feeds a RecyclerView with the fragment's listItems plus one extra footer row, and picks the
 * layout and holder for each row from the item's class. Local recordings take their thumbnail and
 * duration from the item, then from the static memoryCache keyed by file path, and otherwise from
 * a CacheLoadTask run on thumbnailExecutor. setThumbnail stores a thumbnail in those caches and
 * posts work to the main thread. Cloud events load their images through a Coil loader with a
 * camera, time and URL cache key. startPlayback opens VideoViewActivity for a chosen item, and
 * populateIcons draws the single event-type icon that both row kinds show.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import coil3.ComponentRegistry;
import coil3.ImageLoader;
import coil3.network.NetworkFetcher;
import coil3.network.okhttp.OkHttpNetworkFetcher;
import coil3.request.ImageRequest;
import coil3.request.ImageRequests_androidKt;
import coil3.target.ImageViewTarget;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.text.StringsKt;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.VideoViewActivity;
import com.dalralix.dvr.camera.CommandCloudStorage.MediaSourceHandler;
import com.dalralix.dvr.core.CameraSettings;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ArchiveRecordingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns these values and onCreateViewHolder switches on them; RECORDING and
     * EVENT share one layout and holder class.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_RECORDING = 1;
    private static final int VIEW_TYPE_EVENT = 2;
    private static final int VIEW_TYPE_FOOTER = 3;
    private static final int VIEW_TYPE_PROGRESS = 4;

    public final EventsListFragment fragment;
    /**
     * Runs 2 core threads and grows to 5 when its queue of 100 fills; extra threads end after 10
     * idle seconds. With DiscardPolicy, a task submitted while all 5 threads are busy and the
     * queue is full is dropped without an error.
     */
    public final ThreadPoolExecutor executor;
    /**
     * Two fixed threads run the thumbnail CacheLoadTasks queued from onBindViewHolder; the queue
     * of a fixed pool has no bound, so nothing is dropped.
     */
    public final ExecutorService thumbnailExecutor;
    /**
     * 178 dp converted to pixels once, using the fragment's context.
     */
    public final int thumbnailWidth;
    public final ClickDispatcher2 sectionListener;
    public final ClickActionListener itemListener;

    /**
     * requireContext throws when the fragment has no context, so the adapter must be built after
     * the fragment is attached.
     */
    public ArchiveRecordingsAdapter(EventsListFragment fragment) {
        this.fragment = fragment;

        ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(100);
        executor = new ThreadPoolExecutor(
                2,
                5,
                10,
                TimeUnit.SECONDS,
                queue,
                new ThreadPoolExecutor.DiscardPolicy()
        );
        thumbnailExecutor = Executors.newFixedThreadPool(2);
        thumbnailWidth = ActivityHelper.dpToPx(fragment.requireContext(), 178);
        sectionListener = new ClickDispatcher2(this, (byte) 7);
        itemListener = new ClickActionListener(fragment, this, (byte) 3);
    }

    @Override
    public int getItemCount() {
        // The count is always one more than listItems, so an empty list still gives one row: the
        // footer.
        return fragment.listItems.size() + 1; // +1 for footer
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the list is the footer. A FooterItem.INSTANCE inside the list is
        // a separate progress row, and every other item class, SectionListItem included, gets the
        // header layout.
        if (position == fragment.listItems.size()) {
            return ArchiveRecordingsAdapter.VIEW_TYPE_FOOTER;
        } else {
            RecordingListItem item = fragment.listItems.get(position);
            if (item instanceof VideoListItem) {
                return ArchiveRecordingsAdapter.VIEW_TYPE_RECORDING;
            } else if (item instanceof SourcePair) {
                return ArchiveRecordingsAdapter.VIEW_TYPE_EVENT;
            } else if (Intrinsics.areEqual(item, FooterItem.INSTANCE)) {
                return ArchiveRecordingsAdapter.VIEW_TYPE_PROGRESS;
            } else {
                return VIEW_TYPE_HEADER;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ArchiveRecordingsAdapter.VIEW_TYPE_HEADER: {
                // Tagging the view with its holder lets code that only has the view find the
                // holder.
                view = inflater.inflate(R.layout.archive_recordings_list_section, parent, false);
                SectionViewHolder vh = new SectionViewHolder(Objects.requireNonNull(view));
                view.setTag(vh);
                return vh;
            }
            case ArchiveRecordingsAdapter.VIEW_TYPE_RECORDING:
            case ArchiveRecordingsAdapter.VIEW_TYPE_EVENT: {
                view = inflater.inflate(R.layout.archive_recordings_list_item, parent, false);
                // The row root neither focuses nor takes clicks; onBindViewHolder tags the child
                // views with the holder instead.
                view.setFocusable(false);
                view.setClickable(false);
                RecordingViewHolder vh = new RecordingViewHolder(this, view);
                view.setTag(vh);
                return vh;
            }
            case ArchiveRecordingsAdapter.VIEW_TYPE_FOOTER: {
                view = inflater.inflate(R.layout.archive_recordings_footer, parent, false);
                // On phones the footer keeps a minimum height of 50 dp; on tablets it takes only
                // the layout's height.
                if (!AppComponents.get(parent.getContext()).isTablet) {
                    view.setMinimumHeight(ActivityHelper.dpToPx(parent.getContext(), 50));
                }
                view.setFocusable(false);
                view.setClickable(false);
                return new FooterViewHolder(view);
            }
            case ArchiveRecordingsAdapter.VIEW_TYPE_PROGRESS: {
                // Uses the same footer layout, but a ProgressViewHolder, so binding can tell the
                // two rows apart.
                view = inflater.inflate(R.layout.archive_recordings_footer, parent, false);
                view.setFocusable(false);
                view.setClickable(false);
                return new ProgressViewHolder(view);
            }
        }
        // For a viewType outside 0–4 no holder is returned: if fail comes back, throw null raises
        // a NullPointerException.
        CoreUtils.fail(null);
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArrayList<RecordingListItem> items = fragment.listItems;

        Context context = fragment.getContext();
        // A detached fragment has no context, so binding stops and the recycled holder keeps its
        // old contents.
        if (context == null) return;

        // The footer position lies past the list end, and the item == null branch below binds that
        // row.
        RecordingListItem item = (RecordingListItem) CollectionUtils.getOrNull(position, items);
        if (item instanceof SectionListItem) {
            SectionViewHolder vh = (SectionViewHolder) holder;
            vh.titleView.setText(((SectionListItem) item).title);

        } else if (Intrinsics.areEqual(item, FooterItem.INSTANCE)) {
            ProgressViewHolder vh = (ProgressViewHolder) holder;
            // The in-list progress row fades in over 200.
            AppHelpers.fadeIn(200, vh.progressView);

        } else if (item instanceof VideoListItem) {
            RecordingViewHolder vh = (RecordingViewHolder) holder;
            TextView dateView = vh.dateView;
            TextView durationView = vh.durationView;
            ImageView thumbnailView = vh.thumbnailView;

            VideoListItem holderItem = (VideoListItem) item;
            CameraSnapshotRecord snapshot = holderItem.record;
            // Thumbnail sources are tried in order: the snapshot's own field, then the memory
            // cache entry, a pair of Bitmap and Long duration. A cache hit also marks the
            // thumbnail as requested, so no worker is queued for it.
            if (snapshot.thumbnail == null) {
                // Try to get from memory cache
                ObjectPair cached = EventsListFragment.memoryCache.get(snapshot.file.getAbsolutePath());
                if (cached != null) {
                    Bitmap bitmap = (Bitmap) cached.first;
                    long duration = (Long) cached.second;
                    snapshot.thumbnail = bitmap;
                    snapshot.durationMs = duration;
                    // We already have data or thumbnail, no need to request it later
                    snapshot.thumbnailRequested = true;
                }
            }
            // If we don't have thumbnail and it's not requested from cache earlier
            if (snapshot.thumbnail == null && !snapshot.thumbnailRequested) {
                // The flag is set before queuing, so the many rebinds that happen while scrolling
                // queue at most one task per snapshot.
                snapshot.thumbnailRequested = true;
                CacheLoadTask worker = new CacheLoadTask(fragment, snapshot, this);
                thumbnailExecutor.execute(worker);
            }

            vh.file = snapshot.file;
            bindCameraName(vh, holderItem.camera);
            // A detection type chooses one icon index; a row without a detection has its icons
            // cleared, so a recycled row doesn't keep an icon from another item.
            if (snapshot.detection != null) {
                MotionType eventType = snapshot.detection;
                EventsListFragment.Companion companion = EventsListFragment.Companion;
                int iconIndex;
                // The index is looked up in the tables used by populateIcons (EventLogTag's
                // filter positions). Face and person share icon 3.
                switch (eventType) {
                    case Motion:
                        iconIndex = 1;
                        break;
                    case Audio:
                        iconIndex = 2;
                        break;
                    case Face:
                    case Person:
                        iconIndex = 3;
                        break;
                    case Vehicle:
                        iconIndex = 4;
                        break;
                    case Pet:
                        iconIndex = 5;
                        break;
                    default:
                        // An unmatched type reports through noWhenBranchMatched and returns,
                        // leaving the duration, date and thumbnail unbound.
                        Errors.noWhenBranchMatched();
                        return;
                }
                populateIcons(vh.iconsLayout, iconIndex);
            } else {
                vh.iconsLayout.removeAllViews();
            }
            // A duration of zero or less hides the duration label.
            if (snapshot.durationMs > 0) {
                // The duration in milliseconds is formatted as total minutes and seconds, e.g.
                // 75000 ms shows as "1:15".
                String duration = String.format(Locale.US, "%d:%02d",
                        snapshot.durationMs / 60000, (snapshot.durationMs / 1000) % 60);
                durationView.setText(duration);
                durationView.setVisibility(View.VISIBLE);
            } else {
                durationView.setVisibility(View.GONE);
            }
            // Set date + time for recording
            java.text.DateFormat format;
            String timestamp;
            // Start time is end time minus duration, e.g. an end of 600000 and a duration of 75000
            // give 525000. Pinned files (their own section, not a day) show date and time; other files show
            // only the time.
            if (BitReader2.isPinned(snapshot.file)) {
                long startTimestamp = snapshot.timestamp - snapshot.durationMs;
                EventsListFragment.Companion companion = EventsListFragment.Companion;
                format = DeviceUtils.getDateTimeFormat(context);
                timestamp = format.format(new Date(startTimestamp));
            } else {
                long startTimestamp = snapshot.timestamp - snapshot.durationMs;
                EventsListFragment.Companion companion = EventsListFragment.Companion;
                format = DeviceUtils.getTimeFormat(context, 3);
                timestamp = format.format(new Date(startTimestamp));
            }
            dateView.setText(timestamp);

            // INVISIBLE rather than GONE keeps the thumbnail's space, so rows without one keep the
            // same layout.
            if (snapshot.thumbnail != null) {
                thumbnailView.setImageBitmap(snapshot.thumbnail);
                thumbnailView.setVisibility(View.VISIBLE);
            } else {
                thumbnailView.setImageBitmap(null);
                thumbnailView.setVisibility(View.INVISIBLE);
            }
            // Each clickable child carries the holder, so one shared listener can find the row
            // that was touched.
            vh.itemContainer.setTag(holder);
            vh.downloadView.setTag(holder);
            dateView.setTag(holder);
            vh.actionView.setTag(holder);

        } else if (item instanceof SourcePair) {
            RecordingViewHolder vh = (RecordingViewHolder) holder;
            TextView dateView = vh.dateView;
            TextView durationView = vh.durationView;
            ImageView thumbnailView = vh.thumbnailView;

            SourcePair entry = (SourcePair) item;
            CameraWrapper cameraId = entry.sink;
            CloudEvent snapshot = entry.source;
            long timestamp = snapshot.timestamp;
            EventsListFragment.Companion companion = EventsListFragment.Companion;
            int duration = snapshot.duration;
            EventType eventType = snapshot.type;
            String mediaUrl = snapshot.imageUrl;

            Date eventDateTime = new Date(timestamp);
            // Cloud events show only the time of the event's timestamp.
            java.text.DateFormat timeFormat = DeviceUtils.getTimeFormat(context, 3);
            String time = timeFormat.format(eventDateTime);

            dateView.setText(time);

            bindCameraName(vh, cameraId);
            // The icon index comes from EventLogTag.levelToInt for the event's type.
            populateIcons(vh.iconsLayout, EventLogTag.levelToInt(eventType));

            if (duration > 0) {
                // Same minutes:seconds format as recordings, using int division; e.g. 5000 ms
                // shows as "0:05".
                String text = String.format(Locale.US, "%d:%02d", duration / 60000, (duration / 1000) % 60);
                durationView.setText(text);
                durationView.setVisibility(View.VISIBLE);
            } else {
                durationView.setVisibility(View.GONE);
            }
            // Cloud events hide the download button.
            vh.downloadView.setVisibility(View.GONE);

            vh.itemContainer.setTag(holder);
            dateView.setTag(holder);
            vh.actionView.setTag(holder);

            thumbnailView.setVisibility(View.VISIBLE);
            // A null or empty URL shows the no-preview drawable and makes no request.
            if (TextUtils.isEmpty(mediaUrl)) {
                thumbnailView.setImageResource(R.drawable.ic_thumb_no_preview);
            } else {
                final ImageLoader imageLoader;
                // Events without headers or credentials use the fragment's shared loader.
                // Otherwise a loader is built for this event, with an HTTP client created from
                // the event itself.
                if (snapshot.imageHeaders == null && snapshot.imageInterceptor == null) {
                    imageLoader = fragment.getRequestManager();
                } else {
                    ImageLoader defaultLoader = EventLogTag.getImageLoader(context);
                    ImageLoader.Builder loaderBuilder = defaultLoader.newBuilder();

                    // The HTTP client is made from inside a lambda that uses the event's headers
                    // and interceptor, and the fetcher factory is registered for coil3.Uri data.
                    NetworkFetcher.Factory loaderFactory = OkHttpNetworkFetcher.factory(
                            () -> CameraUtil.createHttpClient(context, false, snapshot.imageHeaders, snapshot.imageInterceptor));
                    ComponentRegistry components = new ComponentRegistry.Builder()
                            .add(loaderFactory, JvmClassMappingKt.getKotlinClass(coil3.Uri.class))
                            .build();
                    loaderBuilder.components(components);

                    // A new loader is built each time such an event is bound.
                    imageLoader = loaderBuilder.build();
                }
                // Clearing the view first stops a recycled row from showing another event's image
                // while this one loads.
                thumbnailView.setImageDrawable(null);

                int cameraIdInt = cameraId.getCameraSettings().cameraId;
                String urlWithoutQuery;
                if (mediaUrl != null) {
                    // The query string is dropped from the key, e.g. "a/b.jpg?t=1" becomes
                    // "a/b.jpg", so URLs that differ only in their query share one cache entry.
                    urlWithoutQuery = StringsKt.substringBefore(mediaUrl, '?', mediaUrl);
                } else {
                    urlWithoutQuery = null;
                }
                // For camera 7 and timestamp 1000 the key reads "7:1000:<type>:a/b.jpg"; the same
                // key is used for the memory cache and the disk cache.
                String cacheKey = cameraIdInt + ":" + timestamp + ":" + eventType + ":" + urlWithoutQuery;
                ImageRequest.Builder builder = new ImageRequest.Builder(context);
                builder.data(mediaUrl);
                builder.memoryCacheKey(cacheKey);
                builder.diskCacheKey(cacheKey);
                // RGB_565 stores 2 bytes per pixel and no alpha, half the memory of ARGB_8888.
                ImageRequests_androidKt.bitmapConfig(builder, Bitmap.Config.RGB_565);
                builder.target(new ImageViewTarget(thumbnailView));
                ImageRequest request = builder.build();
                imageLoader.enqueue(request);
            }

        } else if (item == null) {
            FooterViewHolder vh = (FooterViewHolder) holder;
            View progressView = vh.footerView;
            // The footer spinner shows only while the fragment is loading and the list does not
            // already end with the in-list progress row; otherwise it fades out, so two spinners
            // never show at once.
            if (fragment.loading.get() && CollectionUtils.lastOrNull(fragment.listItems) != FooterItem.INSTANCE) {
                AppHelpers.fadeIn(200, progressView);
            } else {
                AppHelpers.fadeOut(progressView);
            }

        } else {
            // Any other non-null item type is reported and left unbound.
            Errors.noWhenBranchMatched();
        }
    }

    /**
     * Shows camera prefix before date/time of every recording
     */
    public void bindCameraName(RecordingViewHolder vh, CameraWrapper cameraId) {
        // Only in multi-camera mode; with one camera the label is hidden.
        if (fragment.multiCamera) {
            vh.cameraNameView.setText(cameraId.getCameraSettings().name);
            vh.cameraNameView.setVisibility(View.VISIBLE);
        } else {
            vh.cameraNameView.setVisibility(View.GONE);
        }
    }

    /**
     * Negative positions and positions at or past the list end, the footer included, give false.
     */
    public boolean isSectionItem(int position) {
        ArrayList<RecordingListItem> items = fragment.listItems;
        return position >= 0
                && items.size() > position
                && items.get(position) instanceof SectionListItem;
    }

    /**
     * A non-null bitmap is cached with its duration under the file's absolute path. A null bitmap
     * gets a placeholder instead, and placeholders are never put in memoryCache. Either way the
     * result is written to the snapshot and then a task is posted to the main thread.
     */
    public void setThumbnail(CameraSnapshotRecord snapshot, Bitmap thumbnailRef, long duration) {
        Context context = fragment.getContext();
        if (context == null) return;

        Bitmap thumbnail = thumbnailRef;
        long durationLong = duration;

        if (thumbnail != null) {
            // Put it in memory cache
            ObjectPair entry = new ObjectPair(thumbnail, durationLong);
            EventsListFragment.memoryCache.put(snapshot.file.getAbsolutePath(), entry);
        } else {
            // Thumbnail not previously created
            int thumbnailRes;
            File recordingFile = snapshot.file;
            EventsListFragment.Companion companion = EventsListFragment.Companion;
            // A missing file gets the failed icon. A file that exists but cannot be opened for
            // reading and writing also gets it; one that opens gets the recording icon.
            if (!recordingFile.exists()) {
                // Recording deleted?
                thumbnailRes = R.drawable.ic_thumb_failed;
            } else {
                try {
                    // Try to open a file
                    RandomAccessFile raf = new RandomAccessFile(recordingFile, "rw");
                    raf.close();
                    thumbnailRes = R.drawable.ic_thumb_recording;
                } catch (Exception e) {
                    thumbnailRes = R.drawable.ic_thumb_failed;
                }
            }

            // Save reference to loaded resources as a bitmaps for later usage
            SparseArray<Bitmap> fragmentCache = EventsListFragment.fragmentSparseCache;
            // The placeholder cache is a static SparseArray, which has no locking of its own, so
            // every read and write here holds its lock; each drawable is decoded once and then
            // reused.
            synchronized (fragmentCache) {
                Bitmap bitmap = fragmentCache.get(thumbnailRes);
                if (bitmap == null) {
                    Resources resources = context.getResources();
                    bitmap = BitmapFactory.decodeResource(resources, thumbnailRes);
                    // decodeResource may return null for a drawable it cannot decode; the
                    // thumbnail then stays null.
                    if (bitmap != null) {
                        fragmentCache.put(thumbnailRes, bitmap);
                        thumbnail = bitmap;
                    }
                } else {
                    thumbnail = bitmap;
                }
            }
        }

        // Both fields are written before the task is posted, so the task sees them when it runs.
        snapshot.thumbnail = thumbnail;
        snapshot.durationMs = durationLong;

        Handler handler = new Handler(Looper.getMainLooper());
        // This CacheLoadTask takes the adapter before the snapshot, unlike the one queued from
        // onBindViewHolder, and is posted to the main looper.
        CacheLoadTask worker = new CacheLoadTask(this.fragment, this, snapshot);
        handler.post(worker);
    }

    public void startPlayback(CameraWrapper cameraId,
                              long startTimestamp,
                              int eventType,
                              String mediaSource,
                              int seekMsec,
                              ArrayList headers,
                              MediaSourceHandler handler) {

        EventsListFragment fragment = this.fragment;
        Context context = fragment.getContext();
        // Without a context the method logs an error with tag "rm2", only if ERROR is loggable,
        // and returns either way.
        if (context == null) {
            Logger2 logger = Logger2.INSTANCE;
            EventsListFragment.Companion companion = EventsListFragment.Companion;
            logger.setTag("rm2");
            Throwable tr = new Throwable();
            LogLevel level = LogLevel.ERROR;
            boolean enabled = logger.isLoggable(level);
            if (enabled) {
                String formattedMessage = "[Events] Cannot start playback";
                Logger2.INSTANCE.log(level, formattedMessage, null, tr);
                return;
            } else {
                return;
            }
        }

        // Start video player
        CameraSettings ap = cameraId.getCameraSettings();
        final Class clazz = VideoViewActivity.class;

        Intent i = new Intent(context, clazz);
        i.putExtra("timestamp", startTimestamp);
        i.putExtra("camera_id", ap.cameraId);
        i.putExtra("type", eventType);
        i.putExtra("video_path", mediaSource);
        int zAdj = seekMsec;
        // A negative seek is clamped, e.g. -500 becomes 0.
        if (zAdj < 0) {
            zAdj = 0;
        }
        i.putExtra("video_skip_msec", zAdj);
        i.putParcelableArrayListExtra("headers", headers);
        i.putExtra("media_source_handler", handler);

        // Started through the fragment with request code 1, so the result is delivered to the
        // fragment.
        fragment.startActivityForResult(i, 1);
    }

    /**
     * Clears the layout and adds exactly one icon. Index i selects a pair of drawable id and tint
     * color from eventFilterIcons, and the matching name becomes the content description. An index
     * outside the arrays throws ArrayIndexOutOfBoundsException.
     */
    public void populateIcons(LinearLayout iconsLayout, int i) {
        LayoutInflater layoutInflater = fragment.getLayoutInflater();
        Context context = layoutInflater.getContext();
        iconsLayout.removeAllViews();

        // Create icons
        EventsListFragment.Companion companion = EventsListFragment.Companion;
        ValuePair icon = EventLogTag.eventFilterIcons()[i];
        int resId = (Integer) icon.first;
        int tint = (Integer) icon.second;
        // Icons are 28 dp square on large screens and 26 dp elsewhere.
        int iconSize = ActivityHelper.dpToPx(context, ActivityHelper.isLargeScreen(context) ? 28 : 26);
        int iconMargin = ActivityHelper.dpToPx(context, 4);

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(resId);
        iconView.setImageTintList(ColorStateList.valueOf(tint));
        iconView.setContentDescription(EventLogTag.eventFilterNames(context)[i]);

        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        // 4 dp on every side except the right, which is 0.
        iconLayoutParams.setMargins(iconMargin, iconMargin, 0, iconMargin);
        iconsLayout.addView(iconView, iconLayoutParams);
    }
}
