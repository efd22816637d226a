/*
 * A RecyclerView row that shows an answer option's text and, when asked, whether that answer is
 * correct. create inflates the row, the constructor binds its views with ButterKnife, and bind
 * sets the text and the correctness markers.
 */
package com.zaltanex.pocketprep.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.helper.ListTagHandler;

public class AnswerResultViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.textView) public TextView textView;
    @BindView(R.id.correctAnswerIcon) public ImageView correctAnswerIconView;
    @BindView(R.id.incorrectAnswerIcon) public ImageView incorrectAnswerIconView;
    @BindView(R.id.scoreStatusView) public View scoreStatusView;

    /**
     * attachToRoot is false because RecyclerView attaches item views itself. The parent is passed
     * only so the layout params resolve.
     */
    public static AnswerResultViewHolder create(final ViewGroup parent) {
        final View itemView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_answer_result, parent, false);
        return new AnswerResultViewHolder(itemView);
    }

    public AnswerResultViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final String answer, final boolean isCorrectAnswer, final boolean showIsCorrect) {
        // The HTML is parsed with ListTagHandler, then toString drops all styling and trim removes
        // the leading and trailing whitespace left by block tags.
        textView.setText(Html.fromHtml(answer, null, new ListTagHandler()).toString().trim());
        // All markers are reset first because recycled holders still carry the previous row's
        // state. With showIsCorrect false, the row shows text only.
        correctAnswerIconView.setVisibility(View.GONE);
        incorrectAnswerIconView.setVisibility(View.GONE);
        scoreStatusView.setVisibility(View.GONE);
        // A correct answer shows the correct icon and a booger-coloured bar. Any other answer
        // shows the incorrect icon and a lipstick-coloured bar.
        if (showIsCorrect) {
            if (isCorrectAnswer) {
                correctAnswerIconView.setVisibility(View.VISIBLE);
                scoreStatusView.setVisibility(View.VISIBLE);
                scoreStatusView.setBackgroundColor(itemView.getResources().getColor(R.color.booger));
            } else {
                incorrectAnswerIconView.setVisibility(View.VISIBLE);
                scoreStatusView.setVisibility(View.VISIBLE);
                scoreStatusView.setBackgroundColor(itemView.getResources().getColor(R.color.lipstick));
            }
        }
    }
}
