/*
 * Shows a question's answer options as a single-choice radio list and reports the chosen option to
 * the listener. The chosen answer is kept in this adapter. Each check stores it, notifies the
 * listener and rebinds every row, so only the matching row stays checked.
 */
package com.zaltanex.pocketprep.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.viewholder.AnswerViewHolder;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerViewHolder> {

  private Question question;
  private List<String> answers;
  private String selectedAnswer;
  private AnswerSelectListener listener;

  public AnswerAdapter(Question question, List<String> answers,
                       String selectedAnswer, AnswerSelectListener listener) {
    this.question = question;
    this.answers = answers;
    this.selectedAnswer = selectedAnswer;
    this.listener = listener;
  }

  @Override
  public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The holder is tagged on its radio button so the shared checked listener can find the row's
    // position; tapping anywhere on the row toggles the radio.
    final AnswerViewHolder holder = AnswerViewHolder.create(parent);
    holder.radioButton.setTag(holder);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        holder.radioButton.toggle();
      }
    });
    return holder;
  }

  private CompoundButton.OnCheckedChangeListener checkedListener =
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
          // Only checks are handled; an uncheck neither clears selectedAnswer nor notifies the
          // listener.
          if (isChecked) {
            AnswerViewHolder holder = (AnswerViewHolder) buttonView.getTag();
            String answer = answers.get(holder.getAdapterPosition());
            selectedAnswer = answer;
            listener.onAnswerSelected(question, answer);
            // deselect all other radios
            notifyItemRangeChanged(0, getItemCount());
          }
        }
      };

  @Override
  public void onBindViewHolder(AnswerViewHolder holder, int position) {
    String answer = answers.get(holder.getAdapterPosition());
    // The match is by string equality, so two identical answer strings would both show as
    // selected.
    boolean isSelected = answer.equals(selectedAnswer);
    // The listener is detached while binding, so restoring the checked state from selectedAnswer
    // does not fire it and start another round of notify and rebind.
    holder.radioButton.setOnCheckedChangeListener(null);
    holder.bind(answer, isSelected);
    holder.radioButton.setOnCheckedChangeListener(checkedListener);
  }

  @Override
  public int getItemCount() {
    return answers.size();
  }

  public interface AnswerSelectListener {
    void onAnswerSelected(Question question, String answer);
  }
}
