/*
 * A RecyclerView row holding a title and an exam-percent TextView. It has no bind method, so
 * callers fill in both views themselves. The private constructor makes create the only way to
 * build one.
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

public class DashboardItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.titleTextView) public TextView titleTextView;
    @BindView(R.id.examPercentTextView) public TextView examPercentTextView;

    /**
     * The row is inflated without attaching it, because RecyclerView adds it to the parent itself.
     */
    public static DashboardItemViewHolder create(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dashboard, parent, false);
        return new DashboardItemViewHolder(itemView);
    }

    private DashboardItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
