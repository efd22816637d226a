/*
 * Lists an exam's questions so the user can jump to one; tapping a row returns its position as
 * "index" with RESULT_OK and closes the screen. The question list does not travel in the intent:
 * createIntent places it in the App's transient store under one key, onCreate removes it, and
 * onSaveInstanceState puts it back so a recreated screen can read it again. The list opens
 * scrolled to the current index, and closing plays a custom transition.
 */
package com.zaltanex.pocketprep.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.App;
import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.adapter.DividerItemDecoration;
import com.zaltanex.pocketprep.adapter.QuestionAdapter;
import com.zaltanex.pocketprep.data.model.ExamQuestion;

import java.util.List;

public class ExamQuestionListActivity extends BaseActivity {
  /**
   * The one key shared by createIntent, onCreate and onSaveInstanceState.
   */
  private static final String TRANSIENT_KEY_QUESTIONS = "exam_questions";

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.list) RecyclerView listQuestions;

  QuestionAdapter adapter;
  List<ExamQuestion> questions;

  /**
   * Only showStatus and index go into the intent; the list goes to the transient store.
   */
  public static Intent createIntent(Context context, List<ExamQuestion> questions, boolean showStatus, int index) {
    Intent intent = new Intent(context, ExamQuestionListActivity.class);
    App.getInstance().putTransient(questions, TRANSIENT_KEY_QUESTIONS);

    intent.putExtra("show_answer_status", showStatus);
    intent.putExtra("current_index", index);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_exam_question_list);
    ButterKnife.bind(this);

    toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });

    // Takes the list out of the transient store; onSaveInstanceState stores it again for a later
    // recreation.
    questions = (List<ExamQuestion>) App.getInstance().removeTransient(TRANSIENT_KEY_QUESTIONS);
    // Without extras, answer status is shown and index 0 is current.
    boolean showStatus = getIntent().getBooleanExtra("show_answer_status", true);
    int currentIndex = getIntent().getIntExtra("current_index", 0);
    adapter = new QuestionAdapter(questions, showStatus, currentIndex, new QuestionAdapter.OnQuestionClickListener() {
      // Hands the tapped position back to the calling activity, then closes.
      @Override public void onQuestionClicked(int position) {
        Intent intent = new Intent();
        intent.putExtra("index", position);
        setResult(Activity.RESULT_OK, intent);
        finish();
      }
    });

    listQuestions.setLayoutManager(new LinearLayoutManager(this));
    listQuestions.setAdapter(adapter);
    listQuestions.addItemDecoration(new DividerItemDecoration(this));
    listQuestions.scrollToPosition(currentIndex);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Stores the list again under the same key so onCreate of a recreated activity can take it.
    App.getInstance().putTransient(questions, TRANSIENT_KEY_QUESTIONS);
  }

  /**
   * Runs on every finish, including the row-tap path, so each close plays the same transition.
   */
  @Override public void finish() {
    super.finish();

    overridePendingTransition(R.anim.do_nothing, R.anim.slide_from_top);
  }
}
