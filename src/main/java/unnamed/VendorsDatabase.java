package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.AppSettings;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The camera vendor catalogue: the vendors of R.xml.vendors (plus the custom vendors xml from the
 * settings), as parsed by VendorCatalog. One instance per process, loaded on first use.
 */
public final class VendorsDatabase {
    public static volatile VendorsDatabase instance;
    public static final Object lock = new Object();

    // vendor name -> VendorModelRegistry, in document order
    public final LinkedHashMap vendors;
    // "vendor:model" old name -> "vendor:model" new name (<substitute>)
    public final HashMap substitutes;
    // MAC OUI ("00-11-22", upper case) -> vendor name, from the <mac> tags of each vendor
    public final HashMap macVendors = new HashMap();

    public VendorsDatabase(LinkedHashMap vendors, HashMap substitutes) {
        this.vendors = vendors;
        this.substitutes = substitutes;
        for (Object o : vendors.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            for (Object oui : ((VendorModelRegistry) entry.getValue()).modelOrder) {
                macVendors.put(oui, entry.getKey());
            }
        }
    }

    public static VendorsDatabase get(Context context) {
        VendorsDatabase db = instance;
        if (db == null) {
            synchronized (lock) {
                db = instance;
                if (db == null) {
                    db = VendorCatalog.loadVendors(context, AppSettings.getInstance(context).customVendorsXml);
                    instance = db;
                }
            }
        }
        return db;
    }

    public VendorModelRegistry findVendor(String name) {
        return (VendorModelRegistry) vendors.get(name);
    }

    public String[] listVendors() {
        return (String[]) vendors.keySet().toArray(new String[0]);
    }
}
