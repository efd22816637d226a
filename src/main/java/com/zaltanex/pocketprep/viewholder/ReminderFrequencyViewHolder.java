/*
 * A RecyclerView row holder for one reminder frequency. create inflates the row layout against the
 * parent without attaching it, and the private constructor binds the text and check mark views, so
 * create is the only way to get an instance. The frequency field is public and left unset here;
 * the code that binds the row assigns it.
 */
package com.zaltanex.pocketprep.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.AppPreferences;

public class ReminderFrequencyViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.textView) public TextView textView;
    @BindView(R.id.checkMarkImageView) public ImageView checkMarkImageView;

    public AppPreferences.ReminderFrequency frequency;

    public static ReminderFrequencyViewHolder create(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_reminder_frequency, parent, false);
        return new ReminderFrequencyViewHolder(itemView);
    }

    private ReminderFrequencyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
