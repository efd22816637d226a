/*
 * A RecyclerView row for one finished exam. create inflates the row, and bind fills in a
 * completion label and a score coloured by ScoreFormatter. The private constructor makes create
 * the only entry point.
 */
package com.zaltanex.pocketprep.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.helper.ExamFormatter;
import com.zaltanex.pocketprep.helper.ScoreFormatter;

public class PastExamViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.titleTextView) public TextView titleTextView;
    @BindView(R.id.examPercentTextView) public TextView examPercentTextView;

    public static PastExamViewHolder create(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_past_exam, parent, false);
        return new PastExamViewHolder(itemView);
    }

    private PastExamViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The title comes from ExamFormatter's completion label. The percent text and its colour both
     * come from the exam's score.
     */
    public void bind(Exam item) {
        titleTextView.setText(ExamFormatter.getCompletionLabel(itemView.getContext(), item));
        // The percent view is made visible on every bind, so it shows whatever state the layout or
        // an earlier row left it in.
        examPercentTextView.setVisibility(View.VISIBLE);
        examPercentTextView
                .setTextColor(itemView.getResources()
                        .getColor(ScoreFormatter.getScoreColorRes(ExamFormatter.getScore(item))));
        examPercentTextView.setText(ExamFormatter.getScoreText(item));
    }
}
