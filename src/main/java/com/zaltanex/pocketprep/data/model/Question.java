/*
 * Stores one question of in-app content as ORMLite columns. The question, passage, answer,
 * explanation and reference text are held as HTML strings. Each question belongs to one
 * KnowledgeArea through the indexed knowledge_area_id column, which is auto-refreshed on read.
 * QuestionImage and QuestionDistractor rows point back to a question and are loaded eagerly with
 * it. The public constructor fills the content fields and starts lastUpdated equal to dateAdded.
 * The package-private no-argument constructor exists for ORMLite.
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
 * A question for in-app content.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class Question implements Serializable {
    // Fields
    @DatabaseField(generatedId = true, columnName = Question.ID_FIELD_NAME)
    int id;
    @DatabaseField(canBeNull = false, columnName = Question.APP_NAME_FIELD_NAME)
    public String appName;
    // The area is required and auto-refreshed, so a loaded question carries the area's name as
    // well as its id.
    @DatabaseField(canBeNull = false, columnName = Question.KNOWLEDGE_AREA_FIELD_NAME, foreign = true, foreignAutoRefresh = true, index = true)
    public KnowledgeArea knowledgeArea;
    // questionHtml and answerHtml are required, while passageHtml, explanationHtml and
    // referenceHtml may be null.
    @DatabaseField(canBeNull = false, columnName = Question.QUESTION_FIELD_NAME)
    public String questionHtml;
    @DatabaseField(columnName = Question.PASSAGE_FIELD_NAME)
    public String passageHtml;
    @DatabaseField(canBeNull = false, columnName = Question.ANSWER_FIELD_NAME)
    public String answerHtml;
    @DatabaseField(columnName = Question.EXPLANATION_FIELD_NAME)
    public String explanationHtml;
    @DatabaseField(columnName = Question.REFERENCE_FIELD_NAME)
    public String referenceHtml;
    // experience and isSpecial are indexed alongside serial and dateAdded, so those four columns
    // can be filtered or sorted cheaply.
    @DatabaseField(canBeNull = false, columnName = Question.EXPERIENCE_FIELD_NAME, index = true) public int experience = 0;
    @DatabaseField(canBeNull = false, columnName = Question.IS_SPECIAL_FIELD_NAME, index = true)
    public boolean isSpecial = false;
    @DatabaseField(canBeNull = false, columnName = Question.IS_FLAGGED_FIELD_NAME)
    public boolean isFlagged = false;
    @DatabaseField(canBeNull = false, columnName = Question.IS_FREE_FIELD_NAME)
    public boolean isFree = false;
    @DatabaseField(canBeNull = false, columnName = Question.IS_ARCHIVED_FIELD_NAME)
    public boolean isArchived = false;
    // lockState starts at 1, not 0, for a newly built question.
    @DatabaseField(canBeNull = false, columnName = Question.LOCK_STATE_FIELD_NAME) public int lockState = 1;
    @DatabaseField(canBeNull = false, columnName = Question.ARCHIVED_FIELD_NAME)
    public boolean archived = false;
    @DatabaseField(canBeNull = false, columnName = Question.SERIAL_FIELD_NAME, index = true)
    public int serial;
    @DatabaseField(canBeNull = false, columnName = Question.TYPE_FIELD_NAME)
    public String type;
    // dateAdded and lastUpdated are both required. toString formats both, so neither may be null
    // when it is called.
    @DatabaseField(canBeNull = false, columnName = Question.DATE_ADDED_FIELD_NAME, index = true)
    public Date dateAdded;
    @DatabaseField(canBeNull = false, columnName = Question.LAST_UPDATED_FIELD_NAME)
    public Date lastUpdated;
    // Both child collections are eager, so a question loads together with its images and
    // distractors. The collection field named distractions holds QuestionDistractor rows.
    @ForeignCollectionField(eager = true) public ForeignCollection<QuestionImage> images;
    @ForeignCollectionField(eager = true) public ForeignCollection<QuestionDistractor> distractions;

    // For ORMLite
    Question() {
    }

    // Constructors
    public Question(int serial, String appName, KnowledgeArea knowledgeArea, String questionHtml,
                    String passageHtml, String answerHtml, String explanationHtml, String
                            referenceHtml, Boolean isSpecial, Boolean isArchived, String type, Date
                    dateAdded) {
        this.serial = serial;
        this.appName = appName;
        this.knowledgeArea = knowledgeArea;
        this.questionHtml = questionHtml;
        this.passageHtml = passageHtml;
        this.answerHtml = answerHtml;
        this.explanationHtml = explanationHtml;
        this.referenceHtml = referenceHtml;
        // isSpecial and isArchived arrive as Boolean objects but are stored in primitive fields,
        // so passing null throws a NullPointerException during unboxing.
        this.isSpecial = isSpecial;
        this.isArchived = isArchived;
        this.type = type;
        this.dateAdded = dateAdded;
        // lastUpdated starts equal to dateAdded. A question built on some day therefore reports
        // that day for both fields until lastUpdated is reassigned.
        this.lastUpdated = dateAdded;
    }

    /*
     * Overrides default implementation to return formatted content.
     *
     * @return String value that describes the content.
     */
    @Override
    public String toString() {
        // Create the date formatter
        SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.US);

        // Return the value
        return
                "id=" + id + ", " +
                "serial=" + serial + ", " +
                "appName=" + appName + ", " +
                "type=" + type + ", " +
                "experience=" + String.format("%d", experience) + "," +
                "question=" + questionHtml + ", " +
                "dateAdded=" + dateFormatter.format(dateAdded) + ", " +
                "lastUpdated=" + dateFormatter.format(lastUpdated) + ", " +
                "isArchived=" + isArchived;
    }

    // Constants
    public static final String ID_FIELD_NAME = "id";
    // These constants supply the columnName values above. KNOWLEDGE_AREA_FIELD_NAME names the
    // foreign key column knowledge_area_id, not a text column.
    public static final String APP_NAME_FIELD_NAME = "appName";
    public static final String QUESTION_FIELD_NAME = "question";
    public static final String PASSAGE_FIELD_NAME = "passage";
    public static final String ANSWER_FIELD_NAME = "answer";
    public static final String EXPLANATION_FIELD_NAME = "explanation";
    public static final String REFERENCE_FIELD_NAME = "reference";
    public static final String LAST_UPDATED_FIELD_NAME = "lastUpdated";
    public static final String LOCK_STATE_FIELD_NAME = "lockState";
    public static final String IS_ARCHIVED_FIELD_NAME = "isArchived";
    public static final String DATE_ADDED_FIELD_NAME = "dateAdded";
    public static final String ARCHIVED_FIELD_NAME = "archived";
    public static final String EXPERIENCE_FIELD_NAME = "experience";
    public static final String IS_SPECIAL_FIELD_NAME = "isSpecial";
    public static final String IS_FLAGGED_FIELD_NAME = "isFlagged";
    public static final String IS_FREE_FIELD_NAME = "isFree";
    public static final String KNOWLEDGE_AREA_FIELD_NAME = "knowledge_area_id";
    public static final String TYPE_FIELD_NAME = "type";
    public static final String SERIAL_FIELD_NAME = "serial";

}
