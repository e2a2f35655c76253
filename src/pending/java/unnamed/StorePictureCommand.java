/*
 * Action with code 21 named "storePicture" that keeps the activity taken from its action context.
 */
package unnamed;

import android.app.Activity;

import java.util.Map;

public final class StorePictureCommand extends AbstractAction {
    public final Activity activity;

    public StorePictureCommand(ActionContext actionContext, Map map) {
        super((byte) 21, actionContext, "storePicture", false);
        this.activity = actionContext.getActivity();
    }
}
