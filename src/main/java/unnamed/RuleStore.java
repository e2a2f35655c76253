package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Rules on the device and the install, checked before any event rule. */
public final class RuleStore {
    public final List<Rule> rules = new CopyOnWriteArrayList<>();

    public boolean isEligible() {
        for (Rule rule : rules) {
            if (!rule.isEligible(null)) return false;
        }
        return true;
    }
}
