package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The actions registered for each answer to the rating prompt, run in registration order. */
public final class RatingActions {
    private final Map<RatingEvent, List<RatingAction>> actions = new EnumMap<>(RatingEvent.class);

    public synchronized void register(RatingEvent event, RatingAction action) {
        List<RatingAction> list = actions.get(event);
        if (list == null) {
            list = new ArrayList<>();
            actions.put(event, list);
        }
        list.add(action);
    }

    public void run(RatingEvent event, Activity activity) {
        List<RatingAction> list;
        synchronized (this) {
            list = actions.containsKey(event) ? new ArrayList<>(actions.get(event)) : new ArrayList<>();
        }
        for (RatingAction action : list) action.run(activity, event);
    }
}
