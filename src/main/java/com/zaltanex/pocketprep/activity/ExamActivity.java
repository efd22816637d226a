/*
 * Runs one exam session in a ViewPager with one question per page. onCreate loads the exam by the
 * id in the intent, narrows its questions by the optional knowledge areas and mode of the
 * ExamSelection, picks a question mode from the exam's state, and builds the toolbar and pager.
 * Answers arrive through onAnswerChanged and are saved at once; the pager adapter reads chosen
 * answers back through getSelectedAnswers, and both share attemptedAnswers. A once-a-second clock
 * runs between onResume and onPause, and resumedAt anchors both the live timer in the toolbar and
 * the seconds added to durationSecs on pause or completion.
 */
package com.zaltanex.pocketprep.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.adapter.QuestionPagerAdapter;
import com.zaltanex.pocketprep.config.ExamSelection;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.data.model.ExamQuestion;
import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.fragment.QuestionFragment;
import com.zaltanex.pocketprep.helper.ContentManager;
import com.zaltanex.pocketprep.helper.ExamFormatter;
import com.zaltanex.pocketprep.helper.ExamManager;
import com.zaltanex.pocketprep.helper.ExamQuestionManager;
import com.zaltanex.pocketprep.helper.QuestionFilters;
import com.zaltanex.pocketprep.helper.QuestionHtml;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Takes, resumes or reviews an exam, one question per page.
 */
public class ExamActivity extends BaseActivity implements QuestionFragment.AnswerListener,
        QuestionPagerAdapter.SelectedAnswersProvider {

    /**
     * Request code for the question list screen; onActivityResult acts only on results carrying
     * it.
     */
    private static final int REQUEST_QUESTION_LIST = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    Exam exam;
    /**
     * The filtered subset shown in the pager; page positions index into this list, not into
     * exam.questions.
     */
    List<ExamQuestion> questions;
    QuestionFragment.QuestionMode mode;
    QuestionPagerAdapter pagerAdapter;
    /**
     * Answers picked per question, filled lazily by getSelectedAnswers and, in show-as-I-go mode,
     * by onAnswerChanged; it is held only in memory here.
     */
    Map<ExamQuestion, HashSet<String>> attemptedAnswers = new HashMap<>();

    /**
     * Start of the current running interval; onResume resets it and takeElapsedSecs moves it
     * forward, so paused time is never counted.
     */
    private long resumedAt = SystemClock.elapsedRealtime();
    private final Handler clockHandler = new Handler();
    /**
     * Reposts itself every 1000 ms, so once posted it keeps ticking until onPause removes it.
     */
    private final Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            updateToolbar();
            clockHandler.postDelayed(this, 1000);
        }
    };

    /**
     * The extra keys must match the ones onCreate reads back.
     */
    public static Intent createIntent(Context context, int examId, ExamSelection selection) {
        Intent intent = new Intent(context, ExamActivity.class);
        intent.putExtra("exam_id", examId);
        intent.putExtra("exam_selection", selection);
        return intent;
    }

    @OnClick(R.id.previousButton)
    void onPreviousClicked() {
        // At the first page the index becomes -1 and ViewPager clamps it, so the button has no
        // effect there; the same holds for next on the last page.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }

    @OnClick(R.id.nextButton)
    void onNextClicked() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        ButterKnife.bind(this);

        // A missing extra is read as -1.
        exam = ExamManager.getExamById(getIntent().getIntExtra("exam_id", -1), getDatabaseHelper());
        ExamSelection selection = (ExamSelection) getIntent().getSerializableExtra("exam_selection");

        // Starts from a copy of the exam's list; each filter runs only when its criterion is set,
        // so a null or empty knowledge-area set keeps every question.
        ArrayList<ExamQuestion> selected = new ArrayList<>(exam.questions);
        if (selection.knowledgeAreas != null && !selection.knowledgeAreas.isEmpty()) {
            selected = QuestionFilters.filterByKnowledgeArea(selection.knowledgeAreas, selected);
        }
        if (selection.mode != null) {
            selected = QuestionFilters.filterByMode(selection.mode, selected);
        }
        questions = selected;

        // A completed exam wins over the interactive setting: a finished exam with
        // showAnswersInteractively set still opens in IS_COMPLETE.
        if (ExamFormatter.isCompleted(exam)) {
            mode = QuestionFragment.QuestionMode.IS_COMPLETE;
        } else if (exam.showAnswersInteractively) {
            mode = QuestionFragment.QuestionMode.SHOW_AS_I_GO;
        } else {
            mode = QuestionFragment.QuestionMode.NORMAL;
        }

        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.exam);
        // Finishing is offered only while the exam is not yet completed.
        toolbar.getMenu().findItem(R.id.action_finish).setVisible(mode != QuestionFragment.QuestionMode.IS_COMPLETE);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_flag:
                        toggleFlag();
                        return true;
                    case R.id.action_question_list:
                        // The flag passed is true in both IS_COMPLETE and SHOW_AS_I_GO and false
                        // only in NORMAL.
                        startActivityForResult(ExamQuestionListActivity.createIntent(ExamActivity.this, questions,
                                mode != QuestionFragment.QuestionMode.NORMAL, viewPager.getCurrentItem()), REQUEST_QUESTION_LIST);
                        return true;
                    case R.id.action_finish:
                        onFinishRequested();
                        return true;
                }
                return false;
            }
        });

        pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), questions, mode, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateToolbar();
            }
        });
        // selection.count is used as the starting page index; for example 0 opens the first
        // question.
        viewPager.setCurrentItem(selection.count, false);
        // Called directly because onPageSelected may not fire when the starting page is the one
        // already shown.
        updateToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
        // Posting at once starts the clock immediately; the runnable then reschedules itself.
        clockHandler.post(clockRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        clockHandler.removeCallbacks(clockRunnable);

        // Leaving an unfinished exam keeps the time spent on it, so that it can be resumed
        if (!ExamFormatter.isCompleted(exam)) {
            // takeElapsedSecs also moves resumedAt to now, so the same interval is not added
            // twice.
            exam.durationSecs += takeElapsedSecs();
            ExamManager.saveExam(getDatabaseHelper(), exam);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_QUESTION_LIST && resultCode == Activity.RESULT_OK) {
            // The list screen returns the chosen position under "index"; 0 is used if it is
            // absent.
            viewPager.setCurrentItem(data.getIntExtra("index", 0), false);
        }
    }

    @Override
    public void onAnswerChanged(String selectedAnswer, HashSet<String> attempted) {
        // Applies the answer to the page shown now, so it relies on the callback coming from the
        // visible question.
        ExamQuestion examQuestion = questions.get(viewPager.getCurrentItem());
        examQuestion.answer = selectedAnswer;
        examQuestion.dateAnswered = new Date();
        examQuestion.isCorrectAnswer = QuestionHtml.isCorrectAnswer(examQuestion.question, selectedAnswer);
        examQuestion.questionSeen = true;
        examQuestion.experience = QuestionFilters.syncExperience(examQuestion);
        ExamQuestionManager.saveQuestionProgress(getDatabaseHelper(), examQuestion);

        // Attempted sets are kept only in show-as-I-go; in other modes getSelectedAnswers rebuilds
        // them from the saved answer.
        if (mode == QuestionFragment.QuestionMode.SHOW_AS_I_GO && attempted != null) {
            attemptedAnswers.put(examQuestion, attempted);
        }
    }

    @Override
    public HashSet<String> getSelectedAnswers(ExamQuestion examQuestion) {
        HashSet<String> attempted = attemptedAnswers.get(examQuestion);
        if (attempted == null) {
            attempted = new HashSet<>();
            if (examQuestion.answer != null) {
                attempted.add(examQuestion.answer);
            }
            attemptedAnswers.put(examQuestion, attempted);
        }
        return attempted;
    }

    private void toggleFlag() {
        // The flag lives on the underlying Question, not the ExamQuestion, and is saved at once;
        // the toolbar then switches the menu title between flag and unflag.
        Question question = questions.get(viewPager.getCurrentItem()).question;
        question.isFlagged = !question.isFlagged;
        ContentManager.updateQuestion(getDatabaseHelper(), question);
        updateToolbar();
    }

    private void onFinishRequested() {
        // Counts over all of exam.questions, so unanswered questions left out by the filters count
        // too.
        int unanswered = 0;
        for (ExamQuestion examQuestion : exam.questions) {
            if (!QuestionFilters.isAnswered(examQuestion)) {
                unanswered++;
            }
        }

        // Nothing is left unanswered, so the exam completes without asking.
        if (unanswered == 0) {
            completeExam();
            return;
        }

        // Cancel has no listener and just closes the dialog, leaving the exam open.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.finish_exam))
                .setMessage(String.format(getString(R.string.finish_exam_unanswered), unanswered))
                .setPositiveButton(getString(R.string.finish), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        completeExam();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void completeExam() {
        // Closes the running interval before the completion date is set.
        exam.durationSecs += takeElapsedSecs();
        exam.dateCompleted = new Date();
        ExamManager.resetExamCounts(exam, getDatabaseHelper());

        startActivity(ExamMetricsDetailActivity.createIntent(this, exam.id));
        finish();
    }

    private long takeElapsedSecs() {
        long now = SystemClock.elapsedRealtime();
        // Integer division truncates: 2999 ms gives 2 s, and because resumedAt moves to now the
        // 999 ms remainder is dropped, so each call can lose up to just under a second.
        long elapsed = (now - resumedAt) / 1000;
        resumedAt = now;
        return elapsed;
    }

    private void updateToolbar() {
        int position = viewPager.getCurrentItem();
        // Positions are zero-based, so page 0 is shown as 1 of the filtered count.
        toolbar.setTitle(String.format(getString(R.string.exam_position), position + 1, questions.size()));

        // Adds the live seconds of the current interval to the display; a completed exam passes 0,
        // so its shown time stays fixed.
        long running = ExamFormatter.isCompleted(exam) ? 0 : (SystemClock.elapsedRealtime() - resumedAt) / 1000;
        toolbar.setSubtitle(ExamFormatter.formatElapsedTime(exam, running));

        // Guards the case where the filters leave no questions, in which index 0 would be out of
        // range.
        boolean flagged = !questions.isEmpty() && questions.get(position).question.isFlagged;
        toolbar.getMenu().findItem(R.id.action_flag).setTitle(flagged ? R.string.unflag : R.string.flag);
    }
}
