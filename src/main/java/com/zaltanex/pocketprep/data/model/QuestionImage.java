/*
 * Ties one image path to one Question through a required, indexed foreign key; the question's
 * eager images collection is built from these rows. Both type and path are required.
 */
package com.zaltanex.pocketprep.data.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A specified image for a question.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class QuestionImage implements Serializable {

    // These constants label the part of the question an image belongs to: question, passage or
    // explanation. The type column itself accepts any non-null string.
    public static final String IMAGE_TYPE_QUESTION = "Question";
    public static final String IMAGE_TYPE_PASSAGE = "Passage";
    public static final String IMAGE_TYPE_EXPLANATION = "Explanation";
    // Fields
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(foreign = true, canBeNull = false, index = true)
    public Question question;
    @DatabaseField(canBeNull = false)
    public String type;
    @DatabaseField(canBeNull = false)
    public String path;

    // For ORMLite
    QuestionImage() {
    }

    // This is a constructor to set up relationships
    public QuestionImage(Question question, String type, String path) {
        this.question = question;
        this.type = type;
        this.path = path;
    }
}
