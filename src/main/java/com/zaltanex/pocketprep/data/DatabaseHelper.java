/*
 * ORMLite helper that owns the SQLite schema for the app's content and exam data. The constructor
 * names the database from a string resource, sets schema version 1, and loads table configuration
 * from a raw resource. onCreate makes each model table if it is missing. onUpgrade drops only the
 * question table and reruns onCreate, so the other tables keep their rows. Each DAO getter creates
 * its RuntimeExceptionDao on first call and caches it until close clears it; these DAOs wrap SQL
 * errors in unchecked exceptions.
 */
package com.zaltanex.pocketprep.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.model.ContentVersion;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.data.model.ExamKnowledgeArea;
import com.zaltanex.pocketprep.data.model.ExamQuestion;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;
import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.data.model.QuestionDistractor;
import com.zaltanex.pocketprep.data.model.QuestionImage;
import com.zaltanex.pocketprep.data.model.QuestionOfTheDay;

import java.sql.SQLException;
import timber.log.Timber;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Cached DAOs, one per model class, filled lazily by the getters and reset to null by close.
     */
    private RuntimeExceptionDao<ContentVersion, Integer> contentVersionDao = null;
    private RuntimeExceptionDao<KnowledgeArea, Integer> knowledgeAreaDao = null;
    private RuntimeExceptionDao<Question, Integer> questionDao = null;
    private RuntimeExceptionDao<QuestionDistractor, Integer> questionDistractorDao = null;
    private RuntimeExceptionDao<QuestionImage, Integer> questionImageDao = null;
    private RuntimeExceptionDao<Exam, Integer> examDao = null;
    private RuntimeExceptionDao<ExamQuestion, Integer> examQuestionDao = null;
    private RuntimeExceptionDao<ExamKnowledgeArea, Integer> examKnowledgeAreaDao = null;
    private RuntimeExceptionDao<QuestionOfTheDay, Integer> questionOfTheDayDao = null;

    public DatabaseHelper(Context context) {
        // SQLite compares version 1 with the stored schema version, and raising it makes onUpgrade
        // run on existing installs. The null argument keeps the default cursor factory.
        super(context, context.getString(R.string.db_name),
                null, 1, R.raw.ormlite_config);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            Timber.i("onCreate");
            // createTableIfNotExists makes each call harmless for tables that already exist, which
            // lets onUpgrade reuse this method after dropping a single table.
            TableUtils.createTableIfNotExists(connectionSource, ContentVersion.class);
            TableUtils.createTableIfNotExists(connectionSource, KnowledgeArea.class);
            TableUtils.createTableIfNotExists(connectionSource, Question.class);
            TableUtils.createTableIfNotExists(connectionSource, QuestionDistractor.class);
            TableUtils.createTableIfNotExists(connectionSource, QuestionImage.class);
            TableUtils.createTableIfNotExists(connectionSource, Exam.class);
            TableUtils.createTableIfNotExists(connectionSource, ExamQuestion.class);
            TableUtils.createTableIfNotExists(connectionSource, ExamKnowledgeArea.class);
            TableUtils.createTableIfNotExists(connectionSource, QuestionOfTheDay.class);

        } catch (SQLException e) {
            Timber.e(e, "Can't create database");
            // onCreate cannot declare the checked SQLException, so it is rethrown unchecked, and
            // the open that triggered it fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Timber.i("onUpgrade");
            // delete any existing questions
            TableUtils.dropTable(connectionSource, Question.class, true);
            // The true flag on dropTable ignores drop errors, such as a missing table. onCreate
            // then recreates the question table empty, while tables such as Exam and ExamQuestion
            // keep their rows.
            onCreate(db, connectionSource);

        } catch (SQLException e) {
            Timber.e(e, "Can't drop databases");
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the Database Access Object (DAO) for our ContentVersion class. It will create it or just give the cached
     * value.
     */
    public RuntimeExceptionDao<ContentVersion, Integer> getContentVersionDao() {
        if (contentVersionDao == null) {
            contentVersionDao = getRuntimeExceptionDao(ContentVersion.class);
        }
        return contentVersionDao;
    }
    /**
     * The remaining getters repeat this caching, and each DAO lives until close resets it.
     */
    public RuntimeExceptionDao<KnowledgeArea, Integer> getKnowledgeAreaDao() {
        if (knowledgeAreaDao == null) {
            knowledgeAreaDao = getRuntimeExceptionDao(KnowledgeArea.class);
        }
        return knowledgeAreaDao;
    }
    public RuntimeExceptionDao<Question, Integer> getQuestionDao() {
        if (questionDao == null) {
            questionDao = getRuntimeExceptionDao(Question.class);
        }
        return questionDao;
    }
    public RuntimeExceptionDao<QuestionDistractor, Integer> getQuestionDistractorDao() {
        if (questionDistractorDao == null) {
            questionDistractorDao = getRuntimeExceptionDao(QuestionDistractor.class);
        }
        return questionDistractorDao;
    }
    public RuntimeExceptionDao<QuestionImage, Integer> getQuestionImageDao() {
        if (questionImageDao == null) {
            questionImageDao = getRuntimeExceptionDao(QuestionImage.class);
        }
        return questionImageDao;
    }
    public RuntimeExceptionDao<Exam, Integer> getExamDao() {
        if (examDao == null) {
            examDao = getRuntimeExceptionDao(Exam.class);
        }
        return examDao;
    }
    public RuntimeExceptionDao<ExamQuestion, Integer> getExamQuestionDao() {
        if (examQuestionDao == null) {
            examQuestionDao = getRuntimeExceptionDao(ExamQuestion.class);
        }
        return examQuestionDao;
    }
    public RuntimeExceptionDao<ExamKnowledgeArea, Integer> getExamKnowledgeAreaDao() {
        if (examKnowledgeAreaDao == null) {
            examKnowledgeAreaDao = getRuntimeExceptionDao(ExamKnowledgeArea.class);
        }
        return examKnowledgeAreaDao;
    }
    public RuntimeExceptionDao<QuestionOfTheDay, Integer> getQuestionOfTheDayDao() {
        if (questionOfTheDayDao == null) {
            questionOfTheDayDao = getRuntimeExceptionDao(QuestionOfTheDay.class);
        }
        return questionOfTheDayDao;
    }

    /**
     * Close the database connections and clear any cached DAOs.
     */
    @Override
    public void close() {
        // The parent closes the connection first; clearing the fields afterwards means a reopened
        // helper builds fresh DAOs.
        super.close();
        contentVersionDao = null;
        knowledgeAreaDao = null;
        questionDao = null;
        questionDistractorDao = null;
        questionImageDao = null;
        examDao = null;
        examQuestionDao = null;
        examKnowledgeAreaDao = null;
        questionOfTheDayDao = null;
    }
}
