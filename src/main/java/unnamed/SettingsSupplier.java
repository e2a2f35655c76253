/*
 * Lazily produces one of two storage handles for a named store each time it is invoked: a
 * data-store file or an Android SharedPreferences instance, chosen by the kind byte fixed at
 * construction.
 */
package unnamed;

import android.content.Context;

import java.util.Locale;

public final class SettingsSupplier implements Supplier2 {
    // 0 yields the cloud login file, anything else the shared preferences
    public final byte kind;
    public final Context context;
    public final String name;

    public SettingsSupplier(Context context, String str, byte b) {
        this.kind = b;
        this.context = context;
        this.name = str;
    }

    @Override // unnamed.Supplier2
    public final Object invoke() {
        byte b = this.kind;
        String str = this.name;
        Context context = this.context;
        switch (b) {
            case 0:
                Context applicationContext = context.getApplicationContext();
                // Locale.ROOT keeps the file name independent of the device language; for example,
                // name "Main" gives cloud_login_main.json.
                String lowerCase = str.toLowerCase(Locale.ROOT);
                return AppUtils.getDataStoreFile(applicationContext, "cloud_login_" + lowerCase + ".json");
            default:
                // MODE_PRIVATE limits access to the calling app.
                return context.getSharedPreferences(str, Context.MODE_PRIVATE);
        }
    }
}
