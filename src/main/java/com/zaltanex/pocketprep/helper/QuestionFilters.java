/*
 * Per-question helpers: recompute experience points, test whether a question is answered or
 * answered correctly, and narrow lists by knowledge area or by FilterMode. Filtering builds new
 * lists and leaves its input unchanged; the one exception is ALL, which hands back the input list
 * itself.
 */
package com.zaltanex.pocketprep.helper;

import com.zaltanex.pocketprep.data.model.ExamQuestion;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;

import java.util.ArrayList;
import java.util.List;

public class QuestionFilters {

    public enum FilterMode {
        ALL, CORRECT, INCORRECT, FLAGGED
    }
    
    /**
     * Experience is 0 to 2: one point for having seen the question and one for a correct answer.
     * Only the difference from the stored value is added to the question's total; e.g. a stored 1
     * that now earns 2 adds 1. The new value is returned but not stored on examQuestion, so the
     * caller must assign it. Otherwise the next call adds the same difference again.
     */
    public static int syncExperience(ExamQuestion examQuestion) {
        int experience = 0;
        if (examQuestion.questionSeen) {
            experience++;
        }
        if (examQuestion.isCorrectAnswer) {
            experience++;
        }
        if (experience != examQuestion.experience) {
            // Compute diff and update total experience
            examQuestion.question.experience = examQuestion.question.experience
                    + (experience - examQuestion.experience);
        }
        return experience;
    }
    
    public static boolean isAnswered(ExamQuestion examQuestion) {
        return examQuestion.answer != null;
    }

    public static boolean isAnsweredCorrectly(ExamQuestion examQuestion) {
        // Correctness is checked only once an answer exists, so an unanswered question counts as
        // not correct.
        return isAnswered(examQuestion) && QuestionHtml.isCorrectAnswer(examQuestion.question,
                examQuestion.answer);
    }
    
    public static ArrayList<ExamQuestion> filterByKnowledgeArea(List<KnowledgeArea> selectedKnowledgeAreas,
            List<ExamQuestion> examQuestions) {
        ArrayList<ExamQuestion> questionsMatchingKaArea = new ArrayList<ExamQuestion>();
        for (ExamQuestion examQ : examQuestions) {
            // Matches using the list's contains, i.e. KnowledgeArea equality, and keeps the
            // questions in their original order.
            if (selectedKnowledgeAreas.contains(examQ.question.knowledgeArea)) {
                questionsMatchingKaArea.add(examQ);
            }
        }
        return questionsMatchingKaArea;
    }

    /**
     * ALL returns the passed list itself; every other mode returns a fresh list.
     */
    public static ArrayList<ExamQuestion> filterByMode(FilterMode filterMode,
            ArrayList<ExamQuestion> filtered) {
        ArrayList<ExamQuestion> matching = new ArrayList<ExamQuestion>();
        switch (filterMode) {
            case ALL:
                break;
            case CORRECT:
                for (ExamQuestion examQ : filtered) {
                    if (isAnsweredCorrectly(examQ)) {
                        matching.add(examQ);
                    }
                }
                filtered = matching;
                break;
            // Unanswered questions land in INCORRECT too, because isAnsweredCorrectly is false for
            // them.
            case INCORRECT:
                for (ExamQuestion examQ : filtered) {
                    if (!isAnsweredCorrectly(examQ)) {
                        matching.add(examQ);
                    }
                }
                filtered = matching;
                break;
            case FLAGGED:
                for (ExamQuestion examQ : filtered) {
                    // The flag is read from the shared underlying question, not from the exam
                    // question.
                    if (examQ.question.isFlagged) {
                        matching.add(examQ);
                    }
                }
                filtered = matching;
                break;
        }
        return filtered;
    }

}
