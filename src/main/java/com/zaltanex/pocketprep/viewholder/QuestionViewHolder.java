/*
 * A RecyclerView row for one question in a list. It shows the question's HTML title, a status bar
 * coloured by answer state, a flag icon and a current-question marker. create inflates the row,
 * the constructor binds its views, and bind sets all four from an ExamQuestion.
 */
package com.zaltanex.pocketprep.viewholder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.model.ExamQuestion;
import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.helper.ListTagHandler;
import com.zaltanex.pocketprep.helper.QuestionFilters;

public class QuestionViewHolder extends RecyclerView.ViewHolder {

    /**
     * The fields are package-private so the binding class in this package can assign them.
     */
    @BindView(R.id.titleTextView) TextView textTitle;
    @BindView(R.id.scoreStatusView) FrameLayout scoreStatusView;
    @BindView(R.id.flaggedQuestionIcon) ImageView flaggedQuestionIcon;
    @BindView(R.id.currentQuestionIndicator) View currentQuestionIndicator;

    public static QuestionViewHolder create(ViewGroup parent) {
        final View itemView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_question, parent, false);
        return new QuestionViewHolder(itemView);
    }

    public QuestionViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final ExamQuestion item, final boolean useHighlight,
                     final boolean isCurrentQuestion) {
        final Question question = item.question;
        textTitle.setText(
                Html.fromHtml(question.questionHtml, null, new ListTagHandler()));
        // The bar has three states. Unanswered questions are white. Answered questions are booger
        // or lipstick by correctness when useHighlight is set, and slate otherwise, which hides
        // correctness.
        if (!QuestionFilters.isAnswered(item)) {
            scoreStatusView.setBackgroundColor(
                    ContextCompat.getColor(itemView.getContext(), R.color.white));
        } else if (useHighlight) {
            scoreStatusView.setBackgroundColor(
                    QuestionFilters.isAnsweredCorrectly(item)
                            ? itemView.getResources().getColor(R.color.booger)
                            : itemView.getResources().getColor(R.color.lipstick));
        } else {
            scoreStatusView.setBackgroundColor(
                    ContextCompat.getColor(itemView.getContext(), R.color.slate));
        }

        // Flag visibility is set both ways because a recycled row may still show the previous
        // question's flag.
        if (question.isFlagged) {
            flaggedQuestionIcon.setVisibility(View.VISIBLE);
        } else {
            flaggedQuestionIcon.setVisibility(View.GONE);
        }
        // This runs after the flag check and overrides it, so the current question shows its
        // indicator and never the flag icon, even when flagged.
        if (isCurrentQuestion) {
            currentQuestionIndicator.setVisibility(View.VISIBLE);
            flaggedQuestionIcon.setVisibility(View.GONE);
        } else {
            currentQuestionIndicator.setVisibility(View.GONE);
        }
    }
}
