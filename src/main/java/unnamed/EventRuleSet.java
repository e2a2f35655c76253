package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rules keyed by event name. An event with no recorded time blocks nothing; a recorded one must satisfy every rule
 * registered for it.
 */
public abstract class EventRuleSet {
    public final Object ratingSettings;
    public final Object rulesByEvent = new ConcurrentHashMap<String, List<Rule>>();

    protected EventRuleSet(RatingSettings ratingSettings) {
        this.ratingSettings = ratingSettings;
    }

    public void notifyEvent(String event) {
        ((RatingSettings) ratingSettings).setLastTime(event, TimeSource.nowMillis());
    }

    @SuppressWarnings("unchecked")
    public boolean isEligible() {
        for (Map.Entry<String, List<Rule>> entry : ((Map<String, List<Rule>>) rulesByEvent).entrySet()) {
            Long last = ((RatingSettings) ratingSettings).getLastTime(entry.getKey());
            if (last == null) continue;
            for (Rule rule : entry.getValue()) {
                if (!rule.isEligible(last)) return false;
            }
        }
        return true;
    }
}
