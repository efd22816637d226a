/*
 * Fills ReminderFrequencyViewHolder's text and check mark fields from views found by id under the
 * given item view. Either lookup throws if its id is missing or the view has the wrong class.
 * unbind nulls both fields and then target, so a second call throws.
 */
package com.zaltanex.pocketprep.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class ReminderFrequencyViewHolder_ViewBinding<T extends ReminderFrequencyViewHolder> implements Unbinder {
    protected T target;

    public ReminderFrequencyViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(view, R.id.textView, "field 'textView'", TextView.class);
        target.checkMarkImageView = Utils.findRequiredViewAsType(view, R.id.checkMarkImageView, "field 'checkMarkImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textView = null;
        target.checkMarkImageView = null;

        this.target = null;
    }
}
