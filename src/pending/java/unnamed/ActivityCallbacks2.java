/*
 * Binder interface that lists activity lifecycle callbacks. It also covers back presses, activity
 * and permission results, user interaction and leave hints, and a web view readiness hook that
 * receives a wrapped object.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;

public interface ActivityCallbacks2 extends IInterface {
    boolean onBackPressed();

    void onActivityResult(int i, int i2, Intent intent);

    void onCreate(Bundle bundle);

    void onDestroy();

    void onPause();

    void onPostResume();

    void onRequestPermissionsResult(int i, String[] strArr, int[] iArr);

    void onResume();

    void onRestart();

    void onSaveInstanceState(Bundle bundle);

    void onStart();

    void onStop();

    void onUserInteraction();

    void onUserLeaveHint();

    void onWebViewReady(IObjectWrapper iObjectWrapper);
}
