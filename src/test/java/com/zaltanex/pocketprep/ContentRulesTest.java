/*
 * Checks the question-bank rules on the bundled import. It covers how free questions are unlocked
 * across knowledge areas, how the question of the day is chosen, when the upgrade and the content
 * check fall due, and that a schema upgrade drops the questions but keeps the exams.
 */
package com.zaltanex.pocketprep;

import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;
import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.data.model.QuestionOfTheDay;
import com.zaltanex.pocketprep.helper.ContentManager;
import com.zaltanex.pocketprep.helper.DailyPrompt;
import com.zaltanex.pocketprep.helper.KnowledgeAreaRepository;
import com.zaltanex.pocketprep.helper.UpgradeHelper;

import org.junit.Before;
import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ContentRulesTest extends AppTestCase {

    @Before
    public void setUp() {
        importBundledQuestions();
    }

    @Test
    public void freeQuestionsAreUnlockedFromEachAreaInTurnUntilNoneAreLeft() throws Exception {
        for (KnowledgeArea area : KnowledgeAreaRepository.loadKnowledgeAreas(db())) {
            assertEquals(5, freeIn(area));
        }
        Question special = db().getQuestionDao().queryForEq("serial", 1002).get(0);
        assertTrue(special.isFree); // special questions are unlocked first
        Question archived = db().getQuestionDao().queryForEq("isFree", false).get(0);
        archived.isArchived = true;
        ContentManager.updateQuestion(db(), archived);

        // Every area going from 5 to 6 shows the argument is a total to reach, not an amount to
        // add: each area gains exactly one question.
        ContentManager.unlockFreeQuestions(24, db());
        for (KnowledgeArea area : KnowledgeAreaRepository.loadKnowledgeAreas(db())) {
            assertEquals(6, freeIn(area));
        }

        // A target past the size of the bank frees every question that is left: 40 minus the
        // archived one gives 39, and none of them is used yet.
        ContentManager.unlockFreeQuestions(100, db());
        assertEquals(39, ContentManager.countFreeQuestions(db()));
        assertEquals(39, ContentManager.countUnusedFreeQuestions(db()));
    }

    @Test
    public void theQuestionOfTheDayIsALockedOneKeptForTheDayAndNotRepeated() throws Exception {
        QuestionOfTheDay today = ContentManager.getOrCreateQuestionOfTheDay(db());
        assertFalse(today.question.isFree);
        // A second call on the same day returns the stored entry instead of picking a new
        // question.
        assertEquals(today.question.serial, ContentManager.getOrCreateQuestionOfTheDay(db()).question.serial);

        // yesterday's questions are not used again
        today.dateCreated = new Date(System.currentTimeMillis() - 86400000L);
        // Backdating by 86400000 ms, one day, makes the next call create a new entry.
        db().getQuestionOfTheDayDao().update(today);
        QuestionOfTheDay next = ContentManager.getOrCreateQuestionOfTheDay(db());
        assertNotEquals(today.question.serial, next.question.serial);

        // With every question free no locked question is left, so a new day yields null.
        ContentManager.unlockFreeQuestions(40, db());
        next.dateCreated = today.dateCreated;
        db().getQuestionOfTheDayDao().update(next);
        assertNull(ContentManager.getOrCreateQuestionOfTheDay(db()));
    }

    @Test
    public void theUpgradeIsDueTheDayAfterTheFreeQuestionsRanOut() {
        assertNull(UpgradeHelper.getFreeQuestionsFinishedDate());
        assertFalse(UpgradeHelper.isNewDaySinceFinished());

        UpgradeHelper.markFreeQuestionsFinished();
        Date finished = UpgradeHelper.getFreeQuestionsFinishedDate();
        assertFalse(UpgradeHelper.isNewDaySinceFinished());
        // Marking again keeps the first date, so the day count runs from when the free questions
        // first ran out.
        UpgradeHelper.markFreeQuestionsFinished();
        assertEquals(finished, UpgradeHelper.getFreeQuestionsFinishedDate());

        // The date is stored as Date.toString text, so the backdated value is written in the same
        // form.
        AppPreferences.setPreference("finishedFreeQuestionsDate", new Date(System.currentTimeMillis() - 86400000L).toString());
        assertTrue(UpgradeHelper.isNewDaySinceFinished());
        assertEquals("You have used all of your free questions. Upgrade to practice with all 40 questions.",
                UpgradeHelper.getUpgradeMessage(40));
    }

    @Test
    public void theContentCheckIsDueOncePerDay() {
        assertTrue(DailyPrompt.isContentUpdateCheckDue());
        AppPreferences.setLastUpdatedContentCheckDate(new Date());
        assertFalse(DailyPrompt.isContentUpdateCheckDue());
        // Two days back is due again however close to midnight the test runs.
        AppPreferences.setLastUpdatedContentCheckDate(new Date(System.currentTimeMillis() - 2 * 86400000L));
        assertTrue(DailyPrompt.isContentUpdateCheckDue());
    }

    @Test
    public void aDatabaseUpgradeEmptiesTheQuestionsAndKeepsTheExams() {
        completedExam(2, 1);

        // Runs the upgrade from version 1 to 2 directly on the open helper; the exam made by
        // completedExam must survive it.
        db().onUpgrade(db().getWritableDatabase(), db().getConnectionSource(), 1, 2);

        assertEquals(0, ContentManager.countQuestions(db()));
        assertEquals(1, db().getExamDao().countOf());
    }

    private long freeIn(KnowledgeArea area) throws Exception {
        // Matches the area through its knowledge_area_id column.
        return db().getQuestionDao().queryBuilder().where().eq("isFree", true).and().eq("knowledge_area_id", area).countOf();
    }
}
