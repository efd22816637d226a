/*
 * Lists exam questions as rows that show the question text rendered from HTML and whether it was
 * answered correctly, and reports taps with the row position and question. The list reference is
 * stored as given, so outside changes to it need a notify call before the rows reflect them.
 */
package com.zaltanex.pocketprep.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.model.ExamQuestion;
import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.helper.ListTagHandler;
import com.zaltanex.pocketprep.helper.QuestionFilters;

import java.util.List;

public class ExamMetricsQuestionAdapter extends
        RecyclerView.Adapter<ExamMetricsQuestionAdapter.ExamMetricsQuestionViewHolder> {

  private final List<ExamQuestion> questions;
  private final QuestionClickListener listener;

  public ExamMetricsQuestionAdapter(List<ExamQuestion> questions,
                                    QuestionClickListener listener) {
    this.questions = questions;
    this.listener = listener;
  }

  @Override
  public ExamMetricsQuestionViewHolder onCreateViewHolder(final ViewGroup parent,
                                                int viewType) {
    View view =
            LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_exam_metrics_question, parent, false);
    return new ExamMetricsQuestionViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final ExamMetricsQuestionViewHolder holder, int position) {
    holder.bindQuestion(questions.get(position));

    // Position is read at click time, so the listener gets the row's current position rather than
    // the one it was bound at.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ExamQuestion question = questions.get(holder.getAdapterPosition());
        listener.onQuestionClicked(holder.getAdapterPosition(), question);
      }
    });
  }

  @Override
  public int getItemCount() {
    return questions.size();
  }

  public interface QuestionClickListener {
    void onQuestionClicked(int position, ExamQuestion question);
  }

  public static class ExamMetricsQuestionViewHolder extends RecyclerView.ViewHolder {
    protected TextView titleView;
    protected TextView percentView;
    protected View statusView;

    public ExamMetricsQuestionViewHolder(View view) {
      super(view);

      titleView = (TextView) view.findViewById(R.id.titleTextView);
      percentView = (TextView) view.findViewById(R.id.examPercentTextView);
      statusView = view.findViewById(R.id.scoreStatusView);
    }

    /**
     * The question HTML is rendered with ListTagHandler passed as the tag handler. The same
     * correctness check sets both label and color: correct gives "Correct" with the booger color,
     * anything else "Incorrect" with the lipstick color.
     */
    public void bindQuestion(ExamQuestion examQuestion) {
      Question question = examQuestion.question;
      titleView.setText(Html.fromHtml(question.questionHtml, null, new ListTagHandler()));
      percentView.setText(QuestionFilters.isAnsweredCorrectly(examQuestion) ? "Correct" : "Incorrect");
      statusView.setBackgroundColor(QuestionFilters.isAnsweredCorrectly(examQuestion) ? itemView.getContext().getResources().getColor(R.color.booger) :
              itemView.getContext().getResources().getColor(R.color.lipstick));
    }
  }
}
