/*
 * A named question category stored by ORMLite, with a generated id and a required name. Equality
 * and hashing depend on the name alone.
 */
package com.zaltanex.pocketprep.data.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A category of questions.
 */
public class KnowledgeArea implements Serializable {
    // Fields
    @DatabaseField(generatedId = true, columnName = KnowledgeArea.ID_FIELD_NAME)
    public int id;
    @DatabaseField(canBeNull = false, columnName = KnowledgeArea.NAME_FIELD_NAME)
    String name;

    // For ORMLite
    KnowledgeArea() {
    }

    // Constructors
    public KnowledgeArea(String name) {
        this.name = name;
    }

    /**
     * Returns the knowledge area name.
     *
     * @return The knowledge area name.
     */
    public String getName() {
        return name;
    }

    @Override
    @SuppressWarnings("EqualsReplaceableByObjectsCall")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final KnowledgeArea that = (KnowledgeArea) o;

        // Two areas are equal when their names match, or when both names are null, whatever their
        // ids. For example, areas with ids 3 and 7 that are both named Security are equal. A
        // subclass instance never equals a plain KnowledgeArea, because getClass must match.
        return !(name != null ? !name.equals(that.name) : that.name != null);

    }

    @Override
    public int hashCode() {
        // This matches equals by hashing only the name, with a null name hashing to 0.
        return name != null ? name.hashCode() : 0;
    }

    // Constants
    public static final String ID_FIELD_NAME = "id";
    public static final String NAME_FIELD_NAME = "name";
}
