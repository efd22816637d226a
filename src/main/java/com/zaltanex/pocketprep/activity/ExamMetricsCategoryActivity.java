/*
 * Shows one exam's questions as tabbed pages, optionally limited to a single knowledge area. The
 * exam and area arrive as serializable intent extras; onCreate reads them, sets the toolbar and
 * subtitle, then builds a pager adapter whose tabs are linked to the tab layout. When a page's
 * fragment reports a selected question, the area, the visible tab's filter and the question index
 * are packed into an ExamSelection and the exam screen is opened for that exam id.
 */
package com.zaltanex.pocketprep.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.adapter.ExamMetricsPagerAdapter;
import com.zaltanex.pocketprep.config.ExamSelection;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.data.model.ExamKnowledgeArea;
import com.zaltanex.pocketprep.data.model.ExamQuestion;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;
import com.zaltanex.pocketprep.fragment.ExamQuestionsFragment;
import com.zaltanex.pocketprep.helper.ToolbarUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamMetricsCategoryActivity extends BaseActivity implements ExamQuestionsFragment.QuestionSelectionListener {
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.tabs) TabLayout tabLayout;
  @BindView(R.id.view_pager) ViewPager viewPager;

  Exam exam;
  ExamKnowledgeArea examKnowledgeArea;
  ExamMetricsPagerAdapter pagerAdapter;

  /**
   * examKnowledgeArea may be null for all areas; setUpPager, onCreate and onQuestionSelected each
   * handle that case.
   */
  public static Intent createIntent(Context context, Exam exam, ExamKnowledgeArea examKnowledgeArea) {
    Intent intent = new Intent(context, ExamMetricsCategoryActivity.class);
    intent.putExtra("exam", exam);
    intent.putExtra("exam_knowledge_area", examKnowledgeArea);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_exam_metrics_category);
    ButterKnife.bind(this);

    // exam must be present: setUpPager reads exam.questions without a check.
    exam = (Exam) getIntent().getSerializableExtra("exam");
    examKnowledgeArea = (ExamKnowledgeArea) getIntent().getSerializableExtra("exam_knowledge_area");

    toolbar.setTitle(R.string.detailed_question_review);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });

    // Without an area, no subtitle is set.
    if (examKnowledgeArea != null) {
      ToolbarUtil.setSubtitleOnMain(toolbar, examKnowledgeArea.knowledgeArea.getName());
    }

    setUpPager();
  }

  /**
   * On Android N and later the super call is skipped, so the framework stores no view or fragment
   * state for this activity in the bundle.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      super.onSaveInstanceState(outState);
    }
  }

  private void setUpPager() {
    KnowledgeArea knowledgeArea = examKnowledgeArea == null ? null : examKnowledgeArea.knowledgeArea;
    // The pager gets a new list holding the same question objects, so list changes made there do
    // not reach exam.questions.
    ArrayList<ExamQuestion> questions = new ArrayList<>(exam.questions);
    pagerAdapter = new ExamMetricsPagerAdapter(getSupportFragmentManager(), this, knowledgeArea, questions);
    viewPager.setAdapter(pagerAdapter);

    tabLayout.setupWithViewPager(viewPager);
  }

  @Override public void onQuestionSelected(int index, ExamQuestion examQuestion) {
    List<KnowledgeArea> areaList = new ArrayList<>();
    if (examKnowledgeArea != null) {
      areaList.add(examKnowledgeArea.knowledgeArea);
    }

    // The filter is taken from the tab showing now, so the exam screen opens with the filter the
    // user was viewing; the area list is empty when this screen was opened without an area.
    ExamSelection selection = ExamSelection.of(areaList, pagerAdapter.getFilter(viewPager.getCurrentItem()), index);
    startActivity(ExamActivity.createIntent(this, exam.id, selection));
  }
}
