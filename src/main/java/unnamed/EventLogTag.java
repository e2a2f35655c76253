/*
 * Supplies static helpers for the events screens: an ordinal-to-position mapping, two parallel
 * seven-entry arrays (filter labels, and icon/value pairs) whose position 0 is the all-events
 * choice, a fragment factory that passes its arguments through a Bundle, and a lazily built image
 * loader. The loader is kept in a static field of EventsListFragment, so every caller shares one
 * instance; that field is the only state the helpers share.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.dalralix.dvr.R;

import coil3.ImageLoader;
import coil3.disk.DiskCache;
import coil3.memory.MemoryCache;

import java.io.File;
import java.util.Objects;

/**
 * The events screens' static helpers: event type to filter index, the filter names and icons, the
 * archive fragment factory and the shared thumbnail loader.
 */
public final class EventLogTag {
    public final byte $r8$classId;

    public EventLogTag(byte b) {
        this.$r8$classId = b;
    }

    /**
     * Maps ordinals 0 to 5 onto positions 1 to 6 of the filter arrays, with ordinals 3 and 4
     * swapped (ordinal 3 gives 5, ordinal 4 gives 4). Any other ordinal goes to
     * Errors.noWhenBranchMatched(), and 0 is returned if that call comes back.
     */
    public static int levelToInt(EventType eventType) {
        int iOrdinal = eventType.ordinal();
        switch (iOrdinal) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 5;
            case 4:
                return 4;
            case 5:
                return 6;
            default:
                Errors.noWhenBranchMatched();
                return 0;
        }
    }

    public static ValuePair[] eventFilterIcons() {
        // Entries must stay in the same order as eventFilterNames, because both arrays are read by
        // the same filter position.
        ValuePair[] pairs = new ValuePair[7];
        Integer none = 0;
        // Position 0 is the all-events entry, so it carries 0 for both the icon and the value.
        pairs[0] = new ValuePair(none, none);
        Integer motionIcon = R.drawable.ic_event_motion_blur_24px;
        Integer motionValue = EventTypes.valueFor(0);
        pairs[1] = new ValuePair(motionIcon, motionValue);
        Integer soundIcon = R.drawable.ic_event_ear_sound_24px;
        Integer soundValue = EventTypes.valueFor(1);
        pairs[2] = new ValuePair(soundIcon, soundValue);
        Integer personIcon = R.drawable.ic_event_directions_walk_24px;
        Integer personValue = EventTypes.valueFor(2);
        pairs[3] = new ValuePair(personIcon, personValue);
        Integer vehicleIcon = R.drawable.ic_event_local_shipping_24px;
        Integer vehicleValue = EventTypes.valueFor(3);
        pairs[4] = new ValuePair(vehicleIcon, vehicleValue);
        Integer petIcon = R.drawable.ic_event_pets_24px;
        // Here the pet entry takes EventTypes value 6 and the doorbell entry below takes 5, so the
        // array position does not equal the EventTypes argument.
        Integer petValue = EventTypes.valueFor(6);
        pairs[5] = new ValuePair(petIcon, petValue);
        Integer doorbellIcon = R.drawable.ic_event_notifications_active_24px;
        Integer doorbellValue = EventTypes.valueFor(5);
        pairs[6] = new ValuePair(doorbellIcon, doorbellValue);
        return pairs;
    }

    public static String[] eventFilterNames(Context context) {
        return new String[]{context.getString(R.string.archive_filter_all_events),
                context.getString(R.string.event_motion), context.getString(R.string.event_sound),
                context.getString(R.string.event_person), context.getString(R.string.event_vehicle),
                context.getString(R.string.event_pet), context.getString(R.string.event_doorbell)};
    }

    /**
     * The four arguments reach the fragment only through this Bundle, under the string keys used
     * below.
     */
    public static EventsListFragment newArchiveFragment(int[] cameraIds, int loaderType, int eventFilter, long endTimestamp) {
        EventsListFragment fragment = new EventsListFragment();
        Bundle bundle = new Bundle();
        bundle.putIntArray("camera_ids", cameraIds);
        bundle.putInt("loader_type", loaderType);
        bundle.putInt("event_filter", eventFilter);
        bundle.putLong("end_timestamp", endTimestamp);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static ImageLoader getImageLoader(Context context) {
        ImageLoader loader = EventsListFragment.imageLoader;
        // Double-checked creation: the unlocked read skips the lock once a loader exists. The
        // second read inside the lock stops two threads from each building a loader.
        if (loader == null) {
            ImageLoader created;
            synchronized (EventLogTag.class) {
                created = EventsListFragment.imageLoader;
                if (created == null) {
                    // Built on the application context so the shared loader does not hold on to
                    // the caller's context.
                    Context applicationContext = context.getApplicationContext();
                    ImageLoader.Builder builder = new ImageLoader.Builder(Objects.requireNonNull(applicationContext));
                    // The memory cache may use up to 25% of available memory, and the disk cache
                    // lives in an "image_cache" folder under the app cache directory. Both are
                    // given as lambdas, so the builder can create them on demand.
                    builder.memoryCache(() -> new MemoryCache.Builder().maxSizePercent(applicationContext, 0.25).build());
                    builder.diskCache(() -> new DiskCache.Builder()
                            .directory(okio.Path.get(new File(applicationContext.getCacheDir(), "image_cache"))).build());
                    created = builder.build();
                    EventsListFragment.imageLoader = created;
                }
            }
            return created;
        }
        return loader;
    }
}
