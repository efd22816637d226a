/*
 * Imports the bundled questions before each test, then opens PracticeActivity in QOTD mode and
 * either answers today's question or finds it already answered. Checks what is stored in the
 * question-of-the-day table and how the answer list and the explanation button change.
 */
package com.zaltanex.pocketprep;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import com.zaltanex.pocketprep.activity.PracticeActivity;
import com.zaltanex.pocketprep.adapter.AnswerResultAdapter;
import com.zaltanex.pocketprep.data.model.QuestionOfTheDay;
import com.zaltanex.pocketprep.helper.ContentManager;
import com.zaltanex.pocketprep.helper.QuestionOfTheDayHelper;
import com.zaltanex.pocketprep.helper.QuestionOfTheDayStore;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class QuestionOfTheDayTest extends AppTestCase {

    @Before
    public void setUp() {
        importBundledQuestions();
    }

    @Test
    public void answeringTodaysLockedQuestionStoresItAndShowsResultThenExplanation() {
        PracticeActivity activity = start(PracticeActivity.class, PracticeActivity.newIntent(app(), PracticeActivity.PracticeMode.QOTD));
        // The same day's question is fetched here, so the test knows the correct answer the screen
        // shows.
        QuestionOfTheDay today = ContentManager.getOrCreateQuestionOfTheDay(db());
        // Today's question is not free, yet it can still be answered in this mode.
        assertFalse(today.question.isFree);

        RecyclerView answers = (RecyclerView) activity.findViewById(R.id.answersRecyclerView);
        // The answer HTML is rendered to text and trimmed so it can be compared with each row's
        // label.
        String correct = Html.fromHtml(today.question.answerHtml).toString().trim();
        // Only rows that are laid out as children can be matched and clicked.
        for (int i = 0; i < answers.getChildCount(); i++) {
            if (text(answers.getChildAt(i), R.id.textView).equals(correct)) {
                click(answers.getChildAt(i));
            }
        }
        // The first click on this button submits the chosen answer; only after that does its label
        // change to SEE EXPLANATION.
        click(activity.findViewById(R.id.showExplanationButton));

        QuestionOfTheDay stored = db().getQuestionOfTheDayDao().queryForAll().get(0);
        // The stored answer is the raw HTML, not the rendered text.
        assertEquals(today.question.answerHtml, stored.answer);
        assertTrue(stored.isCorrectAnswer);
        assertNotNull(stored.dateAnswered);
        // After answering, the list switches to the adapter that shows the result.
        assertTrue(answers.getAdapter() instanceof AnswerResultAdapter);
        assertEquals("SEE EXPLANATION", text(activity, R.id.showExplanationButton));

        click(activity.findViewById(R.id.showExplanationButton));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_explanation).getVisibility());
        assertEquals(Html.fromHtml(today.question.explanationHtml).toString().trim(),
                text(activity, R.id.explanationTextView).trim());
        assertEquals("HIDE EXPLANATION", text(activity, R.id.showExplanationButton));
    }

    @Test
    public void anAnsweredQuestionShowsTheEmptyState() {
        QuestionOfTheDay today = ContentManager.getOrCreateQuestionOfTheDay(db());
        // The question is stored as answered, wrongly, before the activity starts, so the screen
        // opens on the empty state.
        QuestionOfTheDayHelper.setAnswer(today, "<p>wrong</p>");
        QuestionOfTheDayStore.saveQuestionOfTheDay(db(), today);

        PracticeActivity activity = start(PracticeActivity.class, PracticeActivity.newIntent(app(), PracticeActivity.PracticeMode.QOTD));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_empty).getVisibility());
    }
}
