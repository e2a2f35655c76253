package unnamed;

import android.app.Activity;

/** Something done when the user gives an answer to the rating prompt. */
public interface RatingAction {
    void run(Activity activity, RatingEvent event);
}
