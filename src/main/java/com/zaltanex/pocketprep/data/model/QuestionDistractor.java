package com.zaltanex.pocketprep.data.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A distractor answer for a question.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class QuestionDistractor implements Serializable {

    // Fields
    @DatabaseField(generatedId = true)
    int id;
    // Not auto-refreshed, so a loaded distractor's question holds only its id.
    @DatabaseField(foreign = true, canBeNull = false, index = true)
    public Question question;
    // Nullable, unlike the other text columns.
    @DatabaseField
    public String distractionHtml;

    // For ORMLite
    QuestionDistractor() {
    }

    // This is a constructor to set up relationships
    public QuestionDistractor(String distractionHtml, Question question) {
        this.distractionHtml = distractionHtml;
        this.question = question;
    }
}
