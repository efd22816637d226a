/*
 * Lists past exams, binding each row through PastExamViewHolder and reporting taps with the exam
 * shown in the tapped row.
 */
package com.zaltanex.pocketprep.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.viewholder.PastExamViewHolder;

import java.util.List;

public class PastExamAdapter extends RecyclerView.Adapter<PastExamViewHolder> {

  private List<Exam> exams;
  private Context context;
  private PastExamListener listener;

  public PastExamAdapter(Context context, List<Exam> exams,
                         PastExamListener listener) {
    this.exams = exams;
    this.context = context;
    this.listener = listener;
  }


  @Override
  public PastExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return PastExamViewHolder.create(parent);
  }

  @Override
  public void onBindViewHolder(final PastExamViewHolder holder, int position) {
    holder.bind(exams.get(position));
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The exam is looked up by the row's position at tap time, not the position it was bound
        // at.
        Exam exam = exams.get(holder.getAdapterPosition());
        listener.onExamClicked(exam);
      }
    });
  }

  @Override
  public int getItemCount() {
    // A null exam list shows as empty instead of throwing.
    return exams == null ? 0 : exams.size();
  }

  public interface PastExamListener {
    void onExamClicked(Exam exam);
  }
}
