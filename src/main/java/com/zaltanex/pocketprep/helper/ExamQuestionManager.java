/*
 * Saves an answered exam question and the underlying question it wraps in one call.
 */
package com.zaltanex.pocketprep.helper;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.zaltanex.pocketprep.data.DatabaseHelper;
import com.zaltanex.pocketprep.data.model.ExamQuestion;
import com.zaltanex.pocketprep.data.model.Question;

public class ExamQuestionManager {
    /**
     * Both rows are updated because answering can change the shared Question record, such as its
     * experience or flag, as well as the per-exam answer.
     */
    public static void saveQuestionProgress(DatabaseHelper databaseHelper, ExamQuestion question) {
        RuntimeExceptionDao<ExamQuestion, Integer> examQuestionDao = databaseHelper.getExamQuestionDao();
        examQuestionDao.update(question);

        RuntimeExceptionDao<Question, Integer> questionDao = databaseHelper.getQuestionDao();
        questionDao.update(question.question);
    }
}
