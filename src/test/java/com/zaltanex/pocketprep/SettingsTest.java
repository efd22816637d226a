/*
 * Robolectric tests of the general settings screen. Each test starts GeneralSettingsActivity
 * through the AppTestCase helpers, acts on a view, the date dialog, the feedback button or the
 * toolbar menu, and then checks one of these: the shown text or visibility, AppPreferences, the
 * Config held by the UserVoice Session, or the intent that was started. App state carries over
 * between activity starts within a test, so a preference set before a second start changes what
 * that start shows.
 */
package com.zaltanex.pocketprep;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mikepenz.aboutlibraries.ui.LibsActivity;
import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.Session;
import com.zaltanex.pocketprep.activity.GeneralSettingsActivity;
import com.zaltanex.pocketprep.data.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

public class SettingsTest extends AppTestCase {

    @Test
    public void anExamDateSetThroughThePickerIsShown() {
        GeneralSettingsActivity activity = start(GeneralSettingsActivity.class);
        assertEquals("Tap to set", text(activity, R.id.scheduledExamDateTextView));

        click(activity.findViewById(R.id.scheduledExamDateButton));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in Calendar, so 5 is June; the expected value below uses the
        // same GregorianCalendar convention, so the two agree.
        dialog.updateDate(2030, 5, 14);
        click(dialog.getButton(DatePickerDialog.BUTTON_POSITIVE));

        // The expected text comes from the default locale's long date format rather than a fixed
        // string, so the test holds whatever locale it runs under.
        String expected = DateFormat.getDateInstance(DateFormat.LONG).format(new GregorianCalendar(2030, 5, 14).getTime());
        assertEquals(expected, text(activity, R.id.scheduledExamDateTextView));
        assertEquals(expected, AppPreferences.getScheduledExamDateText());
    }

    @Test
    public void accountTextTellsFreeFromPremium() {
        GeneralSettingsActivity free = start(GeneralSettingsActivity.class);
        assertEquals("Limited Free Account", text(free, R.id.accountStatusTextView));
        assertEquals(View.VISIBLE, free.findViewById(R.id.restoreOrUpgradeTextView).getVisibility());

        // The first activity has already filled its views, so the paid flag only shows after a
        // fresh start.
        AppPreferences.setPaidContentEnabled(true);
        GeneralSettingsActivity premium = start(GeneralSettingsActivity.class);
        assertEquals("Premium Account", text(premium, R.id.accountStatusTextView));
        assertEquals(View.GONE, premium.findViewById(R.id.restoreOrUpgradeTextView).getVisibility());
        assertEquals(View.GONE, premium.findViewById(R.id.upgradeUnlockBanner).getVisibility());
    }

    @Test
    public void feedbackHandsTheUserDataToTheFeedbackServiceAndLaunchesIt() throws Exception {
        // the app hands the user data over when it starts
        assertEquals("Free", Session.getInstance().getConfig(app()).getCustomFields().get("Account status"));
        // and again from the settings when the feedback service holds none
        Field held = Session.class.getDeclaredField("config");
        // Reflection clears the Session stub's package-private config so the app's start-up config
        // is gone and the feedback button must hand over a new one.
        held.setAccessible(true);
        held.set(Session.getInstance(), null);
        AppPreferences.setPaidContentEnabled(true);
        // Questions are imported so that the completed exam has questions to count.
        importBundledQuestions();
        // The first argument, 4, is the count that the "Attempted questions" field is later
        // expected to report.
        completedExam(4, 2);
        GeneralSettingsActivity activity = start(GeneralSettingsActivity.class);

        click(activity.findViewById(R.id.feedbackButton));

        Config config = Session.getInstance().getConfig(activity);
        assertEquals("Paid", config.getCustomFields().get("Account status"));
        assertEquals("4", config.getCustomFields().get("Attempted questions"));
        assertEquals("PocketPrep", config.getCustomFields().get("App name"));
        Intent launched = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, launched.getAction());
        assertEquals("https://feedback.example", launched.getDataString());
    }

    @Test
    public void openSourceLicencesStartAboutLibraries() {
        GeneralSettingsActivity activity = start(GeneralSettingsActivity.class);

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_open_source_licenses, 0);

        assertEquals(LibsActivity.class.getName(), startedClass(nextStartedActivity()));
    }
}
