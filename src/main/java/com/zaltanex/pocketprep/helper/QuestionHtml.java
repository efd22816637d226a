/*
 * Static helpers that read a Question's stored HTML, images and distractors to answer display
 * questions. They report whether a passage, explanation or image exists, what text to show as the
 * explanation, and which choices to offer. Images are matched by their type string, such as
 * Passage, Explanation or Question.
 */
package com.zaltanex.pocketprep.helper;

import android.text.TextUtils;

import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.data.model.QuestionDistractor;
import com.zaltanex.pocketprep.data.model.QuestionImage;

import java.util.ArrayList;

public class QuestionHtml {

    private static boolean hasImage(Question question, String type)
    {
        return findImage(question, type) != null;
    }

    /**
     * Scans all images without stopping, so when several share a type the last one wins. Returns
     * null when images is null or nothing matches.
     */
    private static QuestionImage findImage(Question question, String type)
    {
        QuestionImage image = null;

        if(question.images != null) {
            for (QuestionImage questionImage : question.images) {
                if (questionImage.type.equals(type)) {
                    image = questionImage;
                }
            }
        }

        return image;
    }

    /**
     * Wraps content in a full HTML document whose CSS applies the given color and a small font
     * size to both body and table elements. The color string is inserted verbatim, for example
     * #333333.
     */
    public static String wrapHtml(String content, String color)
    {
        return "<html><head><style type=\"text/css\">body{color: " + color + "; font-size: small;}table{color: " + color + "; font-size: small;}</style></head>" +
                "<body>" +
                content +
                "</body></html>";

    }

    public static boolean containsTable(String html)
    {
        return html.contains("<table");
    }

    public static boolean hasPassageOrImage(Question question)
    {
        return hasPassage(question) || hasImage(question, "Passage");
    }
    
    public static boolean hasPassage(Question question)
    {
        return !TextUtils.isEmpty(question.passageHtml);
    }

    public static QuestionImage getPassageImage(Question question)
    {
        return findImage(question, "Passage");
    }

    public static QuestionImage getExplanationImage(Question question)
    {
        return findImage(question, "Explanation");
    }

    public static QuestionImage getQuestionImage(Question question)
    {
        return findImage(question, "Question");
    }

    public static boolean hasExplanation(Question question, AppConfig appConfig)
    {
        return hasExplanationText(question, appConfig) || hasImage(question, "Explanation");
    }

    public static boolean hasExplanationText(Question question, AppConfig appConfig)
    {
        String explanationHtml = getExplanation(question, appConfig);

        return explanationHtml != null && explanationHtml.length() > 0;
    }

    /**
     * Appends the reference after a space only when the config enables references and the question
     * has one, so hasExplanationText also follows that setting.
     */
    public static String getExplanation(Question question, AppConfig appConfig)
    {
        String explanationHtml = question.explanationHtml;

        if(appConfig.displayReferences && !TextUtils.isEmpty(question.referenceHtml)) {
            explanationHtml += " " + question.referenceHtml;
        }

        return explanationHtml;
    }

    /**
     * Exact string match against answerHtml. Because getChoices reuses the stored strings, a
     * selected choice compares equal.
     */
    public static boolean isCorrectAnswer(Question question, String answer)
    {
        return question.answerHtml.equals(answer);
    }

    /**
     * Distractors come first in their stored order, and the correct answer is always last.
     */
    public static ArrayList<String> getChoices(Question question) {
        ArrayList<String> choices = new ArrayList<>();

        if(question.distractions != null) {
            for(QuestionDistractor distractor : question.distractions) {
                choices.add(distractor.distractionHtml);
            }
        }

        choices.add(question.answerHtml);

        return choices;
    }

    public static int getSerial(Question question) {
        return question.serial;
    }
}
