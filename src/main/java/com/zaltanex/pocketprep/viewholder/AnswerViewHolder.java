/*
 * A RecyclerView row for a selectable answer: a radio button plus the answer text parsed from
 * HTML. create inflates the row, and bind sets both views.
 */
package com.zaltanex.pocketprep.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.helper.ListTagHandler;

public class AnswerViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.textView) public TextView textView;
    @BindView(R.id.radioButton) public RadioButton radioButton;

    public static AnswerViewHolder create(final ViewGroup parent) {
        final View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_answer,
                        parent, false);
        return new AnswerViewHolder(itemView);
    }

    public AnswerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final String answer, boolean isSelectedAnswer) {
        // The checked state is set on every bind so a recycled row never keeps the previous row's
        // selection.
        radioButton.setChecked(isSelectedAnswer);
        // Styling is dropped by toString, and trim strips the whitespace left by block tags.
        textView.setText(Html.fromHtml(answer, null, new ListTagHandler()).toString().trim());
    }
}
