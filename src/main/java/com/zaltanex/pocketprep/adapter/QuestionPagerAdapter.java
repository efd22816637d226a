/*
 * Pages one QuestionFragment per exam question and remembers which page fragment is currently
 * primary. Each page gets the question, the shared mode, the stored answer and the selected
 * answers that the provider returns for that question.
 */
package com.zaltanex.pocketprep.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zaltanex.pocketprep.data.model.ExamQuestion;
import com.zaltanex.pocketprep.fragment.QuestionFragment;

import java.util.HashSet;
import java.util.List;

public class QuestionPagerAdapter extends FragmentStatePagerAdapter {
    QuestionFragment currentFragment;
    List<ExamQuestion> questions;
    QuestionFragment.QuestionMode mode;
    SelectedAnswersProvider answerProvider;


    public QuestionPagerAdapter(FragmentManager fm, List<ExamQuestion> questions, QuestionFragment.QuestionMode mode, SelectedAnswersProvider answerProvider) {
        super(fm);

        this.questions = questions;
        this.mode = mode;
        this.answerProvider = answerProvider;
    }

    @Override
    public Fragment getItem(int position) {
        ExamQuestion examQuestion = questions.get(position);
        String answer = examQuestion.answer;
        return QuestionFragment.newInstance(examQuestion.question, mode, answer, answerProvider.getSelectedAnswers(examQuestion));
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    /**
     * Null until the pager first reports a primary item.
     */
    public QuestionFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (getCurrentFragment() != object) {
            currentFragment = (QuestionFragment) object;
        }

        super.setPrimaryItem(container, position, object);
    }

    public interface SelectedAnswersProvider {

        HashSet<String> getSelectedAnswers(ExamQuestion examQuestion);
    }

}
