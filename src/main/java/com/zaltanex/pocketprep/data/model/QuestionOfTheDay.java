/*
 * Records one question served as a question of the day, together with the user's response: whether
 * it was seen, the answer string, when it was answered and whether it was correct. The question
 * reference is required and auto-refreshed on read. The constructor sets only the question and the
 * creation date, and every other field keeps its default.
 */
package com.zaltanex.pocketprep.data.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

/**
 * A question of the day.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class QuestionOfTheDay implements Serializable {

    public static final String QUESTION_FIELD_NAME = "question_id";
    public static final String DATE_CREATED_FIELD_NAME = "dateCreated";
    public static final String ANSWER_FIELD_NAME = "answer";
    public static final String DATE_ANSWERED_FIELD_NAME = "dateAnswered";

    // Fields
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(foreign = true, canBeNull = false, foreignAutoRefresh = true, columnName = QuestionOfTheDay.QUESTION_FIELD_NAME)
    public Question question;
    @DatabaseField(canBeNull = false)
    public boolean questionSeen = false;
    @DatabaseField(canBeNull = false) public int experience = 0;
    @DatabaseField(columnName = QuestionOfTheDay.DATE_ANSWERED_FIELD_NAME)
    public Date dateAnswered;
    // dateCreated cannot be null, and only the public constructor assigns it, so a row built any
    // other way needs it set before saving.
    @DatabaseField(canBeNull = false, columnName = QuestionOfTheDay.DATE_CREATED_FIELD_NAME)
    public Date dateCreated;
    @DatabaseField(columnName = QuestionOfTheDay.ANSWER_FIELD_NAME)
    public String answer;
    @DatabaseField(canBeNull = false)
    public boolean isCorrectAnswer = false;

    // For ORMLite
    QuestionOfTheDay() {
    }

    // This is a constructor to set up relationships
    public QuestionOfTheDay(Question question, Date dateCreated) {
        this.question = question;
        this.dateCreated = dateCreated;
    }

    /*
     * Overrides default implementation to return formatted content.
     *
     * @return String value that describes the content.
     */
    @Override
    public String toString() {
        // hasAnswer is derived from dateAnswered, not from answer, so an answer stored without a
        // date prints false. The question part uses Question.toString, which also formats that
        // question's dates.
        return
                "id=" + this.id + ", " +
                "question=" + this.question + ", " +
                "hasAnswer=" + (this.dateAnswered != null) + ", " +
                "isCorrectAnswer=" + this.isCorrectAnswer;
    }
}
