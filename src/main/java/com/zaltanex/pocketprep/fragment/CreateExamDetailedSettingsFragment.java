/*
 * Builds the last setup page, where the user chooses whether to draw only flagged questions and
 * how many questions to use. When the page appears, and on each pull-to-refresh, the flagged and
 * total question counts for the selected knowledge areas are computed on an IO thread. The results
 * then set the switch's enabled state, the slider's range and the "available" text. Preferences
 * are read once in onCreate and written back whenever the switch or the slider changes. The slider
 * uses two scales: in flagged mode one step is one question, otherwise one step is five questions
 * and the top step means every available question.
 */
package com.zaltanex.pocketprep.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;
import com.zaltanex.pocketprep.helper.ContentManager;
import com.zaltanex.pocketprep.helper.KnowledgeAreaRepository;

import java.util.List;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Observable;
import rx.functions.Func0;

public class CreateExamDetailedSettingsFragment extends BaseFragment {
    /**
     * Holds both counts from a single buildCounts run so they always describe the same set of
     * areas.
     */
    private static class QuestionCounts {
        int totalCount;
        int flaggedCount;
    }

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.showFlaggedQuestionsSwitch)
    SwitchCompat showFlaggedQuestionsSwitch;
    @BindView(R.id.showFlaggedQuestionsTextView)
    TextView showFlaggedQuestionsTextView;
    @BindView(R.id.numberOfQuestionsCountTextView)
    TextView numberOfQuestionsCountTextView;
    @BindView(R.id.questionCountSlider)
    SeekBar questionCountSlider;
    @BindView(R.id.questionsAvailableTextView)
    TextView questionsAvailableTextView;

    List<KnowledgeArea> allAreas;
    List<KnowledgeArea> selectedAreas;
    boolean showFlagged;
    int questionCount;
    /**
     * Stays null until the first load delivers, and refreshControls and the compute methods
     * dereference it, so they must not run before then.
     */
    QuestionCounts counts;

    public static CreateExamDetailedSettingsFragment newInstance() {
        return new CreateExamDetailedSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // populate knowledge areas
        allAreas = KnowledgeAreaRepository.loadKnowledgeAreas(getDatabaseHelper());
        // determine knowledge areas
        selectedAreas = AppPreferences.filterExamKnowledgeAreas(allAreas);
        // An empty saved selection is read as all areas, so the first counts are never taken over
        // zero areas.
        if (selectedAreas.isEmpty()) {
            selectedAreas.addAll(allAreas);
        }
        // determine whether only flagged questions are used
        showFlagged = AppPreferences.isExamFlaggedQuestionsOnly();
        // default question count
        questionCount = AppPreferences.getExamQuestionCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_exam_detailed_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The slider's range depends on counts, so it stays disabled until loadCounts delivers
        // them.
        questionCountSlider.setEnabled(false);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCounts();
            }
        });
        showFlaggedQuestionsSwitch.setChecked(showFlagged);
        showFlaggedQuestionsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                showFlagged = checked;
                // Before the counts arrive, the flag is only recorded, because refreshControls
                // would dereference a null counts.
                if (counts != null) {
                    refreshControls();
                    // This runs after refreshControls so the new max is already set; setProgress
                    // clamps to it. For example, with 30 flagged questions and a chosen count of
                    // 40, the progress clamps to 30 and the listener stores 30.
                    restoreSliderProgress();
                }

                AppPreferences.setExamFlaggedQuestionsOnly(showFlagged);
            }
        });
        questionCountSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic setProgress and setMax changes also update
                // questionCount and the saved preference.
                int count = toQuestionCount(progress);
                numberOfQuestionsCountTextView.setText(String.format("%d", count));
                questionCount = count;

                AppPreferences.setExamQuestionCount(questionCount);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // This is called last so every listener is in place before the results arrive.
        loadCounts();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // the pager may call this before the view is created; onViewCreated loads the counts then
        if (isVisibleToUser && getView() != null) {
            // The selection is read again because the areas page may have changed the saved
            // preferences while this page was off screen.
            selectedAreas = AppPreferences.filterExamKnowledgeAreas(allAreas);
            loadCounts();
        }
    }

    private void loadCounts() {
        // load counts
        swipeRefreshLayout.setRefreshing(true);
        // The counting runs on the IO scheduler, and the result is observed on the main thread
        // because the callback touches views.
        countsObservable()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<QuestionCounts>() {
                    @Override
                    public void call(QuestionCounts questionCounts) {
                        counts = questionCounts;

                        // refresh ui after loading counts
                        swipeRefreshLayout.setRefreshing(false);
                        questionCountSlider.setEnabled(true);
                        refreshControls();
                        restoreSliderProgress();
                    }
                });
    }

    private void refreshControls() {
        // With no flagged questions the switch is forced off. If it was on, setChecked fires the
        // listener, which clears showFlagged and saves false.
        if (counts.flaggedCount <= 0) {
            showFlaggedQuestionsSwitch.setChecked(false);
            showFlaggedQuestionsSwitch.setEnabled(false);
            showFlaggedQuestionsTextView.setAlpha(0.6f);
        } else {
            showFlaggedQuestionsSwitch.setChecked(showFlagged);
            showFlaggedQuestionsSwitch.setEnabled(true);
            showFlaggedQuestionsTextView.setAlpha(1f);
        }
        // The label is computed from the current progress before the max changes.
        numberOfQuestionsCountTextView.setText("" + toQuestionCount(questionCountSlider.getProgress()));
        updateSliderMax();
        updateAvailableText();
    }

    private void updateSliderMax() {
        // a new max is reported to the listener with the progress still on the old scale: keep the chosen count
        int count = questionCount;
        questionCountSlider.setMax(computeSliderMax());
        questionCount = count;
    }

    private void restoreSliderProgress() {
        // In flagged mode the progress equals the count; otherwise it is count / 5. For example,
        // 40 maps to step 8, and step 8 converts back to 40.
        if (isFlaggedShown()) {
            questionCountSlider.setProgress(questionCount);
        } else {
            questionCountSlider.setProgress(questionCount / 5);
        }
    }

    private void updateAvailableText() {
        String text = String.format(getString(R.string.question_count_slider_description_unlocked), computeAvailableCount());
        questionsAvailableTextView.setText(text);
    }

    /**
     * The step mode is limited to 20 steps (100 questions). For example, 37 questions give a max
     * of 37 / 5 = 7.
     */
    private int computeSliderMax() {
        if (showFlagged) {
            return Math.min(100, counts.flaggedCount);
        } else {
            return Math.min(20, counts.totalCount / 5);
        }
    }

    /**
     * Both modes report at most 100 questions.
     */
    private int computeAvailableCount() {
        if (showFlagged) {
            return Math.min(100, counts.flaggedCount);
        } else {
            return Math.min(100, counts.totalCount);
        }
    }

    private boolean isFlaggedShown() {
        return showFlaggedQuestionsSwitch.isChecked();
    }

    /**
     * Progress 0 would mean no questions, so it becomes the minimum: 1 in flagged mode, 5
     * otherwise.
     */
    private int toQuestionCount(int progress) {
        if (isFlaggedShown()) {
            if (progress == 0) {
                return 1;
            }

            return progress;
        } else {
            // The top step returns the exact available count. For example, 37 questions give a max
            // of 7, and that step yields 37 rather than 35. This check comes before the zero
            // check, so with 3 questions (max 0) progress 0 yields 3, not 5.
            if (progress == questionCountSlider.getMax()) { // all
                return computeAvailableCount();
            }

            if (progress == 0) {
                return 5;
            }

            return progress * 5;
        }
    }

    /**
     * defer makes buildCounts run at subscription time on the IO thread; Observable.just alone
     * would query the database on the calling main thread.
     */
    private Observable<QuestionCounts> countsObservable() {
        return Observable.defer(new Func0<Observable<QuestionCounts>>() {
            @Override
            public Observable<QuestionCounts> call() {
                return Observable.just(buildCounts());
            }
        });
    }

    /**
     * Both queries use selectedAreas as they are at the time of the call.
     */
    private QuestionCounts buildCounts() {
        QuestionCounts result = new QuestionCounts();
        result.flaggedCount = ContentManager.countFlaggedQuestions(getDatabaseHelper(), selectedAreas);
        result.totalCount = ContentManager.countQuestionsInAreas(getDatabaseHelper(), selectedAreas);
        return result;
    }
}
