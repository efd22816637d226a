/*
 * Imports the bundled questions before each test, then drives PracticeActivity's create-exam
 * wizard by clicking its buttons and setting its controls. Results are checked in AppPreferences,
 * in the ExamSettings sent to LoadExamActivity, or in the dialogs shown. Free users are asked to
 * unlock; premium users are offered an unfinished exam on start.
 */
package com.zaltanex.pocketprep;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.SeekBar;

import com.zaltanex.pocketprep.activity.LoadExamActivity;
import com.zaltanex.pocketprep.activity.PracticeActivity;
import com.zaltanex.pocketprep.activity.UpgradeActivity;
import com.zaltanex.pocketprep.config.ExamSettings;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.helper.ContentManager;
import com.zaltanex.pocketprep.helper.ExamManager;
import com.zaltanex.pocketprep.helper.KnowledgeAreaRepository;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PracticeTest extends AppTestCase {

    @Before
    public void setUp() {
        importBundledQuestions();
    }

    @Test
    public void createExamStoresTheSettingsAndStartsAnExamWithThem() {
        // Paid content is enabled so the wizard opens without the unlock dialog that a free user
        // gets, as the third test shows.
        AppPreferences.setPaidContentEnabled(true);
        // flag a question of an area that stays selected (the areas are listed by name, Biology first)
        Question flagged = db().getQuestionDao().queryForEq("serial", 1040).get(0);
        // With flagged-only chosen later, this question is the one match, so the exam can be
        // created.
        flagged.isFlagged = true;
        ContentManager.updateQuestion(db(), flagged);
        PracticeActivity activity = start(PracticeActivity.class, PracticeActivity.newIntent(app(), PracticeActivity.PracticeMode.CreateExam));

        // On the first page, choosing show-as-I-go is what makes the settings interactive.
        click(activity.findViewById(R.id.radio_show_as_i_go));
        click(activity.findViewById(R.id.nextButton));
        RecyclerView areas = (RecyclerView) activity.findViewById(R.id.createExamRecyclerView);
        // Four knowledge areas are listed; clicking the first one deselects it, which leaves the
        // three checked below.
        assertEquals(4, areas.getChildCount());
        click(areas.getChildAt(0)); // leave out the first knowledge area
        click(activity.findViewById(R.id.nextButton));
        SwitchCompat flaggedOnly = (SwitchCompat) activity.findViewById(R.id.showFlaggedQuestionsSwitch);
        flaggedOnly.setChecked(true);
        ((SeekBar) activity.findViewById(R.id.questionCountSlider)).setProgress(1);
        idle();
        // The button reads START only on the last settings page.
        assertEquals("START", text(activity, R.id.nextButtonTextView));
        click(activity.findViewById(R.id.nextButton));

        assertTrue(AppPreferences.isExamShowQuestionsInteractively());
        assertEquals(3, AppPreferences.getExamKnowledgeAreaNames().size());
        assertTrue(AppPreferences.isExamFlaggedQuestionsOnly());
        assertEquals(1, AppPreferences.getExamQuestionCount());
        Intent load = nextStartedActivity();
        assertEquals(LoadExamActivity.class.getName(), startedClass(load));
        // The "exam_config" extra carries the same choices that were stored in the preferences.
        ExamSettings settings = (ExamSettings) load.getSerializableExtra("exam_config");
        assertTrue(settings.interactive);
        assertTrue(settings.flaggedOnly);
        assertEquals(1, settings.questionCount);
        assertEquals(3, settings.knowledgeAreas.size());
    }

    @Test
    public void theSettingsPageCountFollowsTheFlaggedSwitch() {
        AppPreferences.setPaidContentEnabled(true);
        // The stored count is 10, but only three questions get flagged below, so flagged-only must
        // clamp it.
        AppPreferences.setExamQuestionCount(10);
        for (Question question : db().getQuestionDao().queryForAll().subList(0, 3)) {
            question.isFlagged = true;
            ContentManager.updateQuestion(db(), question);
        }
        PracticeActivity activity = start(PracticeActivity.class, PracticeActivity.newIntent(app(), PracticeActivity.PracticeMode.CreateExam));

        // the pager may show the page before creating it, and the switch may be used before the counts are loaded
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        activity.findViewById(R.id.showFlaggedQuestionsSwitch).performClick();
        idle();
        assertEquals("3", text(activity, R.id.numberOfQuestionsCountTextView)); // 10 asked, 3 flagged
        // The clamped count of 3 is also written back to the preferences.
        assertEquals(3, AppPreferences.getExamQuestionCount());

        // back to all questions, the count is shown on that slider's scale of fives
        click(activity.findViewById(R.id.showFlaggedQuestionsSwitch));
        // Turning flagged-only off moves 3 onto the slider's scale of fives, so 5 is shown and
        // stored.
        assertEquals("5", text(activity, R.id.numberOfQuestionsCountTextView));
        assertEquals(5, AppPreferences.getExamQuestionCount());
    }

    @Test
    public void aFreeUserChoosingCreateExamIsAskedToUnlockIt() {
        // The test starts in QOTD mode and then moves the pager to page 0, the create-exam choice,
        // without enabling paid content.
        PracticeActivity activity = start(PracticeActivity.class, PracticeActivity.newIntent(app(), PracticeActivity.PracticeMode.QOTD));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0);
        idle();

        // The unlock dialog's positive button leads to the upgrade screen.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent upgrade = nextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), startedClass(upgrade));
        assertTrue(upgrade.getBooleanExtra("is_time_to_upgrade", false));
    }

    @Test
    public void aPremiumUserCanCancelTheUnfinishedExamOnOffer() {
        AppPreferences.setPaidContentEnabled(true);
        // An unfinished exam of 3 questions exists before the activity starts, so it is offered at
        // once.
        Exam exam = ExamManager.createExam(db(), 3, true, false, false, KnowledgeAreaRepository.loadKnowledgeAreas(db()));

        start(PracticeActivity.class, PracticeActivity.newIntent(app(), PracticeActivity.PracticeMode.CreateExam));
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button cancels the offered exam, which deletes it; afterwards no unfinished
        // exam is found.
        click(offer.getButton(DialogInterface.BUTTON_NEGATIVE));

        assertNull(ExamManager.getExamById(exam.id, db()));
        assertNull(ExamManager.getUnfinishedExam(db()));
    }
}
