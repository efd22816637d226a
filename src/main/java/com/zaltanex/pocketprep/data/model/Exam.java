/*
 * Persists one practice exam through ORMLite: its progress counters, start and completion dates,
 * an active question id and whether answers are shown as the user goes. The per-question answers
 * and per-area tallies live in ExamQuestion and ExamKnowledgeArea rows that point back to this
 * exam, and both collections are loaded together with the exam.
 */
package com.zaltanex.pocketprep.data.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A exam for in-app content.
 */
public class Exam implements Serializable {
    // Constants
    public static final String DATE_CREATED_FIELD_NAME = "dateCreated";
    /**
     * These constants supply the columnName values of the fields below, so changing one renames
     * the stored column. The correct-answer counter is stored under the column correctAnswerCount.
     */
    public static final String ANSWERED_COUNT_FIELD_NAME = "answeredCount";
    public static final String QUESTION_COUNT_FIELD_NAME = "questionCount";
    public static final String DURATION_SECS_FIELD_NAME = "durationSecs";
    public static final String DATE_COMPLETED_FIELD_NAME = "dateCompleted";
    public static final String CORRECT_ANSWERED_COUNT_FIELD_NAME = "correctAnswerCount";
    public static final String ACTIVE_QUESTION_ID_FIELD_NAME = "activeQuestionId";
    public static final String SHOW_ANSWERS_INTERACTIVELY_FIELD_NAME = "showAnswersInteractively";
    // Fields
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = Exam.ACTIVE_QUESTION_ID_FIELD_NAME)
    public int activeQuestionId = 0;
    /**
     * dateCreated defaults to the moment the object is built. toString depends on it, because
     * formatting a null date would throw.
     */
    @DatabaseField(columnName = Exam.DATE_CREATED_FIELD_NAME)
    public Date dateCreated = new Date();
    @DatabaseField(columnName = Exam.DURATION_SECS_FIELD_NAME)
    public int durationSecs = 0;
    @DatabaseField(columnName = Exam.QUESTION_COUNT_FIELD_NAME)
    public int questionCount = 0;
    @DatabaseField(columnName = Exam.ANSWERED_COUNT_FIELD_NAME)
    public int answeredCount = 0;
    @DatabaseField(columnName = Exam.CORRECT_ANSWERED_COUNT_FIELD_NAME)
    public int correctAnswerCount = 0;
    /**
     * dateCompleted has no default, so it stays null until code assigns it; the column is indexed.
     */
    @DatabaseField(columnName = Exam.DATE_COMPLETED_FIELD_NAME, index = true)
    public Date dateCompleted;
    @DatabaseField(columnName = Exam.SHOW_ANSWERS_INTERACTIVELY_FIELD_NAME)
    public boolean showAnswersInteractively = false;
    /**
     * Both collections load eagerly with the exam. maxEagerLevel 2 lets eager loading of question
     * rows nest one level deeper than ORMLite's default of one.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 2)
    public ForeignCollection<ExamQuestion> questions;
    @ForeignCollectionField(eager = true)
    public ForeignCollection<ExamKnowledgeArea> knowledgeAreas;

    /*
     * Overrides default implementation to return formatted content.
     *
     * @return String value that describes the content.
     */
    @Override
    public String toString() {
        // Create the date formatter
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.US);
        // Return the value
        return
                "id=" + this.id + ", " +
                "questionCount=" + this.questionCount + ", " +
                "answeredCount=" + this.answeredCount + ", " +
                "correctAnswerCount=" + this.correctAnswerCount + ", " +
                "dateCreated=" + dateFormatter.format(this.dateCreated);
    }
}
