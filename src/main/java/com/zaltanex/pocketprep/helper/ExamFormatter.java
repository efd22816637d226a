/*
 * Formats an Exam for display: its completion label or date, score as a number and as text,
 * percent of questions answered, elapsed time, and where to resume. An exam counts as completed
 * only when dateCompleted is set. Score math goes through ScoreFormatter, which returns -1 when
 * nothing is answered, so the score text then reads "--".
 */
package com.zaltanex.pocketprep.helper;

import android.content.Context;

import com.zaltanex.pocketprep.App;
import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.data.model.ExamQuestion;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class ExamFormatter {

    /**
     * Uses the caller's context for the in-progress string, whereas getCompletedDate uses the App
     * instance. Completed exams get a medium date plus a short time in the default locale.
     */
    public static String getCompletionLabel(Context context, Exam exam) {
        if (isCompleted(exam)) {
            DateFormat dateFormat = DateFormat
                    .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
            return dateFormat.format(exam.dateCompleted);
        } else {
            return context.getString(R.string.in_progress);
        }
    }

	public static boolean isCompleted(Exam exam) {
		return exam.dateCompleted != null;
	}

	public static int getScore(Exam exam) {
		return ScoreFormatter.computeScorePercent(exam.answeredCount, exam.correctAnswerCount);
	}
	
    public static String getScoreText(Exam exam) {
    	return ScoreFormatter.formatScore(getScore(exam));
	}

	public static int getPercentComplete(Exam exam) {
		// An exam with zero questions counts as 100 percent, which avoids dividing by zero.
		// Otherwise the result is truncated, e.g. 2 of 3 answered gives (2/3)*100 = 66.6, returned
		// as 66.
		return exam.questionCount == 0 ? 100 : 
			(int)(((double) exam.answeredCount / exam.questionCount) * 100.0);
	}
	
	/**
	 * Same completion test as getCompletionLabel, but this shows only the medium date and takes
	 * its context from App.getInstance().
	 */
	public static String getCompletedDate(Exam exam) {
		if (isCompleted(exam)) {
			DateFormat dateFormat = DateFormat
					.getDateInstance(DateFormat.MEDIUM);

			return dateFormat.format(exam.dateCompleted);
		} else {
			Context context = App.getInstance();
			return context.getString(R.string.in_progress);
		}
	}

	public static long getDurationSecs(Exam exam) {
		return exam.durationSecs;
	}

    public static String formatElapsedTime(Exam exam, long elapsedSinceLastStarted) {
        // Adds the stored duration to the time since the exam was last started, so a resumed exam
        // shows its running total.
        long elapsedTime = getDurationSecs(exam) + elapsedSinceLastStarted;
        long elapsedMin = elapsedTime / 60;
        // elapsedSec is what is left after whole minutes, e.g. 125 seconds gives 2 minutes and 5
        // seconds, shown as "2:05". Minutes never roll over into hours, so 3700 seconds shows
        // "61:40".
        long elapsedSec = (long)(elapsedTime - Math.floor((double)elapsedMin * 60.0));
        return String.format("%d:%02d", elapsedMin, elapsedSec);
    }
    
    public static int findFirstUnansweredIndex(Exam exam) {
        
        // Find the first unanswered question
        List<ExamQuestion> workingListOfQuestions = new ArrayList<ExamQuestion>(
                exam.questions);
        // Returns the index of the first question whose dateAnswered is null.
        for (int i = 0; i < exam.questions.size(); ++i) {
            if (workingListOfQuestions.get(i).dateAnswered == null) {
                return i;
            }                
        }

        // Falls back to index 0 when every question has been answered or the list is empty.
        return 0;
    }
}
