package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalralix.dvr.activity.SearchDatabaseActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Searches the camera vendor/model catalogue on a worker thread. A vendor or model matches when
 * its name contains every word of the query (case ignored). The results replace the activity's
 * list on the main thread; a newer search drops the results of an older one.
 */
public final class SearchTaskRunner {
    public final SearchDatabaseActivity activity;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile int generation;

    public SearchTaskRunner(SearchDatabaseActivity activity) {
        this.activity = activity;
    }

    public final void search(String query) {
        final int current = ++this.generation;
        final Context context = this.activity.getApplicationContext();
        this.executor.execute(() -> {
            ArrayList<String[]> results = find(context, query);
            this.mainHandler.post(() -> {
                if (current == this.generation) {
                    this.activity.adapter.setResults(results);
                }
            });
        });
    }

    /**
     * Each result is {vendor, model}. An empty query gives no results.
     */
    public static ArrayList<String[]> find(Context context, String query) {
        ArrayList<String[]> results = new ArrayList<>();
        if (query == null || query.trim().length() == 0) {
            return results;
        }
        String[] words = query.trim().toLowerCase(Locale.US).split("\\s+");
        Map<?, ?> vendors = (Map<?, ?>) VendorsDatabase.get(context).vendors;
        for (Map.Entry<?, ?> vendorEntry : vendors.entrySet()) {
            String vendor = (String) vendorEntry.getKey();
            VendorModelRegistry registry = (VendorModelRegistry) vendorEntry.getValue();
            for (Object key : registry.models.keySet()) {
                String model = (String) key;
                String text = (vendor + " " + model).toLowerCase(Locale.US);
                boolean match = true;
                for (String word : words) {
                    if (!text.contains(word)) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    results.add(new String[]{vendor, model});
                }
            }
        }
        return results;
    }
}
