/*
 * Tracks the answer state of a question of the day and keeps its experience points in step with
 * the underlying question.
 */
package com.zaltanex.pocketprep.helper;

import com.zaltanex.pocketprep.data.model.QuestionOfTheDay;

import java.util.Date;

public class QuestionOfTheDayHelper {

    /**
     * Experience ranges from 0 to 2: one point for having seen the question and one for a correct
     * answer. Only the change from the stored value is added to the question, so calling this
     * again does not count twice; going from 1 to 2 adds 1.
     */
    public static void updateExperience(QuestionOfTheDay questionOfTheDay)
    {
        int experience = (questionOfTheDay.questionSeen) ? 1 : 0;

        if(questionOfTheDay.isCorrectAnswer) {
            experience++;
        }

        if(experience != questionOfTheDay.experience) {
            questionOfTheDay.question.experience += experience - questionOfTheDay.experience;
        }

        questionOfTheDay.experience = experience;
    }

    /**
     * A null answer clears the answer date and correctness. Otherwise correctness is an exact
     * match with answerHtml and the answer time is now.
     */
    public static void setAnswer(QuestionOfTheDay questionOfTheDay, String answerText)
    {
        questionOfTheDay.answer = answerText;

        if(answerText == null) {
            questionOfTheDay.dateAnswered = null;
            questionOfTheDay.isCorrectAnswer = false;
        } else {
            questionOfTheDay.isCorrectAnswer = answerText.equals(questionOfTheDay.question.answerHtml);
            questionOfTheDay.dateAnswered = new Date();
        }
    }

    public static boolean hasAnswer(QuestionOfTheDay questionOfTheDay)
    {
        return questionOfTheDay.answer != null;
    }
}
