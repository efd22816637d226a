/*
 * Builds score numbers and text for an exam's knowledge areas. Scores come from ScoreFormatter
 * using each area's answered and correct counts. There is also a check against the area names
 * saved in preferences, and a filter for the areas that have any answers.
 */
package com.zaltanex.pocketprep.helper;

import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.data.model.ExamKnowledgeArea;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ExamStats {
    /**
     * Returns the percent score already passed through ScoreFormatter.formatScore, ready to
     * display.
     */
    public static String getScorePercentText(ExamKnowledgeArea area) {
        return ScoreFormatter.formatScore(getScorePercent(area));
    }

    public static String getCorrectCountText(ExamKnowledgeArea area) {
        return String.format("%d", area.correctAnswerCount);
    }

    public static String getAnsweredCountText(ExamKnowledgeArea area) {
        return String.format("%d", area.answeredCount);
    }

    public static int getScorePercent(ExamKnowledgeArea area) {
        return ScoreFormatter.computeScorePercent(area.answeredCount, area.correctAnswerCount);
    }

    /**
     * Despite the name, this returns whatever ScoreFormatter.getScoreColorRes maps the percent to.
     */
    public static int getScoreLevel(ExamKnowledgeArea area) {
        int percent = getScorePercent(area);
        return ScoreFormatter.getScoreColorRes(percent);
    }

    /**
     * A linear scan with equals, so the name must match exactly, including case. An empty set
     * gives false.
     */
    public static boolean hasSeen(String knowledgeAreaName) {
        Set<String> seen = AppPreferences.getExamKnowledgeAreaNames();
        if (!seen.isEmpty()) {
            Iterator<String> it = seen.iterator();
            while (it.hasNext()) {
                String item = it.next();
                if (item.equals(knowledgeAreaName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Areas with no answered questions are left out, so an exam with nothing answered yields an
     * empty list.
     */
    public static List<ExamKnowledgeArea> getAnsweredAreas(Exam exam) {
        List<ExamKnowledgeArea> answeredAreas = new ArrayList<>();
        for (ExamKnowledgeArea area : exam.knowledgeAreas) {
            if (area.answeredCount > 0) {
                answeredAreas.add(area);
            }
        }
        return answeredAreas;
    }
}
