package com.zaltanex.pocketprep.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A knowledge area within an exam, with its question counts.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
@DatabaseTable(tableName = "ExcludedKnowledgeArea")
public class ExamKnowledgeArea implements Serializable {

    // Fields
    @DatabaseField(generatedId = true)
    public int id;
    // Rows are stored in table "ExcludedKnowledgeArea". The exam is not auto-refreshed, so a
    // loaded row holds only the exam id.
    @DatabaseField(foreign = true, canBeNull = false, index = true)
    public Exam exam;
    // Refreshed on load, so the name is available without a separate query.
    @DatabaseField(foreign = true, canBeNull = false, foreignAutoRefresh = true)
    public KnowledgeArea knowledgeArea;
    // All three counts start at 0 for a new row.
    @DatabaseField()
    public int questionCount = 0;
    @DatabaseField()
    public int answeredCount = 0;
    @DatabaseField()
    public int correctAnswerCount = 0;

    // For ORMLite
    ExamKnowledgeArea() {
    }

    // This is a constructor to set up relationships
    public ExamKnowledgeArea(Exam exam, KnowledgeArea knowledgeArea) {
        this.exam = exam;
        this.knowledgeArea = knowledgeArea;
    }

    /*
     * Overrides default implementation to return formatted content.
     *
     * @return String value that describes the content.
     */
    @Override
    public String toString() {
        // Return the value
        return
                "id=" + this.id + ", " +
                        "exam=" + this.exam + ", " +
                        "knowledgeArea=" + this.knowledgeArea;
    }
}
