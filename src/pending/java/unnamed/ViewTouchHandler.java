/*
 * Declares a handler that builds CallableTask2 objects from a context plus a view, an activity or
 * a name, exposes its name, type and config, and receives touch events.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface ViewTouchHandler {
    CallableTask2 createBinding(Context context, View view, Activity activity);

    CallableTask2 createNamed(Context context, String str, View view);

    CallableTask2 createSimple(Context context);

    RxPlugins getConfig();

    String getName();

    int getType();

    void onTouch(MotionEvent motionEvent);
}
