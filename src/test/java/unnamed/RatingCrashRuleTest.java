package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start-up wires the rating prompt as Application does: a crash blocks the prompt for the APP_CRASHED cooldown. */
@RunWith(RobolectricTestRunner.class)
public class RatingCrashRuleTest {
    @Test
    @SuppressWarnings("unchecked")
    public void crashBlocksPromptAndReachesPreviousHandler() {
        Context context = RuntimeEnvironment.getApplication();
        RatingEventTracker tracker = new RatingEventTracker(context);
        EventRuleSet crashRules = new CrashEventRuleSet((RatingSettings) tracker.ratingSettings, (byte) 1);
        tracker.crashRules = crashRules;
        List<Rule> rules = new ArrayList<>();
        rules.add(new CooldownDaysRule(4L));
        ((Map<String, List<Rule>>) crashRules.rulesByEvent).put("APP_CRASHED", rules);
        assertTrue(tracker.isEligible());

        Throwable[] seen = new Throwable[1];
        RuntimeException crash = new RuntimeException("boom");
        new RatingCrashHandler(tracker, (t, e) -> seen[0] = e).uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, seen[0]);
        assertFalse(tracker.isEligible());
    }
}
