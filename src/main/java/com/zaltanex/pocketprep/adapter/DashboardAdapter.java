/*
 * Builds the dashboard as a few fixed rows: a metrics row with the overall exam score, an unlock
 * row shown only to non-premium users, and an information row that is always last. Each row's view
 * type is stored as its item view's tag when the view is created. Both the row text and the
 * listener method a click calls are chosen from that tag.
 */
package com.zaltanex.pocketprep.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.viewholder.DashboardItemViewHolder;

import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardItemViewHolder> {

  DashboardListener listener;
  boolean isPremium;
  /**
   * The last holder bound as the metrics row, kept so updateExamPercent can change its text
   * without a rebind.
   */
  DashboardItemViewHolder metricsHolder;
  String examPercent;

  public DashboardAdapter(boolean isPremium, DashboardListener listener) {
    this.listener = listener;
    this.isPremium = isPremium;
  }

  @Override
  public DashboardItemViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    DashboardItemViewHolder holder = DashboardItemViewHolder.create(parent);
    // The view type is kept in the tag because binding and clicks switch on it rather than on the
    // position.
    holder.itemView.setTag(viewType);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        switch ((int) view.getTag()) {
          case 0:
            listener.onMetricsClicked();
            break;
          case 1:
            listener.onUnlockClicked();
            break;
          case 2:
            listener.onInfoClicked();
            break;
        }
      }
    });

    return holder;
  }

  @Override
  public void onBindViewHolder(DashboardItemViewHolder holder, int position) {
    switch ((int) holder.itemView.getTag()) {
      case 0:
        holder.titleTextView.setText("PAST EXAM METRICS");
        holder.examPercentTextView.setVisibility(View.VISIBLE);
        if (examPercent != null) {
          holder.examPercentTextView.setText(examPercent);
        }
        metricsHolder = holder;
        break;
      case 1:
        holder.titleTextView.setText("UNLOCK MORE PRACTICE");
        holder.examPercentTextView.setVisibility(View.INVISIBLE);
        break;
      case 2:
        holder.titleTextView.setText("HELPFUL INFORMATION");
        holder.examPercentTextView.setVisibility(View.INVISIBLE);
        break;
    }
  }

  @Override
  public int getItemCount() {
    // Premium users get two rows, metrics and info; other users get three, with unlock between
    // them.
    if (isPremium) {
      return 2;
    } else {
      return 3;
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Position 0 is always metrics and the last position always info. With three rows, position 1
    // is unlock; with the premium count of 2, only types 0 and 2 occur.
    if (position == 0) {
      return 0;
    } else if (position == getItemCount() - 1) {
      return 2;
    } else {
      return 1;
    }
  }

  /**
   * Sums answered and correct counts over all exams and shows the ratio as a whole percent. For
   * example, 7 correct of 9 answered gives 77.7, which is cut to 77%. A null or empty list, or
   * zero answered in total, leaves the current text as it is.
   */
  public void updateExamPercent(List<Exam> exams) {
    if (exams == null || exams.isEmpty()) {
      return;
    }

    int totalAnsweredCount = 0;
    int correctAnswerCount = 0;

    for (Exam exam : exams) {
      totalAnsweredCount += exam.answeredCount;
      correctAnswerCount += exam.correctAnswerCount;
    }

    if (totalAnsweredCount > 0) {
      int percent = (int) ((float) correctAnswerCount / totalAnsweredCount *
          100);
      // kept for the metrics row, which may be bound after the exams load
      examPercent = String.format("%d%%", percent);
      if (metricsHolder != null) {
        metricsHolder.examPercentTextView.setText(examPercent);
      }
    }
  }

  public interface DashboardListener {
    void onMetricsClicked();

    void onInfoClicked();

    void onUnlockClicked();
  }
}
