package com.dalralix.dvr.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;

import com.dalralix.dvr.core.CameraSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

import unnamed.VendorsDatabase;
import unnamed.CameraConfigStore;
import unnamed.CameraEntry;
import unnamed.TypedParcelCreator2;
import unnamed.VendorModelRegistry;

/**
 * The cameras the user has set up, in list order. One shared copy is kept in {@link #instance}
 * and created under {@link #lock}; it is read from the default shared preferences, where each
 * camera i is stored under the "cam" + i + "_..." keys written by CameraConfigStore.saveCameraSettings.
 * A camera's tags are its settings' extraUrls. Parcelled, it carries the cameras' settings.
 */
public final class CamerasDatabase implements Parcelable {
    public static volatile CamerasDatabase instance;
    public static final Object lock = new Object();

    public final ArrayList<CameraEntry> cameras = new ArrayList<>();
    private final HashMap<Integer, CameraEntry> idIndex = new HashMap<>();
    private final ArrayList<CameraEntry> enabledCameras = new ArrayList<>();
    private final Random random = new Random();
    private Context context;

    public static final Creator<CamerasDatabase> CREATOR = new TypedParcelCreator2((byte) 8);

    public CamerasDatabase() {
    }

    public CamerasDatabase(Parcel parcel) {
        ArrayList<CameraSettings> list = new ArrayList<>();
        parcel.readTypedList(list, CameraSettings.CREATOR);
        for (CameraSettings settings : list) {
            CameraEntry entry = new CameraEntry();
            entry.cameraSettings = settings;
            cameras.add(entry);
        }
        rebuildIdIndex();
        rebuildEnabledList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ArrayList<CameraSettings> list = new ArrayList<>();
        for (CameraEntry entry : cameras) {
            list.add(entry.getCameraSettings());
        }
        parcel.writeTypedList(list);
    }

    public static CamerasDatabase getInstance(Context context) {
        CamerasDatabase database = instance;
        if (database == null) {
            synchronized (lock) {
                database = instance;
                if (database == null) {
                    database = new CamerasDatabase();
                    instance = database;
                    database.load(context);
                    Log.i("DB", "Loaded cameras database");
                }
            }
        }
        return database;
    }

    /** Reads every stored camera, from index 0 up to the first index with no name key. */
    public void load(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        VendorsDatabase vendors = VendorsDatabase.get(context);
        cameras.clear();
        for (int i = 0; ; i++) {
            CameraSettings settings = CameraConfigStore.loadCameraSettings(preferences, context, i, vendors);
            if (settings == null) {
                break;
            }
            cameras.add(createEntry(vendors, settings));
        }
        rebuildIdIndex();
        rebuildEnabledList();
    }

    private CameraEntry createEntry(VendorsDatabase vendors, CameraSettings settings) {
        CameraEntry entry = new CameraEntry();
        entry.setContext(context);
        entry.cameraSettings = settings;
        VendorModelRegistry vendor = vendors.findVendor(settings.manufacturer);
        entry.setModelSettings(vendor != null ? vendor.findModel(settings.profile) : null);
        // The new implementation gets the context and settings at once (a tile does it again when
        // shown), so screens that only query a camera (events, timeline) find it configured.
        entry.getCameraImplChecked().configure(context, settings, entry.modelSettings, 0);
        return entry;
    }

    public void rebuildIdIndex() {
        idIndex.clear();
        for (CameraEntry entry : cameras) {
            idIndex.put(entry.getCameraSettings().cameraId, entry);
        }
    }

    public void rebuildEnabledList() {
        enabledCameras.clear();
        for (CameraEntry entry : cameras) {
            if (entry.getCameraSettings().enabled) {
                enabledCameras.add(entry);
            }
        }
    }

    /** A new id, not 0 and not used by any camera. */
    public synchronized int generateUniqueId() {
        int id;
        do {
            id = random.nextInt(Integer.MAX_VALUE);
        } while (id == 0 || idIndex.containsKey(id));
        return id;
    }

    public CameraEntry getByIndex(int index) {
        if (index < 0 || index >= cameras.size()) {
            return null;
        }
        return cameras.get(index);
    }

    public CameraEntry findById(int id) {
        return idIndex.get(id);
    }

    /** The position of the camera with this id, or -1. */
    public int indexOfId(int id) {
        CameraEntry entry = idIndex.get(id);
        return entry == null ? -1 : cameras.indexOf(entry);
    }

    /** The cameras carrying the tag (all cameras for a null or "*" tag), only enabled ones if asked. */
    public ArrayList<CameraEntry> filterCamerasByTag(String tag, boolean enabledOnly) {
        ArrayList<CameraEntry> result = new ArrayList<>();
        for (CameraEntry entry : enabledOnly ? enabledCameras : cameras) {
            if (hasTag(entry.getCameraSettings(), tag)) {
                result.add(entry);
            }
        }
        return result;
    }

    private static boolean hasTag(CameraSettings settings, String tag) {
        return tag == null || "*".equals(tag) || settings.extraUrls.contains(tag);
    }

    public boolean isEmpty(String tag) {
        return filterCamerasByTag(tag, true).isEmpty();
    }

    /** True when the tag holds exactly one enabled camera, which then fills the whole view. */
    public boolean isTagExclusive(String tag) {
        return filterCamerasByTag(tag, true).size() == 1;
    }

    /**
     * Each tag with the number of cameras carrying it, in the order the tags first appear; with
     * withAll, a first row for all cameras. Null when no camera has a tag.
     */
    public Pair<String, Integer>[] getTagCounts(Context context, boolean withAll, boolean enabledOnly) {
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        ArrayList<CameraEntry> list = enabledOnly ? enabledCameras : cameras;
        for (CameraEntry entry : list) {
            for (String tag : entry.getCameraSettings().extraUrls) {
                Integer count = counts.get(tag);
                counts.put(tag, count == null ? 1 : count + 1);
            }
        }
        if (counts.isEmpty()) {
            return null;
        }
        ArrayList<Pair<String, Integer>> pairs = new ArrayList<>();
        if (withAll) {
            pairs.add(new Pair<>(context.getString(com.dalralix.dvr.R.string.tag_all_cameras), list.size()));
        }
        for (java.util.Map.Entry<String, Integer> e : counts.entrySet()) {
            pairs.add(new Pair<>(e.getKey(), e.getValue()));
        }
        @SuppressWarnings("unchecked")
        Pair<String, Integer>[] array = pairs.toArray(new Pair[0]);
        return array;
    }

    /** Adds a camera unless its id is already taken; with save, the list is written out. */
    public boolean addCamera(CameraSettings settings, boolean save) {
        if (settings.cameraId == 0 || idIndex.containsKey(settings.cameraId)) {
            return false;
        }
        VendorsDatabase vendors = VendorsDatabase.get(context);
        cameras.add(createEntry(vendors, settings));
        rebuildIdIndex();
        rebuildEnabledList();
        if (save) {
            CameraConfigStore.saveAllCameras(context, true);
        }
        return true;
    }

    public boolean addCameras(VendorsDatabase vendors, ArrayList<CameraSettings> list, boolean save) {
        boolean added = false;
        for (CameraSettings settings : list) {
            if (settings.cameraId == 0 || idIndex.containsKey(settings.cameraId)) {
                continue;
            }
            cameras.add(createEntry(vendors, settings));
            idIndex.put(settings.cameraId, cameras.get(cameras.size() - 1));
            added = true;
        }
        rebuildEnabledList();
        if (save) {
            CameraConfigStore.saveAllCameras(context, true);
        }
        return added;
    }

    /**
     * After a reload, keeps the running camera objects of the old list for cameras whose settings
     * did not change, so open connections survive.
     */
    public static void transferState(CamerasDatabase from, CamerasDatabase to) {
        if (from == null || to == null) {
            return;
        }
        for (int i = 0; i < to.cameras.size(); i++) {
            CameraSettings settings = to.cameras.get(i).getCameraSettings();
            CameraEntry old = from.idIndex.get(settings.cameraId);
            if (old != null && CameraSettings.isEqual(old.getCameraSettings(), settings)) {
                to.cameras.set(i, old);
            }
        }
        to.rebuildIdIndex();
        to.rebuildEnabledList();
    }

    /** Two databases are equal when they hold the same camera objects in the same order. */
    @Override
    public boolean equals(Object other) {
        return other instanceof CamerasDatabase && cameras.equals(((CamerasDatabase) other).cameras);
    }

    @Override
    public int hashCode() {
        return cameras.hashCode();
    }
}
