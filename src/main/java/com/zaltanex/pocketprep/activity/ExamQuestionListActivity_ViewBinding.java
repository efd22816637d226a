/*
 * Looks up the toolbar and the RecyclerView of an ExamQuestionListActivity by id and stores them
 * in its fields, then clears them again on unbind. The constructor must run before unbind, and a
 * second unbind throws IllegalStateException.
 */
package com.zaltanex.pocketprep.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltanex.pocketprep.R;

public class ExamQuestionListActivity_ViewBinding<T extends ExamQuestionListActivity> implements Unbinder {
  protected T target;

  public ExamQuestionListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent from the
    // view tree or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listQuestions = Utils.findRequiredViewAsType(source, R.id.list, "field 'listQuestions'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.listQuestions = null;

    this.target = null;
  }
}
