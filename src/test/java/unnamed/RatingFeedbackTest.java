package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalralix.dvr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rating prompt set up by Application: a critical answer opens a feedback e-mail to support. */
@RunWith(RobolectricTestRunner.class)
public class RatingFeedbackTest {
    @Test
    public void criticalAnswerOpensFeedbackEmail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatingManager rating = RatingManager.instance;

        // no e-mail app: nothing is started
        rating.onUserAnswer(activity, RatingEvent.USER_GAVE_CRITICAL_FEEDBACK);
        assertNull(shadowOf(activity).getNextStartedActivity());

        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, mail);

        rating.onUserAnswer(activity, RatingEvent.USER_GAVE_CRITICAL_FEEDBACK);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[] {activity.getString(R.string.email_support)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" Android App Feedback"));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("App Version: "));

        // a positive answer opens the app's store page
        rating.onUserAnswer(activity, RatingEvent.USER_GAVE_POSITIVE_FEEDBACK);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }
}
