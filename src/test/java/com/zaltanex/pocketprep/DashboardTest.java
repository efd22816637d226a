/*
 * Opens DashboardActivity over the bundled bank and checks the figures its cards and list show. It
 * also checks where each card, list row and drawer item leads, the exam date picker and its
 * reminder alarm, and the discount banner. One test makes sure a missing question-of-the-day table
 * does not crash the screen. answerQuestionOfTheDay seeds answered entries directly in the
 * database.
 */
package com.zaltanex.pocketprep;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;

import com.j256.ormlite.table.TableUtils;
import com.zaltanex.pocketprep.activity.DashboardActivity;
import com.zaltanex.pocketprep.activity.ExamHistoryActivity;
import com.zaltanex.pocketprep.activity.GeneralSettingsActivity;
import com.zaltanex.pocketprep.activity.LoadExamActivity;
import com.zaltanex.pocketprep.activity.PracticeActivity;
import com.zaltanex.pocketprep.activity.RemindersSettingsActivity;
import com.zaltanex.pocketprep.activity.TipsActivity;
import com.zaltanex.pocketprep.activity.UnlockMoreActivity;
import com.zaltanex.pocketprep.activity.UpgradeActivity;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.data.model.QuestionOfTheDay;
import com.zaltanex.pocketprep.helper.QuestionOfTheDayHelper;
import com.zaltanex.pocketprep.helper.QuestionOfTheDayStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTestCase {

    @Before
    public void setUp() {
        importBundledQuestions();
    }

    @Test
    public void showsProgressOfCompletedExams() {
        // Two exams of five questions, with 3 and 5 right, give 8 correct of 10 attempted.
        completedExam(5, 3);
        completedExam(5, 5);

        DashboardActivity activity = start(DashboardActivity.class);

        assertEquals("8", text(activity, R.id.correctGoodView));
        assertEquals("10", text(activity, R.id.attemptedView));
        assertEquals("10", text(activity, R.id.correctWrongView)); // 20 free questions less 10 attempted
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // 80% matches both 8 of 10 answers and the mean of the two exams' 60% and 100%.
        assertEquals("80%", text(list.getChildAt(0), R.id.examPercentTextView));
    }

    @Test
    public void showsDaysUntilTheExamAndQuestionOfTheDayCounts() {
        Calendar inTenDays = Calendar.getInstance();
        inTenDays.add(Calendar.DAY_OF_YEAR, 10);
        AppPreferences.setScheduledExamDate(inTenDays.getTime());
        // Two entries on different past days, one right and one wrong, give 2 answered and 1
        // correct.
        answerQuestionOfTheDay(true, 1);
        answerQuestionOfTheDay(false, 2);

        DashboardActivity activity = start(DashboardActivity.class);

        assertEquals("10", text(activity, R.id.daysUntilExamNumber));
        assertEquals("2 of 15 answered", text(activity, R.id.questionOfTheDayNumber));
        assertEquals("1", text(activity, R.id.qotdTotalCorrectNumber));
    }

    @Test
    public void aFailedLoadOfTheQuestionsOfTheDayLeavesTheDashboardRunning() throws Exception {
        // Dropping the table makes the dashboard's question-of-the-day load fail. The handler
        // catches anything thrown on this thread and is restored in the finally block, so later
        // tests keep the original handler.
        TableUtils.dropTable(db().getConnectionSource(), QuestionOfTheDay.class, false);
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            DashboardActivity activity = start(DashboardActivity.class);

            assertEquals(Collections.emptyList(), crashes);
            // The answered count falls back to 0 when the load fails.
            assertEquals("0 of 15 answered", text(activity, R.id.questionOfTheDayNumber));
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void cardsAndListItemsOpenTheirScreens() {
        DashboardActivity activity = start(DashboardActivity.class);
        // Discards whatever intent the dashboard started on launch, so the reads below see only
        // the ones the clicks start.
        nextStartedActivity();

        click(activity.findViewById(R.id.qotd_cardview));
        assertEquals(PracticeActivity.class.getName(), startedClass(nextStartedActivity()));
        click(activity.findViewById(R.id.test_cardview));
        assertEquals(LoadExamActivity.class.getName(), startedClass(nextStartedActivity()));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // The list holds three rows here: exam history, unlock more and tips, in that order.
        assertEquals(3, list.getChildCount());
        click(list.getChildAt(0));
        assertEquals(ExamHistoryActivity.class.getName(), startedClass(nextStartedActivity()));
        click(list.getChildAt(1));
        assertEquals(UnlockMoreActivity.class.getName(), startedClass(nextStartedActivity()));
        click(list.getChildAt(2));
        assertEquals(TipsActivity.class.getName(), startedClass(nextStartedActivity()));
    }

    @Test
    public void examDatePickedOnTheCardIsStoredAndRemindedOf() {
        DashboardActivity activity = start(DashboardActivity.class);

        click(activity.findViewById(R.id.exam_cardview));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar examDay = Calendar.getInstance();
        examDay.add(Calendar.DAY_OF_YEAR, 20);
        // Picks a day 20 days ahead; updateDate sets the dialog as a user would before the OK
        // button is pressed.
        dialog.updateDate(examDay.get(Calendar.YEAR), examDay.get(Calendar.MONTH), examDay.get(Calendar.DAY_OF_MONTH));
        click(dialog.getButton(DatePickerDialog.BUTTON_POSITIVE));

        assertEquals(20, com.zaltanex.pocketprep.helper.DateUtils.getDaysUntil(AppPreferences.getScheduledExamDate()));
        assertEquals("20", text(activity, R.id.daysUntilExamNumber));
        // The expected reminder is at 08:00 on the exam day. The seconds and milliseconds left
        // over from now stay in examDay, so any alarm within one minute of it counts.
        examDay.set(Calendar.HOUR_OF_DAY, 8);
        examDay.set(Calendar.MINUTE, 0);
        boolean examDayReminder = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            examDayReminder |= Math.abs(alarm.getTriggerAtMs() - examDay.getTimeInMillis()) < 60000;
        }
        assertTrue(examDayReminder);
    }

    @Test
    public void drawerOpensRemindersSettingsAndPractice() {
        DashboardActivity activity = start(DashboardActivity.class);
        nextStartedActivity();
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation_view);

        // performIdentifierAction with flags 0 runs the item's selection as a tap would.
        navigation.getMenu().performIdentifierAction(R.id.nav_reminders, 0);
        assertEquals(RemindersSettingsActivity.class.getName(), startedClass(nextStartedActivity()));
        navigation.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(GeneralSettingsActivity.class.getName(), startedClass(nextStartedActivity()));
        navigation.getMenu().performIdentifierAction(R.id.nav_practice, 0);
        assertEquals(PracticeActivity.class.getName(), startedClass(nextStartedActivity()));
    }

    @Test
    public void discountBannerAppearsTheDayAfterTheFreeQuestionsRanOut() {
        // Giving every free question an experience of 1 makes this first start record
        // finishedFreeQuestionsDate.
        for (Question question : db().getQuestionDao().queryForEq("isFree", true)) {
            question.experience = 1;
            db().getQuestionDao().update(question);
        }
        start(DashboardActivity.class);
        assertTrue(AppPreferences.getPreference("finishedFreeQuestionsDate", null) != null);

        // Moving that date back one day, in Date.toString form, makes the next start offer the
        // discount.
        AppPreferences.setPreference("finishedFreeQuestionsDate", new Date(System.currentTimeMillis() - 86400000L).toString());
        DashboardActivity activity = start(DashboardActivity.class);
        // Drops the start intent of the second dashboard launch before the banner is clicked.
        nextStartedActivity();
        click(activity.findViewById(R.id.upgradeTextView));

        android.content.Intent upgrade = nextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), startedClass(upgrade));
        // The banner opens the discounted variant of the upgrade screen.
        assertTrue(upgrade.getBooleanExtra("is_discount", false));
    }

    private void answerQuestionOfTheDay(boolean correct, int daysAgo) {
        // Using daysAgo as the index gives each seeded day its own locked question.
        Question question = db().getQuestionDao().queryForEq("isFree", false).get(daysAgo);
        // daysAgo times the long 86400000L is computed in long arithmetic, dating the entry that
        // many days back.
        QuestionOfTheDay qotd = new QuestionOfTheDay(question, new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        db().getQuestionOfTheDayDao().create(qotd);
        QuestionOfTheDayHelper.setAnswer(qotd, correct ? question.answerHtml : "<p>wrong</p>");
        // The entry is saved through QuestionOfTheDayStore after its answer is set, so the
        // dashboard reads the answer from the database.
        QuestionOfTheDayStore.saveQuestionOfTheDay(db(), qotd);
    }
}
