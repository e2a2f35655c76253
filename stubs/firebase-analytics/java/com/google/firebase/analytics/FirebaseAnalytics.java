// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics: a vendor cloud, served only from
// Google's repository). Keeps the two members the app calls; events go to logcat instead of the analytics service.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (Log.isLoggable("FirebaseAnalytics", Log.DEBUG)) {
            Log.d("FirebaseAnalytics", "event " + name + " " + params);
        }
    }
}
