/*
 * Links one Question to one Exam and records the user's response: whether the question was seen,
 * the answer string, when it was answered and whether it was correct. Both foreign keys are
 * required and auto-refreshed, so reading a row also loads its Exam and Question. The exam_id
 * column is indexed for lookups by exam.
 */
package com.zaltanex.pocketprep.data.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

/**
 * A question for a given exam.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ExamQuestion implements Serializable {

    // Constants
    public static final String EXAM_FIELD_NAME = "exam_id";
    public static final String QUESTION_FIELD_NAME = "question_id";
    public static final String DATE_ANSWERED_FIELD_NAME = "dateAnswered";
    public static final String ANSWER_FIELD_NAME = "answer";

    // Fields
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, index = true, columnName = ExamQuestion.EXAM_FIELD_NAME)
    public Exam exam;
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, columnName = ExamQuestion.QUESTION_FIELD_NAME)
    public Question question;
    @DatabaseField(canBeNull = false)
    public boolean questionSeen = false;
    @DatabaseField(canBeNull = false) public int experience = 0;
    @DatabaseField(columnName = ExamQuestion.DATE_ANSWERED_FIELD_NAME)
    public Date dateAnswered;
    @DatabaseField(columnName = ExamQuestion.ANSWER_FIELD_NAME)
    public String answer;
    @DatabaseField(canBeNull = false)
    public boolean isCorrectAnswer = false;

    // For ORMLite
    ExamQuestion() {}

    // This is a constructor to set up relationships
    public ExamQuestion(Exam exam, Question question) {
        this.exam = exam;
        this.question = question;
    }

    /*
     * Overrides default implementation to return formatted content.
     *
     * @return String value that describes the content.
     */
    @Override
    public String toString() {
        // hasAnswer is derived from dateAnswered, not from answer, so a row with an answer but no
        // dateAnswered prints false. The exam part uses Exam.toString, which leaves out the
        // question list, so the two objects do not print each other in a loop.
        return
                "id=" + this.id + ", " +
                "exam=" + this.exam + ", " +
                "question=" + this.question + ", " +
                "hasAnswer=" + (this.dateAnswered != null) + ", " +
                "isCorrectAnswer=" + this.isCorrectAnswer;
    }
}
