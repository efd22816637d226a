/*
 * Binding for ExamMetricMarker that assigns its scoreTextView from the source view and clears it
 * on unbind. A second unbind throws IllegalStateException because the target has already been
 * nulled.
 */
package com.zaltanex.pocketprep.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class ExamMetricMarker_ViewBinding<T extends ExamMetricMarker> implements Unbinder {
  protected T target;

  public ExamMetricMarker_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the id is absent or the view
    // is not a TextView.
    target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.scoreTextView, "field 'scoreTextView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scoreTextView = null;

    this.target = null;
  }
}
