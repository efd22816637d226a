/*
 * Turns answer counts into whole-number percentages, picks a color resource by score band, and
 * formats scores as text, with -1 meaning "no score" throughout.
 */
package com.zaltanex.pocketprep.helper;

import com.zaltanex.pocketprep.R;

public class ScoreFormatter {

    public static int computeScorePercent(int answeredCount, int correctAnswerCount) {
        int score;
        if (answeredCount > 0) {
            // Float division truncated to an int, e.g. 2 correct of 3 answered gives 66. With no
            // answers the result is the -1 sentinel.
            score = (int)(((float) correctAnswerCount / answeredCount) * 100.0f);
        } else {
            score = -1;
        }
        return score;
    }

    public static int getScoreColorRes(int score) {
        int scoreColorResId;
        // Bands: 76-100 superb, 51-75 good, 26-50 decent, 0-25 needs work, and any negative (no
        // score) gets the none color.
        if (score > 75) {
            scoreColorResId = R.color.results_superb;
        } else if (score > 50) {
            scoreColorResId = R.color.results_good;
        } else if (score > 25) {
            scoreColorResId = R.color.results_decent;
        } else if (score >= 0) {
            scoreColorResId = R.color.results_needs_work;
        } else {
            scoreColorResId = R.color.results_none;
        }
        return scoreColorResId;
    }

    public static String formatScore(int scorePercent) {
        // Any negative value prints "--"; otherwise the number gets a percent sign, e.g. 66 prints
        // "66%".
        return scorePercent >= 0 ? String.format("%d%%", scorePercent) : "--";
    }

}
