/*
 * Binding for DashboardItemViewHolder. It assigns the title and percent views from the row and
 * nulls them on unbind.
 */
package com.zaltanex.pocketprep.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class DashboardItemViewHolder_ViewBinding<T extends DashboardItemViewHolder> implements Unbinder {
    protected T target;

    public DashboardItemViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        // Each lookup fails with a message naming its field if the id is absent or the view is not
        // a TextView.
        target.titleTextView = Utils.findRequiredViewAsType(view, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        target.examPercentTextView = Utils.findRequiredViewAsType(view, R.id.examPercentTextView, "field 'examPercentTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleTextView = null;
        target.examPercentTextView = null;

        this.target = null;
    }
}
