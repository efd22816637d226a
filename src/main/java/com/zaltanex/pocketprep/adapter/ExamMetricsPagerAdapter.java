/*
 * Feeds a tabbed view of an exam's questions, with one tab for each entry in the metrics
 * categories string array. Each tab filters the same questions as all, correct, incorrect or
 * flagged. getItem copies the list, narrows it to the knowledge area when one was given, applies
 * the tab's filter and wraps the result in a question list fragment. setPrimaryItem tracks which
 * fragment is currently shown.
 */
package com.zaltanex.pocketprep.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.model.ExamQuestion;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;
import com.zaltanex.pocketprep.fragment.ExamQuestionsFragment;
import com.zaltanex.pocketprep.helper.QuestionFilters;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Exam question view pager adapter:
 */
public class ExamMetricsPagerAdapter extends FragmentPagerAdapter {
    String[] tabTitles;
    ArrayList<ExamQuestion> questions;
    QuestionFilters.FilterMode[] filters;
    KnowledgeArea knowledgeArea;
    ExamQuestionsFragment currentFragment;

    public ExamMetricsPagerAdapter(FragmentManager fm,
                                   Context context,
                                   KnowledgeArea knowledgeArea,
                                   ArrayList<ExamQuestion> questions) {
        super(fm);
        this.questions = questions;
        tabTitles = context.getResources().getStringArray(R.array.tabs_metrics_categories);
        // Filter order matches tab positions. getFilter indexes this array directly, so the titles
        // array must have at most four entries or higher positions throw.
        filters = new QuestionFilters.FilterMode[]{
                QuestionFilters.FilterMode.ALL,
                QuestionFilters.FilterMode.CORRECT,
                QuestionFilters.FilterMode.INCORRECT,
                QuestionFilters.FilterMode.FLAGGED
        };
        this.knowledgeArea = knowledgeArea;
    }

    @Override
    public Fragment getItem(int position) {
        ArrayList<ExamQuestion> questionList = new ArrayList<ExamQuestion>(questions);
        // A null knowledgeArea means questions from all areas are kept.
        if (knowledgeArea != null) {
            questionList = QuestionFilters.filterByKnowledgeArea(Collections.singletonList(knowledgeArea), questionList);
        }
        ArrayList<ExamQuestion> examQuestions = QuestionFilters.filterByMode(getFilter(position), questionList);

        return ExamQuestionsFragment.newInstance(examQuestions);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    public ExamQuestionsFragment getCurrentFragment() {
        return currentFragment;
    }

    // only save the current active fragment
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager passes the page being shown. The cast holds because getItem only ever creates
        // ExamQuestionsFragment pages.
        if (getCurrentFragment() != object) {
            currentFragment = (ExamQuestionsFragment) object;
        }

        super.setPrimaryItem(container, position, object);
    }

    public QuestionFilters.FilterMode getFilter(int position) {
        return filters[position];
    }
}
