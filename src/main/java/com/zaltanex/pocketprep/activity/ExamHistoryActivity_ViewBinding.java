/*
 * Connects an ExamHistoryActivity's view fields to views in a given layout tree, and clears them
 * again. The constructor looks up each view by id and type, failing if one is absent or of another
 * class; unbind nulls the same seven fields and can succeed only once per binding.
 */
package com.zaltanex.pocketprep.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.view.ExamMetricsGraphView;
import butterknife.internal.Utils;

/**
 * T lets a subclass of the activity be bound with these same lookups.
 */
public class ExamHistoryActivity_ViewBinding<T extends ExamHistoryActivity> implements Unbinder {
  protected T target;

  public ExamHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each label string names the field in the error raised when the id is missing or the view has
    // the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.graphView = Utils.findRequiredViewAsType(source, R.id.examGraphView, "field 'graphView'", ExamMetricsGraphView.class);
    target.examsTakenCountTextView = Utils.findRequiredViewAsType(source, R.id.examsTakenCountTextView, "field 'examsTakenCountTextView'", TextView.class);
    target.averageScoreNumberTextView = Utils.findRequiredViewAsType(source, R.id.averageScoreNumberTextView, "field 'averageScoreNumberTextView'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.graphFrameLayout, "field 'frameLayout'", FrameLayout.class);
    target.rootPastExams = Utils.findRequiredViewAsType(source, R.id.root_past_exams, "field 'rootPastExams'", ViewGroup.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing, because the first call nulls target at its
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.graphView = null;
    target.examsTakenCountTextView = null;
    target.averageScoreNumberTextView = null;
    target.frameLayout = null;
    target.rootPastExams = null;
    target.list = null;

    // Drops the activity reference, so this binding no longer keeps the activity reachable.
    this.target = null;
  }
}
