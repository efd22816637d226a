/*
 * Shows one past exam's metrics: date, score, time spent, a correct-versus-answered gauge and a
 * list of answered knowledge areas. The exam is fetched synchronously by the id extra in onCreate
 * and drawn by showExam. The gauge is sized only after onResume, because its width depends on the
 * laid-out width of the total gauge. Area rows open the category screen for one area; the
 * all-questions row opens it with no area.
 */
package com.zaltanex.pocketprep.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.adapter.ExamMetricsAreaAdapter;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.data.model.ExamKnowledgeArea;
import com.zaltanex.pocketprep.helper.ExamFormatter;
import com.zaltanex.pocketprep.helper.ExamManager;
import com.zaltanex.pocketprep.helper.ExamStats;

import java.util.List;

public class ExamMetricsDetailActivity extends BaseActivity {
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.correctCountTextView) TextView correctCountTextView;
  @BindView(R.id.totalCountTextView) TextView totalCountTextView;
  @BindView(R.id.totalQuestionsGauge) FrameLayout totalQuestionsGauge;
  @BindView(R.id.correctQuestionsGauge) View correctQuestionsGauge;
  @BindView(R.id.knowledgeAreaList) RecyclerView listKnowledgeAreas;
  @BindView(R.id.examDateTextView) TextView examDateTextView;
  @BindView(R.id.examScoreNumberTextView) TextView examScoreNumberTextView;
  @BindView(R.id.timeOnExamNumberTextView) TextView timeOnExamNumberTextView;
  @BindView(R.id.retakeExamBanner) ViewGroup retakeExamBanner;

  /**
   * Set in onCreate from the database; read later by updateScoreViews and openCategory.
   */
  Exam exam;

  public static Intent createIntent(Context context, int examId) {
    Intent intent = new Intent(context, ExamMetricsDetailActivity.class);
    intent.putExtra("examIdExtra", examId);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_exam_metrics_detail);
    ButterKnife.bind(this);

    // -1 is used when the intent carries no id extra.
    int examId = getIntent().getIntExtra("examIdExtra", -1);
    exam = ExamManager.getExamById(examId, getDatabaseHelper());

    toolbar.setTitle(R.string.past_exam_metrics);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });

    listKnowledgeAreas.setLayoutManager(new LinearLayoutManager(this));
    listKnowledgeAreas.setNestedScrollingEnabled(false);

    // The retake banner is always hidden on this screen.
    retakeExamBanner.setVisibility(View.GONE);

    showExam(exam);
  }

  @Override protected void onResume() {
    super.onResume();
    // Sizing runs 500ms after each resume, restarting the gauge animation from 50dp every time.
    // The null check skips the update once the field has been cleared; if the gauge has no width
    // yet, sizing waits for its next layout and that listener removes itself after one use.
    totalCountTextView.postDelayed(new Runnable() {
      @Override public void run() {
        if (totalQuestionsGauge != null) {
          if (totalQuestionsGauge.getWidth() > 0) {
            updateScoreViews(totalQuestionsGauge.getWidth());
          } else {
            totalQuestionsGauge.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
              @Override public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateScoreViews(view.getWidth());
                totalQuestionsGauge.removeOnLayoutChangeListener(this);
              }
            });
          }
        }
      }
    }, 500);
  }

  private void showExam(Exam exam) {
    this.exam = exam;

    // Only areas returned by getAnsweredAreas are listed.
    List<ExamKnowledgeArea> areas = ExamStats.getAnsweredAreas(exam);
    ExamMetricsAreaAdapter listAdapter = new ExamMetricsAreaAdapter(areas, new ExamMetricsAreaAdapter.ExamMetricsAreaListener() {
      @Override public void onAllQuestionsClicked() {
        openCategory(null);
      }

      @Override public void onAreaClicked(ExamKnowledgeArea area) {
        openCategory(area);
      }
    });
    listKnowledgeAreas.setAdapter(listAdapter);

    examDateTextView.setText(ExamFormatter.getCompletedDate(exam));
    examScoreNumberTextView.setText(ExamFormatter.getScoreText(exam));
    timeOnExamNumberTextView.setText(ExamFormatter.formatElapsedTime(exam, 0L));
  }

  /**
   * A null area opens the category screen over all of the exam's questions.
   */
  private void openCategory(ExamKnowledgeArea examKnowledgeArea) {
    startActivity(ExamMetricsCategoryActivity.createIntent(this, exam, examKnowledgeArea));
  }

  /**
   * The correct gauge gets the correct share of the total gauge's width: 15 correct of 20 answered
   * in a 400px gauge gives 0.75 * 400 = 300px. Float operands keep the ratio from truncating to 0.
   * With no correct answers no animation starts and the gauge keeps its layout width.
   */
  private void updateScoreViews(int totalQuestionsGaugeWidth) {
    totalCountTextView.setText(Integer.toString(exam.answeredCount));
    correctCountTextView.setText(Integer.toString(exam.correctAnswerCount));

    float correct = exam.correctAnswerCount;
    float total = exam.answeredCount;

    if (correct > 0) {
      // The correct gauge is never narrower than 50dp
      int gaugeWidth = (int) (correct / total * totalQuestionsGaugeWidth);
      if (gaugeWidth <= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics())) {
        gaugeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics());
      }

      animateGauge(correctQuestionsGauge, gaugeWidth, 0);
    }
  }

  /**
   * Snaps the gauge to 50dp, then grows its layout width to targetWidth over 200ms after
   * startOffset ms, accelerating toward the end. At 3x density the start is 150px; for a 300px
   * target the delta is 150, so interpolated time 0.5 gives 225px.
   */
  private void animateGauge(final View gauge, final int targetWidth, final int startOffset) {
    gauge.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics());
    gauge.requestLayout();

    // Read back from the params just set, so baseWidth equals 50dp in pixels, the same value
    // subtracted in widthDelta.
    final int baseWidth = gauge.getLayoutParams().width;
    final int widthDelta = (targetWidth - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics()));

    gauge.setPivotX(0f);
    gauge.setPivotY(0f);
    // Fades the gauge to full opacity alongside the width change.
    gauge.animate().alpha(1.0f);

    Animation anim = new Animation() {
      @Override protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Width changes go through layout params and a layout request on every frame, not through
        // the transformation.
        gauge.getLayoutParams().width = (int) (baseWidth + widthDelta * interpolatedTime);
        gauge.requestLayout();
      }

      @Override public boolean willChangeBounds() {
        return false;
      }
    };
    anim.setInterpolator(new AccelerateInterpolator());
    anim.setStartOffset(startOffset);
    anim.setDuration(200);
    gauge.startAnimation(anim);
  }
}
