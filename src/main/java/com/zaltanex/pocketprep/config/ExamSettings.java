/*
 * Serializable exam configuration: question count, interactive display, selected knowledge areas
 * and a flagged-only switch. createDefault builds ten interactive questions over the areas that
 * KnowledgeAreaRepository loads. loadFromPreferences reads each value from AppPreferences and
 * narrows the loaded areas to those whose names were saved.
 */
package com.zaltanex.pocketprep.config;

import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.data.DatabaseHelper;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;
import com.zaltanex.pocketprep.helper.KnowledgeAreaRepository;

import java.io.Serializable;
import java.util.List;

public class ExamSettings implements Serializable {

    public int questionCount;
    public boolean interactive;
    public List<KnowledgeArea> knowledgeAreas;
    public boolean flaggedOnly;

    /**
     * The plain constructor leaves knowledgeAreas null and interactive false, unlike
     * createDefault, which sets interactive to true.
     */
    public ExamSettings() {
        interactive = false;
        this.questionCount = 10;
        this.flaggedOnly = false;
    }

    public static ExamSettings createDefault(DatabaseHelper database) {
        ExamSettings settings = new ExamSettings();
        settings.questionCount = 10;
        settings.interactive = true;
        settings.knowledgeAreas = KnowledgeAreaRepository.loadKnowledgeAreas(database);
        settings.flaggedOnly = false;
        return settings;
    }

    public static ExamSettings loadFromPreferences(DatabaseHelper database) {
        ExamSettings settings = new ExamSettings();
        settings.questionCount = AppPreferences.getExamQuestionCount();
        settings.interactive = AppPreferences.isExamShowQuestionsInteractively();
        settings.knowledgeAreas = AppPreferences.filterExamKnowledgeAreas(KnowledgeAreaRepository.loadKnowledgeAreas(database));
        settings.flaggedOnly = AppPreferences.isExamFlaggedQuestionsOnly();
        return settings;
    }
}
