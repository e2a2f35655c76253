package unnamed;

import android.content.Context;
import android.net.Uri;
import androidx.preference.PreferenceManager;

/**
 * The "service_host" setting: a base URL such as http://127.0.0.1:8080 that takes the place of the
 * scheme, host and port of each service URL the code fixes (Telegram's Bot API, the storage and
 * vendor clouds), so that a run can point them at this machine. Unset, every URL stays as it is.
 */
public final class ServiceHost {
    private ServiceHost() {
    }

    public static String url(String url) {
        Context context = BaseApplication.appContext;
        String base = context == null ? null
                : PreferenceManager.getDefaultSharedPreferences(context).getString("service_host", null);
        if (base == null || base.isEmpty()) {
            return url;
        }
        Uri target = Uri.parse(base);
        return Uri.parse(url).buildUpon().scheme(target.getScheme())
                .encodedAuthority(target.getEncodedAuthority()).build().toString();
    }
}
