/*
 * Tests of the exam rules below the screens: which questions createExam picks, the counts stored
 * on an exam and its areas, keeping only the newest unfinished exam, deleting exams, the question
 * filters, experience syncing, and score and time formatting. Each test imports the bundled
 * questions first and loads the knowledge areas, which most tests pass to createExam as the areas
 * to draw from.
 */
package com.zaltanex.pocketprep;

import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.data.model.ExamKnowledgeArea;
import com.zaltanex.pocketprep.data.model.ExamQuestion;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;
import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.helper.ContentManager;
import com.zaltanex.pocketprep.helper.ExamFormatter;
import com.zaltanex.pocketprep.helper.ExamManager;
import com.zaltanex.pocketprep.helper.KnowledgeAreaRepository;
import com.zaltanex.pocketprep.helper.QuestionFilters;
import com.zaltanex.pocketprep.helper.ScoreFormatter;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ExamRulesTest extends AppTestCase {

    /**
     * Reloaded before each test from the imported data; index 3 is the Physics area.
     */
    private List<KnowledgeArea> areas;

    @Before
    public void setUp() {
        importBundledQuestions();
        areas = KnowledgeAreaRepository.loadKnowledgeAreas(db());
    }

    @Test
    public void createExamDrawsFromTheChosenFreeOrFlaggedQuestionsOnly() throws Exception {
        // the import shuffles which questions are free; archive one that is not flagged below
        Question archived = db().getQuestionDao().queryBuilder().where()
                .eq("isFree", true).and().ne("serial", 1025).queryForFirst();
        // The archived question must stay out of every later exam, even though it is free.
        archived.isArchived = true;
        ContentManager.updateQuestion(db(), archived);

        // With the second flag false only free questions are drawn. Asking for 100 gives just the
        // free questions that remain after the archive, so the size is capped by what is
        // available.
        Exam free = ExamManager.createExam(db(), 100, false, false, false, areas);
        assertEquals(19, free.questions.size());
        assertEquals(19, free.questionCount);
        for (ExamQuestion examQuestion : free.questions) {
            assertTrue(examQuestion.question.isFree);
            assertFalse(examQuestion.question.isArchived);
        }

        List<KnowledgeArea> physics = Collections.singletonList(areas.get(3));
        // With the second flag true, questions are not limited to free ones; the third flag
        // becomes showAnswersInteractively.
        Exam some = ExamManager.createExam(db(), 4, true, true, false, physics);
        assertEquals(4, some.questions.size());
        assertTrue(some.showAnswersInteractively);
        for (ExamQuestion examQuestion : some.questions) {
            assertEquals("Physics", examQuestion.question.knowledgeArea.getName());
        }

        Question flagged = db().getQuestionDao().queryForEq("serial", 1025).get(0);
        flagged.isFlagged = true;
        ContentManager.updateQuestion(db(), flagged);
        // The fifth flag limits the draw to flagged questions; only serial 1025 is flagged, so
        // asking for 10 yields one.
        Exam flaggedOnly = ExamManager.createExam(db(), 10, true, false, true, areas);
        assertEquals(1, flaggedOnly.questions.size());
        assertEquals(1025, flaggedOnly.questions.iterator().next().question.serial);
    }

    @Test
    public void resetExamCountsCountsTheExamAndEachArea() {
        // Six questions with four right. The per-area sums must equal the exam totals, so every
        // question is counted in exactly one area.
        Exam exam = completedExam(6, 4);
        Exam stored = ExamManager.getExamById(exam.id, db());

        assertEquals(6, stored.questionCount);
        assertEquals(6, stored.answeredCount);
        assertEquals(4, stored.correctAnswerCount);
        int questions = 0, answered = 0, correct = 0;
        for (ExamKnowledgeArea area : stored.knowledgeAreas) {
            questions += area.questionCount;
            answered += area.answeredCount;
            correct += area.correctAnswerCount;
        }
        assertEquals(6, questions);
        assertEquals(6, answered);
        assertEquals(4, correct);
    }

    @Test
    public void onlyTheNewestUnfinishedExamIsKeptAndDeletingRemovesItsParts() throws Exception {
        Exam older = ExamManager.createExam(db(), 2, true, false, false, areas);
        // The older exam is backdated by a minute and saved, which makes the next exam the newest
        // unfinished one.
        older.dateCreated = new Date(System.currentTimeMillis() - 60000);
        ExamManager.saveExam(db(), older);
        Exam newer = ExamManager.createExam(db(), 2, true, false, false, areas);
        completedExam(2, 1);

        assertEquals(newer.id, ExamManager.getUnfinishedExam(db()).id);
        // Creating the newer unfinished exam removed the older one, so only the newer exam and the
        // finished one are left.
        assertNull(ExamManager.getExamById(older.id, db()));
        assertEquals(2, ExamManager.getExams(db(), "dateCreated", false, true).size());

        ExamManager.deleteExam(newer.id, db());
        assertNull(ExamManager.getUnfinishedExam(db()));
        // After the newer exam is deleted, the question and area rows left are those of the
        // finished two-question exam, so the delete also removed the exam's own rows.
        assertEquals(2, db().getExamQuestionDao().queryForAll().size());
        assertEquals(4, db().getExamKnowledgeAreaDao().queryForAll().size());
    }

    @Test
    public void filtersPickByAreaAndByResult() {
        Exam exam = completedExam(8, 3);
        ArrayList<ExamQuestion> questions = new ArrayList<>(ExamManager.getExamById(exam.id, db()).questions);
        // The flag is set only in memory; the filters work on the objects they are given, not on
        // saved state.
        questions.get(7).question.isFlagged = true;

        assertEquals(8, QuestionFilters.filterByMode(QuestionFilters.FilterMode.ALL, questions).size());
        // Eight questions with three right leaves five for the incorrect filter.
        assertEquals(3, QuestionFilters.filterByMode(QuestionFilters.FilterMode.CORRECT, questions).size());
        assertEquals(5, QuestionFilters.filterByMode(QuestionFilters.FilterMode.INCORRECT, questions).size());
        assertEquals(questions.get(7), QuestionFilters.filterByMode(QuestionFilters.FilterMode.FLAGGED, questions).get(0));

        KnowledgeArea area = questions.get(0).question.knowledgeArea;
        // Every question kept by the area filter must belong to the chosen area.
        for (ExamQuestion examQuestion : QuestionFilters.filterByKnowledgeArea(Collections.singletonList(area), questions)) {
            assertEquals(area, examQuestion.question.knowledgeArea);
        }
    }

    @Test
    public void syncExperienceAddsOnlyTheChangeToTheQuestion() {
        Exam exam = ExamManager.createExam(db(), 1, true, false, false, areas);
        ExamQuestion examQuestion = exam.questions.iterator().next();
        // Both the exam question and its question start from known values: 0 and 3.
        examQuestion.question.experience = 3;

        examQuestion.questionSeen = true;
        // Seeing the question gives it one point, and only that change is added to the question: 3
        // + 1 = 4.
        examQuestion.experience = QuestionFilters.syncExperience(examQuestion);
        assertEquals(1, examQuestion.experience);
        assertEquals(4, examQuestion.question.experience);

        examQuestion.isCorrectAnswer = true;
        // A right answer raises the exam question to 2, and the question gains the extra point: 4
        // + 1 = 5.
        examQuestion.experience = QuestionFilters.syncExperience(examQuestion);
        assertEquals(2, examQuestion.experience);
        assertEquals(5, examQuestion.question.experience);
        // Calling again with nothing changed returns the same 2 and leaves the question at 5, so
        // nothing is counted twice.
        assertEquals(2, QuestionFilters.syncExperience(examQuestion));
        assertEquals(5, examQuestion.question.experience);
    }

    @Test
    public void scoresAndTimesAreFormatted() {
        // No questions gives -1, which means no score: it formats as "--" and takes the
        // results_none color.
        assertEquals(-1, ScoreFormatter.computeScorePercent(0, 0));
        // Two of three is 66.7, and the result is 66, so the percentage is cut rather than
        // rounded.
        assertEquals(66, ScoreFormatter.computeScorePercent(3, 2));
        assertEquals("--", ScoreFormatter.formatScore(-1));
        assertEquals("66%", ScoreFormatter.formatScore(66));
        assertEquals(R.color.results_none, ScoreFormatter.getScoreColorRes(-1));
        // The color bands are 0–25 needs work, 26–50 decent, 51–75 good, and 76 and up superb.
        assertEquals(R.color.results_needs_work, ScoreFormatter.getScoreColorRes(0));
        assertEquals(R.color.results_needs_work, ScoreFormatter.getScoreColorRes(25));
        assertEquals(R.color.results_decent, ScoreFormatter.getScoreColorRes(26));
        assertEquals(R.color.results_good, ScoreFormatter.getScoreColorRes(51));
        assertEquals(R.color.results_superb, ScoreFormatter.getScoreColorRes(76));

        Exam exam = ExamManager.createExam(db(), 3, true, false, false, areas);
        exam.durationSecs = 125;
        // 125 seconds shows as 2:05, and the extra 60 seconds passed in the second call make it
        // 3:05.
        assertEquals("2:05", ExamFormatter.formatElapsedTime(exam, 0));
        assertEquals("3:05", ExamFormatter.formatElapsedTime(exam, 60));
        assertEquals("In progress", ExamFormatter.getCompletionLabel(app(), exam));
        // A question counts as answered once dateAnswered is set, so the first unanswered index
        // moves from 0 to 1.
        assertEquals(0, ExamFormatter.findFirstUnansweredIndex(exam));
        ExamQuestion first = exam.questions.iterator().next();
        first.dateAnswered = new Date();
        assertEquals(1, ExamFormatter.findFirstUnansweredIndex(exam));
    }
}
