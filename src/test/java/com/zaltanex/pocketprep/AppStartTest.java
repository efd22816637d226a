/*
 * Starts the app from SplashActivity under Robolectric and checks where the first launch leads. A
 * fresh install imports the bundled bank and opens onboarding. With the bank already imported and
 * onboarding done, the app opens the dashboard, including when Parse is configured but no server
 * answers.
 */
package com.zaltanex.pocketprep;

import com.parse.ParseUser;
import com.zaltanex.pocketprep.activity.DashboardActivity;
import com.zaltanex.pocketprep.activity.OnboardingActivity;
import com.zaltanex.pocketprep.activity.SplashActivity;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.helper.AppConfig;
import com.zaltanex.pocketprep.helper.ContentManager;
import com.zaltanex.pocketprep.helper.ReminderStatus;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestCase {

    @Test
    public void firstStartImportsTheBankAndOpensOnboarding() {
        start(SplashActivity.class);

        // A first start with nothing imported fills the bank: 40 questions, a free share equal to
        // the configured free count, and bundled images copied under the files directory.
        assertNotNull(ContentManager.getExportDate(db()));
        assertEquals(40, ContentManager.countQuestions(db()));
        assertEquals((long) AppConfig.getInstance(app()).getFreeQuestions(), ContentManager.countFreeQuestions(db()));
        assertTrue(new File(app().getFilesDir(), "images/cell.png").exists());
        assertEquals(OnboardingActivity.class.getName(), startedClass(nextStartedActivity()));
    }

    @Test
    public void withParseConfiguredAndNoParseServerTheAppStartsAndTheUserStaysFree() throws Exception {
        assertNotNull(AppConfig.getInstance(app()).getParseAppId());
        importBundledQuestions();
        AppPreferences.setOnboardingShown(true);

        start(SplashActivity.class);
        // Fifty rounds of 20 ms give background Parse work about one second of real time to fail,
        // and each idle runs whatever that work posted back to the main thread.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }

        assertNull(ParseUser.getCurrentUser());
        assertFalse(ReminderStatus.isReminderActive());
        assertEquals(DashboardActivity.class.getName(), startedClass(nextStartedActivity()));
    }

    @Test
    public void startAfterOnboardingOpensTheDashboard() {
        importBundledQuestions();
        AppPreferences.setOnboardingShown(true);

        start(SplashActivity.class);

        assertEquals(DashboardActivity.class.getName(), startedClass(nextStartedActivity()));
    }
}
