/*
 * Lists the exam questions passed in as an argument and forwards a tap on any row to the host,
 * which must implement QuestionSelectionListener; this is checked in onAttach.
 */
package com.zaltanex.pocketprep.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.adapter.ExamMetricsQuestionAdapter;
import com.zaltanex.pocketprep.data.model.ExamQuestion;

import java.util.ArrayList;

public class ExamQuestionsFragment extends BaseFragment {
    public interface QuestionSelectionListener {
        void onQuestionSelected(int position, ExamQuestion question);
    }

    @BindView(R.id.questionList)
    RecyclerView listQuestions;

    ExamMetricsQuestionAdapter adapter;
    QuestionSelectionListener listener;

    /**
     * The list is stored as a serializable argument so it is restored if the fragment is
     * recreated.
     */
    public static ExamQuestionsFragment newInstance(ArrayList<ExamQuestion> questions) {
        ExamQuestionsFragment result = new ExamQuestionsFragment();
        Bundle args = new Bundle();
        args.putSerializable("exam_questions", questions);
        result.setArguments(args);

        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof QuestionSelectionListener) {
            this.listener = (QuestionSelectionListener) context;
        } else {
            throw new IllegalStateException("Activity needs to implement " + QuestionSelectionListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam_questions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing list argument falls back to an empty list, so the view shows no rows.
        ArrayList<ExamQuestion> questions = (getArguments().getSerializable("exam_questions") != null)
                ? (ArrayList<ExamQuestion>) getArguments().getSerializable("exam_questions")
            : new ArrayList<ExamQuestion>();

        listQuestions.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new ExamMetricsQuestionAdapter(questions, new ExamMetricsQuestionAdapter.QuestionClickListener() {
            @Override
            public void onQuestionClicked(int position, ExamQuestion question) {
                // The position and question come from the adapter, and the host decides what to
                // show next.
                listener.onQuestionSelected(position, question);
            }
        });
        listQuestions.setAdapter(adapter);
    }

}
