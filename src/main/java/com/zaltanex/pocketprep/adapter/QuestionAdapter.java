/*
 * Lists exam questions, marks the row at the current position, passes the showAnswers flag to
 * every row, and reports taps to a listener by adapter position.
 */
package com.zaltanex.pocketprep.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltanex.pocketprep.data.model.ExamQuestion;
import com.zaltanex.pocketprep.viewholder.QuestionViewHolder;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionViewHolder> {
    private final List<ExamQuestion> questions;
    private OnQuestionClickListener clickListener;
    private boolean showAnswers;
    /**
     * Only set in the constructor, so it marks the same row for as long as this adapter lives.
     */
    private int currentPosition;

    public QuestionAdapter(List<ExamQuestion> questions, boolean showAnswers, int currentPosition, OnQuestionClickListener clickListener) {
        this.questions = questions;
        this.showAnswers = showAnswers;
        this.currentPosition = currentPosition;
        this.clickListener = clickListener;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final QuestionViewHolder holder = QuestionViewHolder.create(parent);
        // The click handler is attached once per holder and reads getAdapterPosition at tap time,
        // so the reported index follows rebinding. RecyclerView returns NO_POSITION (-1) for a
        // holder that is no longer bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onQuestionClicked(holder.getAdapterPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder viewHolder, int position) {
        viewHolder.bind(questions.get(position), showAnswers, position == currentPosition);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public interface OnQuestionClickListener {
        void onQuestionClicked(int position);
    }
}
