/*
 * Binding for AnswerResultViewHolder. It assigns the text view, both icons and the status bar from
 * the row view, and nulls them all on unbind.
 */
package com.zaltanex.pocketprep.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class AnswerResultViewHolder_ViewBinding<T extends AnswerResultViewHolder> implements Unbinder {
  protected T target;

  public AnswerResultViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.correctAnswerIconView = Utils.findRequiredViewAsType(source, R.id.correctAnswerIcon, "field 'correctAnswerIconView'", ImageView.class);
    target.incorrectAnswerIconView = Utils.findRequiredViewAsType(source, R.id.incorrectAnswerIcon, "field 'incorrectAnswerIconView'", ImageView.class);
    // scoreStatusView is a plain View field, so it is looked up without a type check.
    target.scoreStatusView = Utils.findRequiredView(source, R.id.scoreStatusView, "field 'scoreStatusView'");
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding twice is an error. The first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textView = null;
    target.correctAnswerIconView = null;
    target.incorrectAnswerIconView = null;
    target.scoreStatusView = null;

    this.target = null;
  }
}
