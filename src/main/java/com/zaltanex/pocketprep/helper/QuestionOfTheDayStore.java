/*
 * Writes question of the day rows, alone or together with their question.
 */
package com.zaltanex.pocketprep.helper;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.zaltanex.pocketprep.data.DatabaseHelper;
import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.data.model.QuestionOfTheDay;

public class QuestionOfTheDayStore {

    public static void updateQuestionOfTheDay(DatabaseHelper dbh, QuestionOfTheDay questionOfTheDay)
    {
        RuntimeExceptionDao<QuestionOfTheDay, Integer> questionOfTheDayDao = dbh.getQuestionOfTheDayDao();
        questionOfTheDayDao.update(questionOfTheDay);
    }

    /**
     * Recomputes experience first, so the question's experience change is applied before both rows
     * are written. updateQuestionOfTheDay, by contrast, writes only the question of the day row.
     */
    public static void saveQuestionOfTheDay(DatabaseHelper dbh, QuestionOfTheDay questionOfTheDay)
    {
        QuestionOfTheDayHelper.updateExperience(questionOfTheDay);

        RuntimeExceptionDao<QuestionOfTheDay, Integer> questionOfTheDayDao = dbh.getQuestionOfTheDayDao();
        questionOfTheDayDao.update(questionOfTheDay);

        RuntimeExceptionDao<Question, Integer> questionDao = dbh.getQuestionDao();
        questionDao.update(questionOfTheDay.question);
    }
}
