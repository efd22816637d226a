/*
 * Imports the bundled questions before each test, then starts LoadExamActivity and checks what it
 * leaves behind: the activity it starts next, the exam rows in the database, or a dialog.
 */
package com.zaltanex.pocketprep;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.zaltanex.pocketprep.activity.ExamActivity;
import com.zaltanex.pocketprep.activity.LoadExamActivity;
import com.zaltanex.pocketprep.activity.UpgradeActivity;
import com.zaltanex.pocketprep.config.ExamSelection;
import com.zaltanex.pocketprep.config.ExamSettings;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.data.model.ExamQuestion;
import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.helper.ExamManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoadExamTest extends AppTestCase {

    @Before
    public void setUp() {
        importBundledQuestions();
    }

    @Test
    public void createsAnExamOfFreeQuestionsAndOpensIt() {
        // The createIntent call with only the app context yields an exam of 10 questions, all of
        // them free.
        start(LoadExamActivity.class, LoadExamActivity.createIntent(app()));

        Intent exam = nextStartedActivity();
        assertEquals(ExamActivity.class.getName(), startedClass(exam));
        // The new exam's id travels in the "exam_id" extra; -1 is the default if it is missing.
        Exam created = ExamManager.getExamById(exam.getIntExtra("exam_id", -1), db());
        assertEquals(10, created.questions.size());
        for (ExamQuestion examQuestion : created.questions) {
            assertTrue(examQuestion.question.isFree);
        }
    }

    @Test
    public void aFreeUserWithNoUnusedFreeQuestionIsOfferedTheUpgrade() {
        // Every free question gets experience 2; in this test that is what leaves a free user with
        // no unused free question.
        for (Question question : db().getQuestionDao().queryForEq("isFree", true)) {
            question.experience = 2;
            db().getQuestionDao().update(question);
        }

        LoadExamActivity activity = start(LoadExamActivity.class, LoadExamActivity.createIntent(app()));
        // getLatestDialog returns the most recently shown dialog, here the upgrade offer.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        Intent upgrade = nextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), startedClass(upgrade));
        assertTrue(upgrade.getBooleanExtra("is_time_to_upgrade", false));
        // Besides starting the upgrade screen, the loader finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsMatchingNoQuestionEndInTheNoMatchDialogAndLeaveNoExam() {
        ExamSettings settings = ExamSettings.createDefault(db());
        // No question is flagged in the fresh import, so a flagged-only exam matches nothing.
        settings.flaggedOnly = true;

        start(LoadExamActivity.class, LoadExamActivity.createIntent(app(), settings, ExamSelection.none()));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Neither table has a row, so a failed match leaves no partly created exam.
        assertEquals(0, db().getExamDao().queryForAll().size());
        assertEquals(0, db().getExamKnowledgeAreaDao().queryForAll().size());
    }
}
