/*
 * Drives ExamActivity through Robolectric: answering and paging, finishing with and without
 * unanswered questions, show-as-I-go marking, review opened from the metrics, the result of the
 * question list, flagging, and leaving mid-exam then resuming from PracticeActivity. The helpers
 * find answer rows by their shown text and click them, and fire toolbar menu items and then idle
 * the main looper so that posted work runs before anything is checked. Saved state is read back
 * through ExamManager.
 */
package com.zaltanex.pocketprep;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;

import com.zaltanex.pocketprep.activity.ExamActivity;
import com.zaltanex.pocketprep.activity.ExamMetricsCategoryActivity;
import com.zaltanex.pocketprep.activity.ExamMetricsDetailActivity;
import com.zaltanex.pocketprep.activity.ExamQuestionListActivity;
import com.zaltanex.pocketprep.activity.PracticeActivity;
import com.zaltanex.pocketprep.adapter.AnswerResultAdapter;
import com.zaltanex.pocketprep.adapter.ExamMetricsPagerAdapter;
import com.zaltanex.pocketprep.adapter.QuestionPagerAdapter;
import com.zaltanex.pocketprep.config.ExamSelection;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.data.model.ExamQuestion;
import com.zaltanex.pocketprep.fragment.QuestionFragment;
import com.zaltanex.pocketprep.helper.ExamManager;
import com.zaltanex.pocketprep.helper.KnowledgeAreaRepository;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamTest extends AppTestCase {

    @Before
    public void setUp() {
        importBundledQuestions();
    }

    @Test
    public void finishedExamIsStoredCompletedAndItsMetricsOpen() {
        // Three questions with show-as-I-go off; the first two get right answers and the third a
        // wrong one.
        Exam exam = newExam(3, false);
        ExamActivity activity = start(ExamActivity.class, ExamActivity.createIntent(app(), exam.id, ExamSelection.none()));
        List<ExamQuestion> questions = new ArrayList<>(exam.questions);

        chooseAnswer(activity, questions.get(0).question.answerHtml);
        click(activity.findViewById(R.id.nextButton));
        chooseAnswer(activity, questions.get(1).question.answerHtml);
        click(activity.findViewById(R.id.nextButton));
        // Two clicks on next leave the pager on the last page, which the title shows as 3 of 3.
        assertEquals("3 of 3", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Advancing the main looper by 65 seconds lets the exam timer run, so the stored duration
        // is at least 65.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        chooseAnswer(activity, wrongAnswer(questions.get(2)));
        // With every question answered, finishing goes straight through without a dialog, unlike
        // the next test.
        menu(activity, R.id.action_finish);

        Exam stored = ExamManager.getExamById(exam.id, db());
        assertNotNull(stored.dateCompleted);
        assertEquals(3, stored.answeredCount);
        assertEquals(2, stored.correctAnswerCount);
        assertTrue(stored.durationSecs >= 65);
        Intent metrics = nextStartedActivity();
        assertEquals(ExamMetricsDetailActivity.class.getName(), startedClass(metrics));
        // The metrics screen gets the exam id under "examIdExtra", and the exam screen closes
        // itself.
        assertEquals(exam.id, metrics.getIntExtra("examIdExtra", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishingWithUnansweredQuestionsAsksFirst() {
        Exam exam = newExam(2, false);
        ExamActivity activity = start(ExamActivity.class, ExamActivity.createIntent(app(), exam.id, ExamSelection.none()));

        // With nothing answered, finishing only shows a dialog, and the exam stays uncompleted
        // until the positive button is pressed.
        menu(activity, R.id.action_finish);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNull(ExamManager.getExamById(exam.id, db()).dateCompleted);

        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNotNull(ExamManager.getExamById(exam.id, db()).dateCompleted);
    }

    @Test
    public void showAsIGoKeepsTheWrongAttemptsMarked() {
        // Show-as-I-go is on, so each attempt is marked as it is made.
        Exam exam = newExam(2, true);
        ExamActivity activity = start(ExamActivity.class, ExamActivity.createIntent(app(), exam.id, ExamSelection.none()));
        ExamQuestion first = new ArrayList<>(exam.questions).get(0);
        String wrong = wrongAnswer(first);

        chooseAnswer(activity, wrong);
        chooseAnswer(activity, first.question.answerHtml);
        click(activity.findViewById(R.id.nextButton));
        // Moving away and back rebuilds the page, so the wrong mark must come from saved attempts
        // rather than the first drawing.
        click(activity.findViewById(R.id.previousButton));

        View wrongItem = answerItem(activity, wrong);
        assertEquals(View.VISIBLE, wrongItem.findViewById(R.id.incorrectAnswerIcon).getVisibility());
        assertEquals(View.VISIBLE, answerItem(activity, first.question.answerHtml).findViewById(R.id.correctAnswerIcon).getVisibility());
    }

    @Test
    public void completedExamOpensTheQuestionChosenInTheMetricsForReview() {
        Exam exam = completedExam(4, 2);
        // The category screen is opened directly with the stored exam; the null argument sets no
        // further choice.
        ExamMetricsCategoryActivity category = start(ExamMetricsCategoryActivity.class,
                ExamMetricsCategoryActivity.createIntent(app(), ExamManager.getExamById(exam.id, db()), null));
        ViewPager tabs = (ViewPager) category.findViewById(R.id.view_pager);
        tabs.setCurrentItem(2); // incorrect answers
        idle();
        RecyclerView incorrect = (RecyclerView) ((ExamMetricsPagerAdapter) tabs.getAdapter()).getCurrentFragment().getView();
        // Clicking the second incorrect question opens a review that holds only the incorrect
        // questions.
        click(incorrect.getChildAt(1));

        Intent review = nextStartedActivity();
        ExamActivity activity = start(ExamActivity.class, review);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // The review has two pages, and the assertions below expect the second to be the exam's
        // fourth question.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView answers = (RecyclerView) currentQuestion(activity).getView().findViewById(R.id.answersRecyclerView);
        // In review, answers use AnswerResultAdapter, so results are shown instead of being
        // selectable.
        assertTrue(answers.getAdapter() instanceof AnswerResultAdapter);
        String fourthQuestion = new ArrayList<>(ExamManager.getExamById(exam.id, db()).questions).get(3).question.questionHtml;
        assertEquals(Html.fromHtml(fourthQuestion).toString().trim(),
                text(currentQuestion(activity).getView(), R.id.textView).trim());
    }

    @Test
    public void theQuestionListResultJumpsToTheChosenQuestion() {
        Exam exam = newExam(4, false);
        ExamActivity activity = start(ExamActivity.class, ExamActivity.createIntent(app(), exam.id, ExamSelection.none()));

        menu(activity, R.id.action_question_list);
        Intent list = nextStartedActivity();
        assertEquals(ExamQuestionListActivity.class.getName(), startedClass(list));
        // The list screen's result is fed back by hand: RESULT_OK with "index" 3 moves the pager
        // to the fourth question.
        shadowOf(activity).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("index", 3));
        idle();

        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void flaggingSavesTheQuestionFlagged() {
        Exam exam = newExam(2, false);
        ExamActivity activity = start(ExamActivity.class, ExamActivity.createIntent(app(), exam.id, ExamSelection.none()));

        menu(activity, R.id.action_flag);

        int questionId = new ArrayList<>(exam.questions).get(0).question.serial;
        // The flag is saved on the first question at once, and the toolbar item switches its title
        // to Unflag.
        assertTrue(db().getQuestionDao().queryForEq("serial", questionId).get(0).isFlagged);
        assertEquals("Unflag", ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_flag).getTitle().toString());
    }

    @Test
    public void leavingMidExamLeavesItToResume() {
        // Paid content is switched on before the exam is made and the practice screen is opened.
        AppPreferences.setPaidContentEnabled(true);
        Exam exam = newExam(3, false);
        // setup runs the activity through its normal start-up calls, so the timer and pager are
        // running before an answer is chosen.
        ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class,
                ExamActivity.createIntent(app(), exam.id, ExamSelection.none())).setup();
        idle();
        chooseAnswer(controller.get(), new ArrayList<>(exam.questions).get(0).question.answerHtml);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Tearing the activity down without finishing saves the exam as unfinished, along with its
        // elapsed time.
        controller.pause().stop().destroy();

        Exam unfinished = ExamManager.getUnfinishedExam(db());
        assertEquals(exam.id, unfinished.id);
        assertTrue(unfinished.durationSecs >= 30);

        // Opening practice in CreateExam mode offers the unfinished exam; accepting it starts
        // ExamActivity with "exam_id" and an "exam_selection" whose count is 1.
        start(PracticeActivity.class, PracticeActivity.newIntent(app(), PracticeActivity.PracticeMode.CreateExam));
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent resume = nextStartedActivity();
        assertEquals(ExamActivity.class.getName(), startedClass(resume));
        assertEquals(exam.id, resume.getIntExtra("exam_id", -1));
        assertEquals(1, ((ExamSelection) resume.getSerializableExtra("exam_selection")).count);
    }

    /**
     * Draws an exam of the given size from all knowledge areas, with show-as-I-go set as asked and
     * without the flagged-only limit.
     */
    private Exam newExam(int questionCount, boolean showAsIGo) {
        return ExamManager.createExam(db(), questionCount, true, showAsIGo, false, KnowledgeAreaRepository.loadKnowledgeAreas(db()));
    }

    /**
     * The first distraction is used as a known wrong answer.
     */
    private static String wrongAnswer(ExamQuestion examQuestion) {
        return examQuestion.question.distractions.iterator().next().distractionHtml;
    }

    /**
     * Returns the fragment for the page the pager is showing now.
     */
    private static QuestionFragment currentQuestion(ExamActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        return (QuestionFragment) ((QuestionPagerAdapter) pager.getAdapter()).getCurrentFragment();
    }

    /**
     * Rows show rendered text, so the HTML is turned into plain text before matching. Only rows
     * the RecyclerView has laid out are searched, and a missing answer fails the test.
     */
    private static View answerItem(ExamActivity activity, String answerHtml) {
        RecyclerView answers = (RecyclerView) currentQuestion(activity).getView().findViewById(R.id.answersRecyclerView);
        String answerText = Html.fromHtml(answerHtml).toString().trim();
        for (int i = 0; i < answers.getChildCount(); i++) {
            View item = answers.getChildAt(i);
            if (text(item, R.id.textView).equals(answerText)) {
                return item;
            }
        }
        throw new AssertionError("no answer " + answerText);
    }

    private void chooseAnswer(ExamActivity activity, String answerHtml) {
        click(answerItem(activity, answerHtml));
    }

    private void menu(ExamActivity activity, int itemId) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // performIdentifierAction runs the item's handler as a tap would, and idling then runs
        // whatever it posted.
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }
}
