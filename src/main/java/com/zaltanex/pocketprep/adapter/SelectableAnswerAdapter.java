/*
 * Lists a question's answer choices, where tapping a row adds it to the selection, tells the
 * listener and redraws that row. The selection set passed to the constructor is modified in place,
 * so the caller sees every addition.
 */
package com.zaltanex.pocketprep.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.helper.QuestionHtml;
import com.zaltanex.pocketprep.viewholder.AnswerResultViewHolder;

import java.util.HashSet;
import java.util.List;

public class SelectableAnswerAdapter extends RecyclerView.Adapter<AnswerResultViewHolder> {

    private Question question;
    private List<String> answers;
    private HashSet<String> selectedAnswers;
    private OnAnswerSelectedListener listener;


    public SelectableAnswerAdapter(Question question, List<String> answers, HashSet<String> selectedAnswers, OnAnswerSelectedListener listener) {
        super();

        this.question = question;
        this.answers = answers;
        this.selectedAnswers = selectedAnswers;
        this.listener = listener;
    }

    @Override
    public AnswerResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final AnswerResultViewHolder holder = AnswerResultViewHolder.create(parent);
        // Answers are only ever added, never removed. Tapping an answer already in the set leaves
        // the set unchanged but still calls the listener and redraws the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String answer = answers.get(holder.getAdapterPosition());
                selectedAnswers.add(answer);
                listener.onAnswerSelected(answer, selectedAnswers);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(AnswerResultViewHolder resultViewHolder, int position) {
        String answer = answers.get(position);
        boolean isCorrectAnswer = QuestionHtml.isCorrectAnswer(question, answer);
        // The highlight follows membership in the shared set, so a row stays marked once tapped.
        resultViewHolder.bind(answer, isCorrectAnswer, selectedAnswers.contains(answer));
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    public interface OnAnswerSelectedListener {
        void onAnswerSelected(String answer, HashSet<String> selectedAnswers);
    }
}
