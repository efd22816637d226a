/*
 * Binding for AnswerViewHolder. It assigns textView and radioButton from the row view and throws
 * if either id is missing or has the wrong type.
 */
package com.zaltanex.pocketprep.viewholder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class AnswerViewHolder_ViewBinding<T extends AnswerViewHolder> implements Unbinder {
  protected T target;

  public AnswerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", RadioButton.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // The null check makes a second unbind throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textView = null;
    target.radioButton = null;

    this.target = null;
  }
}
