/*
 * Binding for QuestionViewHolder. It assigns the title, status bar, flag icon and current-question
 * indicator from the row view and nulls all four on unbind.
 */
package com.zaltanex.pocketprep.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class QuestionViewHolder_ViewBinding<T extends QuestionViewHolder> implements Unbinder {
  protected T target;

  public QuestionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'textTitle'", TextView.class);
    target.scoreStatusView = Utils.findRequiredViewAsType(source, R.id.scoreStatusView, "field 'scoreStatusView'", FrameLayout.class);
    target.flaggedQuestionIcon = Utils.findRequiredViewAsType(source, R.id.flaggedQuestionIcon, "field 'flaggedQuestionIcon'", ImageView.class);
    // currentQuestionIndicator is declared as a plain View, so it is fetched without a type check.
    target.currentQuestionIndicator = Utils.findRequiredView(source, R.id.currentQuestionIndicator, "field 'currentQuestionIndicator'");
  }

  @Override public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textTitle = null;
    target.scoreStatusView = null;
    target.flaggedQuestionIcon = null;
    target.currentQuestionIndicator = null;

    // Nulling target releases the holder and marks the binding as cleared.
    this.target = null;
  }
}
