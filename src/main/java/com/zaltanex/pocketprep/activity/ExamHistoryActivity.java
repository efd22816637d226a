/*
 * Shows a history screen of past exams. On creation it binds views, wires the toolbar back arrow
 * and installs a graph listener, then loads exams off the main thread. Loaded exams go to
 * showExams, which fills the taken count and average score, feeds up to five scores to the graph
 * view and builds the clickable list. The graph view reports the screen position of each point
 * back through the listener, which places one score marker per point inside the graph's frame
 * layout. Tapping a list row opens the detail screen for that exam's id.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.adapter.DividerItemDecoration;
import com.zaltanex.pocketprep.adapter.PastExamAdapter;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.exam.ExamLoader;
import com.zaltanex.pocketprep.helper.ExamFormatter;
import com.zaltanex.pocketprep.view.ExamMetricMarker;
import com.zaltanex.pocketprep.view.ExamMetricsGraphView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import timber.log.Timber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ExamHistoryActivity extends BaseActivity {
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.examGraphView) ExamMetricsGraphView graphView;
  @BindView(R.id.examsTakenCountTextView) TextView examsTakenCountTextView;
  @BindView(R.id.averageScoreNumberTextView) TextView averageScoreNumberTextView;
  @BindView(R.id.graphFrameLayout) FrameLayout frameLayout;
  @BindView(R.id.root_past_exams) ViewGroup rootPastExams;
  @BindView(R.id.list) RecyclerView list;

  /**
   * Latest list delivered by the loader; assigned at the start of showExams.
   */
  ArrayList<Exam> exams;

  /**
   * Carries no extras; everything shown here is read from the database after creation.
   */
  public static Intent createIntent(Context context) {
    return new Intent(context, ExamHistoryActivity.class);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_exam_history);
    ButterKnife.bind(this);

    toolbar.setTitle(R.string.past_exam_metrics);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });

    // Installed before loading starts, so the listener is already in place when showExams hands
    // scores to the graph.
    graphView.listener = new ExamMetricsGraphView.PointsListener() {
      @Override public void onPointsChanged(List<ExamMetricsGraphView.DataPoint> dataPoints) {
        // Each call adds new markers to frameLayout, one per data point, without removing markers
        // added by earlier calls.
        for (final ExamMetricsGraphView.DataPoint point : dataPoints) {
          final ExamMetricMarker marker = new ExamMetricMarker(ExamHistoryActivity.this);
          marker.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT));
          // A score of 85 is shown as "85%"; the doubled percent sign prints one literal percent.
          marker.scoreTextView.setText(String.format("%d%%", point.score));
          frameLayout.addView(marker);
          // A marker's width and height are only known after its first layout, so positioning
          // waits for it; the listener removes itself so later layouts do not move the marker
          // again.
          marker.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
              // Pivot at the bottom centre, so any scale or rotation on the marker happens around
              // the point it marks.
              marker.setPivotY(marker.getHeight());
              marker.setPivotX(marker.getWidth() / 2);
              // Centres the marker on the point: a 40px wide marker at point x 200 gets its left
              // edge at 180.
              marker.setX(point.x - marker.getWidth() / 2f);
              // Puts the marker's bottom edge at the point's y, then shifts it down by 60dp
              // converted to pixels for the current screen density.
              marker.setY(point.y - marker.getHeight() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f,
                  getResources().getDisplayMetrics()));

              marker.removeOnLayoutChangeListener(this);
            }
          });
        }
      }
    };

    loadExams();
  }

  private void loadExams() {
    // The query runs on the io scheduler and results arrive on the main thread, where views may be
    // touched; bindToLifecycle ties the subscription to this activity's lifecycle.
    ExamLoader.loadExams(getDatabaseHelper(), "dateCreated", false, false)
        .compose(bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<ArrayList<Exam>>() {
          @Override public void call(ArrayList<Exam> data) {
            showExams(data);
          }
        });
  }

  /**
   * On an empty list only the count "0" is set, the past-exams section is hidden and an empty
   * adapter is still attached.
   */
  private void showExams(ArrayList<Exam> data) {
    exams = data;
    examsTakenCountTextView.setText(String.format("%d", data.size()));


    // Running totals over every exam; graphItems keeps the first five scores in loaded order.
    int totalScore = 0;
    int totalAnswered = 0;
    int totalCorrect = 0;
    final List<Integer> graphItems = new ArrayList<>();
    if (data.size() > 0) {
      for (Exam exam : data) {
        totalScore += ExamFormatter.getScore(exam);
        totalAnswered += exam.answeredCount;
        totalCorrect += exam.correctAnswerCount;

        // The graph shows at most five scores
        if (graphItems.size() < 5) {
          graphItems.add(ExamFormatter.getScore(exam));
        }
      }
      // Reverses the kept scores so the graph draws them opposite to the loaded order: loaded 90,
      // 80, 70 are drawn as 70, 80, 90.
      if (graphItems.size() > 0) {
        Collections.reverse(graphItems);

        graphView.setExamScores(graphItems);
        graphView.invalidate();
      }

      // Integer mean of the per-exam scores; the label shrinks to 35sp only when it is exactly
      // 100, e.g. two exams of 100 give 200 / 2 = 100.
      if ((totalScore / data.size()) == 100) {
        averageScoreNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 35f,
            getResources().getDisplayMetrics()));
      }

      // The shown average is pooled over questions, not over exams: 15 correct of 20 answered
      // gives 15 / 20 * 100 = 75, shown as "75%". The float cast keeps the ratio from truncating
      // to 0; with nothing answered the label keeps its layout text.
      if (totalAnswered > 0) {
        averageScoreNumberTextView.setText((int) ((float) totalCorrect / totalAnswered * 100) + "%");
      } else {
        Timber.d("Not showing average since answered count is not greater than 0");
      }
    }

    rootPastExams.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);

    list.setLayoutManager(new LinearLayoutManager(this));
    list.setNestedScrollingEnabled(false);

    // Rows report the clicked Exam, but only its id is passed on; the detail screen loads the exam
    // again by that id.
    PastExamAdapter adapter = new PastExamAdapter(this, data, new PastExamAdapter.PastExamListener() {
      @Override public void onExamClicked(Exam exam) {
        Intent intent = ExamMetricsDetailActivity.createIntent(ExamHistoryActivity.this, exam.id);
        startActivity(intent);
      }
    });
    list.setAdapter(adapter);

    list.addItemDecoration(new DividerItemDecoration(this));
  }
}
