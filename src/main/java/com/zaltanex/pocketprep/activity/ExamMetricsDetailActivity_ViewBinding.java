/*
 * Binds the ten view fields of ExamMetricsDetailActivity to views in a given layout tree and
 * clears them on unbind. Nine lookups also check the view's class, failing if the id is missing or
 * the view has another type; correctQuestionsGauge only has to exist, since its field is a plain
 * View. unbind can succeed once: it nulls every field, then its own target reference.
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
import butterknife.internal.Utils;

public class ExamMetricsDetailActivity_ViewBinding<T extends ExamMetricsDetailActivity> implements Unbinder {
  protected T target;

  public ExamMetricsDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.correctCountTextView = Utils.findRequiredViewAsType(source, R.id.correctCountTextView, "field 'correctCountTextView'", TextView.class);
    target.totalCountTextView = Utils.findRequiredViewAsType(source, R.id.totalCountTextView, "field 'totalCountTextView'", TextView.class);
    target.totalQuestionsGauge = Utils.findRequiredViewAsType(source, R.id.totalQuestionsGauge, "field 'totalQuestionsGauge'", FrameLayout.class);
    // Untyped lookup: any view class is accepted, and the error still names the field if the id is
    // missing.
    target.correctQuestionsGauge = Utils.findRequiredView(source, R.id.correctQuestionsGauge, "field 'correctQuestionsGauge'");
    target.listKnowledgeAreas = Utils.findRequiredViewAsType(source, R.id.knowledgeAreaList, "field 'listKnowledgeAreas'", RecyclerView.class);
    target.examDateTextView = Utils.findRequiredViewAsType(source, R.id.examDateTextView, "field 'examDateTextView'", TextView.class);
    target.examScoreNumberTextView = Utils.findRequiredViewAsType(source, R.id.examScoreNumberTextView, "field 'examScoreNumberTextView'", TextView.class);
    target.timeOnExamNumberTextView = Utils.findRequiredViewAsType(source, R.id.timeOnExamNumberTextView, "field 'timeOnExamNumberTextView'", TextView.class);
    target.retakeExamBanner = Utils.findRequiredViewAsType(source, R.id.retakeExamBanner, "field 'retakeExamBanner'", ViewGroup.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.correctCountTextView = null;
    target.totalCountTextView = null;
    // This is the field the activity's delayed onResume runnable checks for null before sizing the
    // gauge.
    target.totalQuestionsGauge = null;
    target.correctQuestionsGauge = null;
    target.listKnowledgeAreas = null;
    target.examDateTextView = null;
    target.examScoreNumberTextView = null;
    target.timeOnExamNumberTextView = null;
    target.retakeExamBanner = null;

    // Releases the activity reference held by this binding.
    this.target = null;
  }
}
