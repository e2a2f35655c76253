/*
 * Reads an application id once at construction and keeps it with a PreferenceStore opened under
 * the "com.google.android.gms.appid" name. When the options' e field is set it is used as is;
 * otherwise the id is derived from the b field.
 */
package unnamed;

import android.content.Context;

public final class FirebaseAppIdProvider {
    public static final KeyPattern PATTERN_PUSH = new KeyPattern("|S||P|");
    public static final KeyPattern PATTERN_ID = new KeyPattern("|S|id");
    public static final String[] SCOPES = new String[]{"*", "FCM", "GCM", ""};
    public final PreferenceStore store;
    public final String appId;

    public FirebaseAppIdProvider(nw2 firebaseApp) {
        Object objectLock = PreferenceStore.LOCK;
        firebaseApp.a();
        Context applicationContext = firebaseApp.a;
        this.store = new PreferenceStore(applicationContext, "com.google.android.gms.appid");
        firebaseApp.a();
        ww2 firebaseOptions = firebaseApp.c;
        if (firebaseOptions.e != null) {
            this.appId = firebaseOptions.e;
        } else {
            firebaseApp.a();
            String applicationId = firebaseOptions.b;
            // An id beginning "1:" or "2:" must split into exactly four parts, and its second part
            // is kept: "1:123:x:y" gives "123". Any other part count, or an empty second part,
            // leaves appId null.
            if (applicationId.startsWith("1:") || applicationId.startsWith("2:")) {
                String[] parts = applicationId.split(":");
                applicationId = null;
                if (parts.length == 4) {
                    String segment = parts[1];
                    if (!segment.isEmpty()) {
                        applicationId = segment;
                    }
                }
            }
            this.appId = applicationId;
        }
    }
}
