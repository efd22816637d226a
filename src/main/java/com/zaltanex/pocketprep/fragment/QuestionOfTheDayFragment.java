/*
 * Hosts the question of the day: it loads the question off the main thread or restores it from
 * saved state, then shows either an already-answered panel or a nested QuestionFragment in NORMAL
 * mode. The child reports picks through AnswerListener, which arms the shared button. Submitting
 * stores the answer, writes it to the database, logs an analytics event, switches the child to
 * IS_COMPLETE, posts an event on the default EventBus and turns the button into an explanation
 * toggle. The host activity must implement QuestionOfTheDayListener to handle the practice button.
 */
package com.zaltanex.pocketprep.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.gms.analytics.HitBuilders;
import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.model.QuestionOfTheDay;
import com.zaltanex.pocketprep.exam.QuestionOfTheDayLoader;
import com.zaltanex.pocketprep.helper.QuestionOfTheDayHelper;
import com.zaltanex.pocketprep.helper.QuestionOfTheDayStore;
import com.zaltanex.pocketprep.legacy.QuestionOfTheDayAnsweredEvent;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashSet;
import timber.log.Timber;

public class QuestionOfTheDayFragment extends BaseFragment implements QuestionFragment.AnswerListener {

    /**
     * Found by tag or created in showQuestionFragment; it stays null when the day's question
     * already has an answer.
     */
    QuestionFragment questionFragment;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.showExplanationButton)
    Button buttonSubmitShowExplanation;
    @BindView(R.id.root_empty)
    ViewGroup rootEmpty;
    @BindView(R.id.practice_exam_button)
    Button buttonPractice;

    /**
     * Saved in onSaveInstanceState so that recreation can skip a reload.
     */
    private QuestionOfTheDay questionOfTheDay;
    /**
     * The child's latest pick, submitted as it stands by submitAnswer.
     */
    private String selectedAnswer;

    public interface QuestionOfTheDayListener {
        void onPracticeRequested();
    }

    QuestionOfTheDayListener listener;

    public static QuestionOfTheDayFragment newInstance() {
        return new QuestionOfTheDayFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof QuestionOfTheDayListener)) {
            throw new IllegalStateException(context.getClass().getSimpleName() + " must implement " +
                    QuestionOfTheDayListener.class.getSimpleName());
        }
        listener = (QuestionOfTheDayListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question_of_the_day, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First launch loads from the database. After recreation the saved question is reused,
        // falling back to a load when none was saved, for example when the first load had not
        // finished.
        if (savedInstanceState == null) {
            Timber.d("Loading QOTD since first launch");
            loadQuestionOfTheDay();
        } else {
            questionOfTheDay = (QuestionOfTheDay) savedInstanceState.getSerializable("qotd");
            if (questionOfTheDay == null) {
                Timber.d("Loading QOTD since it was not in the savedinstancestate");
                loadQuestionOfTheDay();
            } else {
                Timber.d("Setting up question of the day");
                showQuestionOfTheDay(questionOfTheDay);
            }
        }
        buttonPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPracticeRequested();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("qotd", questionOfTheDay);
    }

    private void loadQuestionOfTheDay() {
        progressBar.setVisibility(View.VISIBLE);
        // The load runs on the io scheduler and delivers on the main thread; bindToLifecycle ties
        // the subscription to the fragment's lifecycle.
        QuestionOfTheDayLoader.loadQuestionOfTheDay(getDatabaseHelper())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QuestionOfTheDay>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner is hidden and a toast is shown; nothing retries
                        // the load.
                        Timber.e(e);
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Unable to load question of the day", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onNext(QuestionOfTheDay questionOfTheDay) {
                        progressBar.setVisibility(View.GONE);
                        showQuestionOfTheDay(questionOfTheDay);
                    }
                });
    }

    private void showQuestionOfTheDay(QuestionOfTheDay questionOfTheDay) {
        this.questionOfTheDay = questionOfTheDay;
        // An answered question shows the empty panel instead of the child fragment, so the submit
        // button is never armed.
        if (QuestionOfTheDayHelper.hasAnswer(questionOfTheDay)) {
            rootEmpty.setVisibility(View.VISIBLE);
        } else {
            showQuestionFragment();
        }
    }

    private void showQuestionFragment() {
        // Looking up by tag first reuses the child that the fragment manager restored after
        // recreation, instead of adding a second one.
        questionFragment = (QuestionFragment) getChildFragmentManager().findFragmentByTag("question_frag");
        if (questionFragment == null) {
            // NORMAL mode with no selected or attempted answers, so the user starts from a blank
            // choice.
            questionFragment = QuestionFragment.newInstance(this.questionOfTheDay.question, QuestionFragment
                    .QuestionMode.NORMAL, null, null);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.questionFragment, questionFragment, "question_frag")
                    .commit();
        }
    }

    /**
     * Relies on questionFragment being set, which holds once an answer has been submitted through
     * it.
     */
    protected void toggleExplanation() {
        questionFragment.toggleExplanation();
        updateSubmitButton();
    }

    private void updateSubmitButton() {
        if (!questionFragment.isExplanationShown()) {
            buttonSubmitShowExplanation.setText("SEE EXPLANATION");
        } else {
            buttonSubmitShowExplanation.setText("HIDE EXPLANATION");
        }
    }

    @Override
    public void onAnswerChanged(String answer, HashSet<String> attemptedAnswers) {
        selectedAnswer = answer;
        buttonSubmitShowExplanation.animate().alpha(1.0f);
        buttonSubmitShowExplanation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        });
    }

    private void submitAnswer() {
        // The answer is set on the model before it is written to the database, and the child is
        // switched to IS_COMPLETE before the QuestionOfTheDayAnsweredEvent is posted.
        QuestionOfTheDayHelper.setAnswer(questionOfTheDay, selectedAnswer);
        saveAttempt();
        logAnalytics();
        switchToCompleteMode();
        EventBus.getDefault().post(new QuestionOfTheDayAnsweredEvent());
    }

    private void saveAttempt() {
        // Both an update and a save are issued through QuestionOfTheDayStore with the host
        // activity's database helper.
        QuestionOfTheDayStore.updateQuestionOfTheDay(getBaseActivity().getDatabaseHelper(), questionOfTheDay);
        QuestionOfTheDayStore.saveQuestionOfTheDay(getBaseActivity().getDatabaseHelper(), questionOfTheDay);
    }

    private void logAnalytics() {
        // When the tracker is null, no event is sent.
        if (getApp().getTracker() != null) {
            getApp().getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("question")
                    .setAction("attempt")
                    .setLabel("qotd")
                    .build());
        }
    }

    private void switchToCompleteMode() {
        // The answer is set before setMode so that the new AnswerResultAdapter is built with it.
        // From here on, the button toggles the explanation instead of submitting.
        questionFragment.setSelectedAnswer(selectedAnswer);
        questionFragment.setMode(QuestionFragment.QuestionMode.IS_COMPLETE);
        updateSubmitButton();
        buttonSubmitShowExplanation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExplanation();
            }
        });
    }
}
