/*
 * Shows one row for each ReminderFrequency constant in declaration order, labelled with the
 * constant's name, with a checkmark on the selected one. A tap moves the checkmark directly on the
 * bound holders and reports the new choice to the listener.
 */
package com.zaltanex.pocketprep.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltanex.pocketprep.data.AppPreferences.ReminderFrequency;
import com.zaltanex.pocketprep.viewholder.ReminderFrequencyViewHolder;

import java.util.HashMap;
import java.util.Map;

public class ReminderFrequencyAdapter extends RecyclerView.Adapter<ReminderFrequencyViewHolder> {

    OnFrequencySelectedListener listener;
    ReminderFrequency selectedFrequency;
    /**
     * Keeps the holder most recently bound for each frequency, so that the old checkmark can be
     * cleared without rebinding the list.
     */
    private Map<ReminderFrequency, ReminderFrequencyViewHolder> frequencyHolders = new HashMap<>();

    public ReminderFrequencyAdapter(ReminderFrequency selectedFrequency, OnFrequencySelectedListener listener) {
        super();

        this.selectedFrequency = selectedFrequency;
        this.listener = listener;
    }

    @Override
    public ReminderFrequencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ReminderFrequencyViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(final ReminderFrequencyViewHolder holder, int position) {
        // Positions map one-to-one onto the enum's declaration order, which matches getItemCount.
        ReminderFrequency frequency = ReminderFrequency.values()[position];

        holder.textView.setText(frequency.name());
        holder.frequency = frequency;
        holder.checkMarkImageView.setVisibility(frequency.equals(selectedFrequency) ? View.VISIBLE : View.INVISIBLE);
        frequencyHolders.put(frequency, holder);

        // The handler is replaced on each bind and reads holder.frequency at tap time, so it
        // follows whatever constant the holder currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected row does nothing. Otherwise the old checkmark is
                // hidden, the new one shown, and only then is the listener told.
                if (!holder.frequency.equals(selectedFrequency)) {
                    frequencyHolders.get(selectedFrequency).checkMarkImageView.setVisibility(View.INVISIBLE);
                    holder.checkMarkImageView.setVisibility(View.VISIBLE);
                    selectedFrequency = holder.frequency;
                    listener.onFrequencySelected(selectedFrequency);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ReminderFrequency.values().length;
    }

    public interface OnFrequencySelectedListener {
        void onFrequencySelected(ReminderFrequency frequency);
    }
}
