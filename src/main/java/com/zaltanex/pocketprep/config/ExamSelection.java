/*
 * Serializable value holding a chosen list of knowledge areas, a filter mode and a question count.
 * The factories empty and none both produce null areas, a null mode and a count of zero. The
 * factory of stores the given list, mode and count as passed, keeping the caller's list instance
 * rather than a copy.
 */
package com.zaltanex.pocketprep.config;

import com.zaltanex.pocketprep.data.model.KnowledgeArea;
import com.zaltanex.pocketprep.helper.QuestionFilters;

import java.io.Serializable;
import java.util.List;

public class ExamSelection implements Serializable {

    public int count;
    public QuestionFilters.FilterMode mode;
    public List<KnowledgeArea> knowledgeAreas;

    public ExamSelection() {
        count = 0;
    }

    public static ExamSelection empty() {
        ExamSelection selection = new ExamSelection();
        selection.knowledgeAreas = null;
        selection.mode = null;
        selection.count = 0;
        return selection;
    }

    public static ExamSelection of(List<KnowledgeArea> knowledgeAreas, QuestionFilters.FilterMode mode, int count) {
        ExamSelection available = new ExamSelection();
        available.knowledgeAreas = knowledgeAreas;
        available.mode = mode;
        available.count = count;
        return available;
    }

    public static ExamSelection none() {
        ExamSelection none = new ExamSelection();
        none.knowledgeAreas = null;
        none.mode = null;
        none.count = 0;
        return none;
    }
}
