/*
 * Lists exam results per knowledge area below a leading "review all" row. Position 0 is that
 * header, and each later position p shows areas[p - 1], so the item count is one more than the
 * number of areas. Clicks go to the listener: the header asks for all questions and other rows
 * pass their area.
 */
package com.zaltanex.pocketprep.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.model.ExamKnowledgeArea;
import com.zaltanex.pocketprep.helper.ExamStats;

import java.util.List;

public class ExamMetricsAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Holds only the inflated header layout and binds no data.
     */
    public static class ReviewAllViewHolder extends RecyclerView.ViewHolder {
        public ReviewAllViewHolder(View view) {
            super(view);
        }
    }

    public static class ExamAreaViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        protected TextView correctView;
        protected TextView percentView;
        protected View statusView;

        public ExamAreaViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.titleTextView);
            correctView = (TextView) view.findViewById(R.id.correctTextView);
            percentView = (TextView) view.findViewById(R.id.examPercentTextView);
            statusView = view.findViewById(R.id.scoreStatusView);
        }

        /**
         * Fills the row from ExamStats. The score level gives a color resource that is applied to
         * both the percent text and the status view, and the count line reads, for example, "3 of
         * 5 Correct".
         */
        public void bindArea(ExamKnowledgeArea area) {
            titleView.setText(area.knowledgeArea.getName());
            percentView.setText(ExamStats.getScorePercentText(area));
            percentView.setTextColor(itemView.getContext().getResources().getColor(ExamStats.getScoreLevel(area)));
            statusView.setBackgroundColor(itemView.getContext().getResources().getColor(ExamStats.getScoreLevel(area)));
            correctView.setText(ExamStats.getCorrectCountText(area) + " of " + ExamStats.getAnsweredCountText(area) + " Correct");
        }
    }

    ExamMetricsAreaListener listener;
    List<ExamKnowledgeArea> areas;

    public ExamMetricsAreaAdapter(List<ExamKnowledgeArea> areas, ExamMetricsAreaListener listener) {
        this.listener = listener;
        this.areas = areas;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header type 0; every other position is an area row, type
        // 1.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_review_all_questions, parent, false);
            holder = new ReviewAllViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_exam_metrics_knowledge_area, parent, false);
            holder = new ExamAreaViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header needs no binding. Area rows shift by one, so position 1 shows the first area.
        if (position > 0) {
            ExamAreaViewHolder areaHolder = (ExamAreaViewHolder) holder;
            ExamKnowledgeArea area = areas.get(position - 1);
            areaHolder.bindArea(area);
        }

        // A new click listener is set on each bind. It reads the adapter position at click time,
        // so it follows the row if items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == 0) {
                    listener.onAllQuestionsClicked();
                } else {
                    ExamKnowledgeArea area = getAreaAt(holder.getAdapterPosition());
                    listener.onAreaClicked(area);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty area list still shows one row.
        return areas.size() + 1;
    }

    /**
     * Maps an adapter position to its area by removing the header offset; position 0 is not valid
     * here.
     */
    private ExamKnowledgeArea getAreaAt(int position) {
        return areas.get(position - 1);
    }

    public interface ExamMetricsAreaListener {
        void onAllQuestionsClicked();

        void onAreaClicked(ExamKnowledgeArea area);
    }
}
