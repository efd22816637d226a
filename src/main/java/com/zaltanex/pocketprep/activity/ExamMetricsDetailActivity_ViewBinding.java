package com.zaltanex.pocketprep.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zaltanex.pocketprep.R;

public class ExamMetricsDetailActivity_ViewBinding<T extends ExamMetricsDetailActivity> implements Unbinder {
  protected T target;

  public ExamMetricsDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = butterknife.a.b_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.correctCountTextView = butterknife.a.b_2.a(source, R.id.correctCountTextView, "field 'correctCountTextView'", TextView.class);
    target.totalCountTextView = butterknife.a.b_2.a(source, R.id.totalCountTextView, "field 'totalCountTextView'", TextView.class);
    target.totalQuestionsGauge = butterknife.a.b_2.a(source, R.id.totalQuestionsGauge, "field 'totalQuestionsGauge'", FrameLayout.class);
    target.correctQuestionsGauge = butterknife.a.b_2.a(source, R.id.correctQuestionsGauge, "field 'correctQuestionsGauge'");
    target.listKnowledgeAreas = butterknife.a.b_2.a(source, R.id.knowledgeAreaList, "field 'listKnowledgeAreas'", RecyclerView.class);
    target.examDateTextView = butterknife.a.b_2.a(source, R.id.examDateTextView, "field 'examDateTextView'", TextView.class);
    target.examScoreNumberTextView = butterknife.a.b_2.a(source, R.id.examScoreNumberTextView, "field 'examScoreNumberTextView'", TextView.class);
    target.timeOnExamNumberTextView = butterknife.a.b_2.a(source, R.id.timeOnExamNumberTextView, "field 'timeOnExamNumberTextView'", TextView.class);
    target.retakeExamBanner = butterknife.a.b_2.a(source, R.id.retakeExamBanner, "field 'retakeExamBanner'", ViewGroup.class);
  }

  @Override public void a() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.correctCountTextView = null;
    target.totalCountTextView = null;
    target.totalQuestionsGauge = null;
    target.correctQuestionsGauge = null;
    target.listKnowledgeAreas = null;
    target.examDateTextView = null;
    target.examScoreNumberTextView = null;
    target.timeOnExamNumberTextView = null;
    target.retakeExamBanner = null;

    this.target = null;
  }
}
