/*
 * Creates, reads, recounts and deletes practice exams through the ORMLite DAOs that DatabaseHelper
 * supplies. createExam writes an Exam row, one ExamKnowledgeArea row per chosen area, and one
 * ExamQuestion row per picked question. resetExamCounts later recomputes the exam and per-area
 * totals from the answers stored on those questions. deleteExam removes the child rows before the
 * exam itself. getUnfinishedExam keeps only the newest exam without a completion date and deletes
 * the others. Query failures are logged, and the method returns an empty or null result.
 */
package com.zaltanex.pocketprep.helper;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zaltanex.pocketprep.data.DatabaseHelper;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.data.model.ExamKnowledgeArea;
import com.zaltanex.pocketprep.data.model.ExamQuestion;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;
import com.zaltanex.pocketprep.data.model.Question;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import timber.log.Timber;

public class ExamManager {

    /**
     * Every counter is zeroed and then rebuilt from exam.questions, so running this twice gives
     * the same totals. A question counts as correct only when its stored answer string equals
     * question.answerHtml exactly. The areas are saved before the exam row.
     */
    public static void resetExamCounts(Exam exam, DatabaseHelper databaseHelper) {
        exam.questionCount = 0;
        exam.answeredCount = 0;
        exam.correctAnswerCount = 0;

        for (ExamKnowledgeArea area : exam.knowledgeAreas) {
            area.questionCount = 0;
            area.answeredCount = 0;
            area.correctAnswerCount = 0;
        }

        for (ExamQuestion examQuestion : exam.questions) {
            // Each question is matched to the exam area whose knowledge area id equals the
            // question's own. It assumes every question's area is among the exam's areas, as
            // createExam guarantees by filtering on those areas.
            ExamKnowledgeArea relevantArea = null;
            for (ExamKnowledgeArea area : exam.knowledgeAreas) {
                if (area.knowledgeArea.id == examQuestion.question.knowledgeArea.id) {
                    relevantArea = area;
                    break;
                }
            }

            exam.questionCount += 1;
            relevantArea.questionCount += 1;

            if (examQuestion.answer != null) {

                exam.answeredCount += 1;
                relevantArea.answeredCount += 1;

                if (examQuestion.answer.equals(examQuestion.question.answerHtml)) {
                    exam.correctAnswerCount += 1;
                    relevantArea.correctAnswerCount += 1;
                }
            }
        }

        RuntimeExceptionDao<ExamKnowledgeArea, Integer> kaDao = databaseHelper.getExamKnowledgeAreaDao();
        for (ExamKnowledgeArea area : exam.knowledgeAreas) {
            kaDao.update(area);
        }

        RuntimeExceptionDao<Exam, Integer> examDao = databaseHelper.getExamDao();
        examDao.update(exam);
    }

    public static Exam getExamById(int id, DatabaseHelper databaseHelper) {
        RuntimeExceptionDao<Exam, Integer> examDao = databaseHelper.getExamDao();
        return examDao.queryForId(id);
    }

    /**
     * orderBy is passed straight through as a column name. With includeUnfinished false, only rows
     * that have a dateCompleted are returned. A SQLException yields an empty list, never null.
     */
    public static ArrayList<Exam> getExams(DatabaseHelper databaseHelper, String orderBy, boolean descending, boolean includeUnfinished) {
        ArrayList<Exam> exams = new ArrayList<>();

        try {
            RuntimeExceptionDao<Exam, Integer> examDao = databaseHelper.getExamDao();
            QueryBuilder<Exam, Integer> queryBuilder = examDao.queryBuilder();

            if (!includeUnfinished) {
                queryBuilder.where().isNotNull("dateCompleted");
            }

            queryBuilder.orderBy(orderBy, descending);
            PreparedQuery<Exam> query = queryBuilder.prepare();
            List<Exam> result = examDao.query(query);
            exams = new ArrayList<>(result);

        } catch (SQLException e) {
            Timber.e(e);
        }

        return exams;
    }

    public static void deleteExam(int id, DatabaseHelper databaseHelper) {
        Exam exam = getExamById(id, databaseHelper);

        if (exam != null) {

            RuntimeExceptionDao<ExamQuestion, Integer> examQuestionDao = databaseHelper.getExamQuestionDao();
            // Questions and areas are removed before the exam row so that no child row is left
            // pointing at an exam that no longer exists.
            List<ExamQuestion> examQuestions = examQuestionDao.queryForEq("exam_id", exam);
            examQuestionDao.delete(examQuestions);

            RuntimeExceptionDao<ExamKnowledgeArea, Integer> examKnowledgeAreaDao = databaseHelper.getExamKnowledgeAreaDao();
            List<ExamKnowledgeArea> knowledgeAreas = examKnowledgeAreaDao.queryForEq("exam_id", exam);
            examKnowledgeAreaDao.delete(knowledgeAreas);

            RuntimeExceptionDao<Exam, Integer> examDao = databaseHelper.getExamDao();
            examDao.delete(exam);
        }
    }

    public static void saveExam(DatabaseHelper databaseHelper, Exam exam) {
        RuntimeExceptionDao<Exam, Integer> examDao = databaseHelper.getExamDao();
        examDao.update(exam);
    }

    public static Exam getUnfinishedExam(DatabaseHelper databaseHelper) {
        Exam unfinishedExam = null;

        try {
            RuntimeExceptionDao<Exam, Integer> examDao = databaseHelper.getExamDao();
            QueryBuilder<Exam, Integer> queryBuilder = examDao.queryBuilder();

            // Newest first, so the most recent unfinished exam is kept and older ones are deleted
            queryBuilder.where().isNull("dateCompleted");
            queryBuilder.orderBy("dateCreated", false);

            PreparedQuery<Exam> query = queryBuilder.prepare();
            List<Exam> result = examDao.query(query);

            // The inner loop uses up the iterator, so the outer loop runs at most once. The first
            // row, the newest, is kept, and every later row is deleted with its children. With no
            // unfinished exams the result is null.
            Iterator<Exam> iterator = result.iterator();
            while (iterator.hasNext()) {
                unfinishedExam = iterator.next();

                while (iterator.hasNext()) {
                    deleteExam(iterator.next().id, databaseHelper);
                }
            }

        } catch (SQLException e) {
            Timber.e(e);
        }

        return unfinishedExam;
    }

    /**
     * The exam row is created first because the knowledge area and question rows need its
     * generated id. If fewer questions match than requested, all matches are used. For example,
     * asking for 20 with 12 matches creates 12 exam questions and sets questionCount to 12. On a
     * SQLException the partly built exam, or null, is returned.
     */
    public static Exam createExam(
            DatabaseHelper databaseHelper,
            int questionCount,
            boolean includePaidQuestions,
            boolean showAnswersInteractively,
            boolean onlyFlaggedQuestions,
            List<KnowledgeArea> knowledgeAreas)
    {

        Exam exam = null;
        try {
            RuntimeExceptionDao<Question, Integer> questionDao = databaseHelper.getQuestionDao();

            RuntimeExceptionDao<Exam, Integer> examDao = databaseHelper.getExamDao();
            RuntimeExceptionDao<ExamQuestion, Integer> examQuestionDao = databaseHelper.getExamQuestionDao();
            RuntimeExceptionDao<ExamKnowledgeArea, Integer> knowledgeAreaDao = databaseHelper.getExamKnowledgeAreaDao();

            exam = new Exam();
            exam.showAnswersInteractively = showAnswersInteractively;
            examDao.create(exam);

            for (KnowledgeArea area : knowledgeAreas) {
                ExamKnowledgeArea kArea = new ExamKnowledgeArea(exam, area);
                knowledgeAreaDao.create(kArea);
            }

            QueryBuilder<Question, Integer> query = questionDao.queryBuilder();
            Where<Question, Integer> where = query.where();
            where.in("knowledge_area_id", knowledgeAreas);
            where.and();
            where.eq("isArchived", false);

            if (onlyFlaggedQuestions) {
                where.and();
                where.eq("isFlagged", true);
            }

            if (!includePaidQuestions) {
                where.and();
                where.eq("isFree", true);
            } else {
                query.orderBy("isFlagged", true);
            }

            PreparedQuery<Question> preparedQuery = query.prepare();

            // Questions are limited to the chosen areas and must not be archived. They are further
            // limited to flagged ones when requested and to free ones unless paid questions are
            // included.
            List<Question> questions = questionDao.query(preparedQuery);

            // shuffle order of questions before selecting subset
            Collections.shuffle(questions);

            // Collections.sort is stable, so ordering by experience after shuffling puts the
            // least-practised questions first. Questions with equal experience keep their random
            // order, which varies the selection from one exam to the next.
            Collections.sort(questions, new Comparator<Question>() {
                @Override public int compare(Question q1, Question q2) {
                    return Integer.compare(q1.experience, q2.experience);
                }
            });

            for (int i = 0; i < questionCount && i < questions.size(); i++) {
                Question question = questions.get(i);

                ExamQuestion examQuestion = new ExamQuestion(exam, question);
                examQuestionDao.create(examQuestion);
            }

            // The refresh reloads the row, including its foreign collections, before the final
            // count is written.
            examDao.refresh(exam);
            exam.questionCount = Math.min(questionCount, questions.size());
            examDao.update(exam);

        } catch (SQLException ex) {
            Timber.e(ex);
        }
        return exam;
    }
}
