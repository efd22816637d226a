/*
 * Shows one question with its optional passage, images and explanation, and lets the user pick an
 * answer through one of three list adapters chosen by mode. newInstance packs the question, mode,
 * selected answer and attempted answers into arguments. onCreate unpacks them and shuffles the
 * choices, or on recreation restores the saved order and answer state instead. onViewCreated wires
 * the click handlers, installs the adapter through setMode and renders the question and passage.
 * Picks flow from the adapter callbacks into the fields and out to the AnswerListener host, while
 * a parent such as QuestionOfTheDayFragment later drives setSelectedAnswer, setMode and
 * toggleExplanation.
 */
package com.zaltanex.pocketprep.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.adapter.AnswerAdapter;
import com.zaltanex.pocketprep.adapter.AnswerResultAdapter;
import com.zaltanex.pocketprep.adapter.SelectableAnswerAdapter;
import com.zaltanex.pocketprep.activity.ImageViewerActivity;
import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.data.model.QuestionImage;
import com.zaltanex.pocketprep.helper.AppConfig;
import com.zaltanex.pocketprep.helper.ListTagHandler;
import com.zaltanex.pocketprep.helper.QuestionHtml;
import com.zaltanex.pocketprep.viewholder.AnswerResultViewHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class QuestionFragment extends BaseFragment {

    @BindView(R.id.textView)
    TextView questionTextView;
    @BindView(R.id.webView)
    WebView questionWebView;
    @BindView(R.id.questionImageView)
    ImageView questionImageView;
    @BindView(R.id.showDetailsButton)
    TextView detailsButton;
    /**
     * Starts true, so the passage and its image stay hidden until the details button is pressed;
     * only that button flips it.
     */
    boolean detailsHidden = true;
    @BindView(R.id.passageTextView)
    TextView passageTextView;
    @BindView(R.id.passageWebView)
    WebView passageWebView;
    @BindView(R.id.passageImageView)
    ImageView passageImageView;
    @BindView(R.id.answersRecyclerView)
    RecyclerView answersRecyclerView;
    @BindView(R.id.root_explanation)
    ViewGroup explainRoot;
    @BindView(R.id.explanationImageView)
    ImageView explainImageView;
    @BindView(R.id.explanationTextView)
    TextView explainTextView;
    @BindView(R.id.explanationWebView)
    WebView explainWebView;
    /**
     * Flipped on every toggleExplanation call, even when the question has no explanation to show;
     * it is not part of saved state, so a new instance starts hidden.
     */
    boolean explanationShown = false;

    Question question;
    /**
     * Display order of the choices: shuffled once on first creation and saved, so that recreation
     * keeps the same order.
     */
    ArrayList<String> answers;
    /**
     * Taken from arguments, overridden from saved state, and replaced whenever setMode runs.
     */
    QuestionMode mode;
    /**
     * Receives every answer change; resolved in onAttach, preferring the parent fragment over the
     * activity.
     */
    private AnswerListener listener;
    /**
     * Created in onViewCreated after setMode has run, and used only when the explanation opens.
     */
    AnswerResultViewHolder answerResultViewHolder;

    /**
     * Each value selects the answer adapter in setMode: NORMAL uses AnswerAdapter, SHOW_AS_I_GO
     * uses SelectableAnswerAdapter with the attempted answers, and IS_COMPLETE uses
     * AnswerResultAdapter with the selected answer and no listener, so picks are no longer
     * reported.
     */
    public enum QuestionMode {
        IS_COMPLETE, SHOW_AS_I_GO, NORMAL
    }

    RecyclerView.Adapter answersAdapter;
    /**
     * Null unless passed in or picked; updated by both adapter callbacks and by setSelectedAnswer.
     */
    String selectedAnswer;
    /**
     * Passed to SelectableAnswerAdapter and replaced by the set the adapter reports after each
     * pick; may be null, as QuestionOfTheDayFragment passes null.
     */
    HashSet<String> attemptedAnswers;

    /**
     * Question, mode and attempted answers are stored as Serializable values. A null
     * selectedAnswer or attemptedAnswers is stored as null and read back as null in onCreate.
     */
    public static QuestionFragment newInstance(Question question, QuestionMode mode, String selectedAnswer,
                                               HashSet<String> attemptedAnswers) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("question", question);
        args.putSerializable("mode", mode);
        args.putString("selected_answer", selectedAnswer);
        args.putSerializable("attempted_answers", attemptedAnswers);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called with a null set from NORMAL mode and with the adapter's remaining set from
     * SHOW_AS_I_GO mode.
     */
    public interface AnswerListener {
        void onAnswerChanged(String selectedAnswer, HashSet<String> attemptedAnswers);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment is checked first, so a nested QuestionFragment reports to its parent
        // even when the activity also implements the listener.
        if (getParentFragment() instanceof AnswerListener) {
            listener = (AnswerListener) getParentFragment();
        } else if (context instanceof AnswerListener) {
            listener = (AnswerListener) context;
        } else {
            throw new IllegalStateException("Parent fragment or activity must be instance of " +
                    AnswerListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The question always comes from the arguments; on recreation it is first passed to the
        // question DAO's refresh before the choices are built from it.
        question = (Question) getArguments().getSerializable("question");
        if (savedInstanceState != null) {
            getDatabaseHelper().getQuestionDao().refresh(question);
        }
        answers = QuestionHtml.getChoices(question);
        // This shuffle gives a new choice order on first creation. The restore block below
        // replaces it with the saved order, so a rotation does not reorder the choices.
        Collections.shuffle(answers);
        selectedAnswer = getArguments().getString("selected_answer");
        attemptedAnswers = (HashSet<String>) getArguments().getSerializable("attempted_answers");
        mode = (QuestionMode) getArguments().getSerializable("mode");
        // Saved state takes precedence over arguments for all four values, because setMode,
        // setSelectedAnswer and the adapter callbacks may have changed them after creation.
        if (savedInstanceState != null) {
            answers = (ArrayList<String>) savedInstanceState.getSerializable("answers");
            mode = (QuestionMode) savedInstanceState.getSerializable("mode");
            selectedAnswer = savedInstanceState.getString("selected_answer");
            attemptedAnswers = (HashSet<String>) savedInstanceState.getSerializable("attempted_answers");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens the full image viewer only when the question has an image; the image is looked up
        // again at click time.
        questionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionImage questionImage = QuestionHtml.getQuestionImage(question);
                if (questionImage != null) {
                    Intent intent = ImageViewerActivity.createIntent(getActivity(), questionImage.path);
                    startActivity(intent);
                }
            }
        });
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One flip governs the passage text, the table view and the image together, then
                // the button label is refreshed to match.
                detailsHidden = !detailsHidden;
                updatePassage();
                updateDetailsButton();
            }
        });
        passageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionImage passageImage = QuestionHtml.getPassageImage(question);
                if (passageImage != null) {
                    Intent intent = ImageViewerActivity.createIntent(getActivity(), passageImage.path);
                    startActivity(intent);
                }
            }
        });
        ((SimpleItemAnimator) answersRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager answerLayoutManager = new LinearLayoutManager(getActivity());
        answersRecyclerView.setLayoutManager(answerLayoutManager);
        answersRecyclerView.setNestedScrollingEnabled(false);
        // Must run after the recycler view is bound and given its layout manager, because setMode
        // attaches the adapter to it.
        setMode(mode);
        answerResultViewHolder = new AnswerResultViewHolder(view.findViewById(R.id.root_answer_result));
        // The explanation always starts hidden; toggleExplanation is the only path that shows it.
        explainRoot.setVisibility(View.GONE);
        explainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionImage explanationImage = QuestionHtml.getExplanationImage(question);
                if (explanationImage != null) {
                    Intent intent = ImageViewerActivity.createIntent(getActivity(), explanationImage.path);
                    startActivity(intent);
                }
            }
        });
        // The question body and image render first; updatePassage reads detailsHidden, which is
        // still true on a fresh view.
        loadQuestion();
        updateDetailsButton();
        updatePassage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves exactly what onCreate restores; the question itself is not saved and is read from
        // the arguments again.
        outState.putSerializable("answers", answers);
        outState.putSerializable("mode", mode);
        outState.putString("selected_answer", selectedAnswer);
        outState.putSerializable("attempted_answers", attemptedAnswers);
    }

    /**
     * Only updates the field. An adapter built earlier keeps the old value until setMode builds a
     * new one, as QuestionOfTheDayFragment does right after calling this.
     */
    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    /**
     * Builds a fresh adapter from the current question, choice order and answer state, then swaps
     * it into the list, so the view must be bound. For example, switching a NORMAL question with
     * selected answer "B" to IS_COMPLETE replaces AnswerAdapter with an AnswerResultAdapter built
     * for "B".
     */
    public void setMode(QuestionMode mode) {
        this.mode = mode;
        if (mode == QuestionMode.NORMAL) {
            answersAdapter = new AnswerAdapter(question, answers, selectedAnswer, normalAnswerListener);
        } else if (mode == QuestionMode.SHOW_AS_I_GO) {
            answersAdapter = new SelectableAnswerAdapter(question, answers, attemptedAnswers, showAsIGoAnswerListener);
        } else if (mode == QuestionMode.IS_COMPLETE) {
            answersAdapter = new AnswerResultAdapter(question, answers, selectedAnswer);
        } else {
            // A null mode ends up here, since none of the comparisons match null.
            throw new IllegalStateException("I don't know this mode");
        }
        answersRecyclerView.setAdapter(answersAdapter);
    }

    /**
     * Flips explanationShown. Only when the flag is now true and the question has an explanation
     * under the current AppConfig does it show the explanation and hide the answer list; otherwise
     * it hides every explanation view and shows the list again.
     */
    public void toggleExplanation() {
        explanationShown = !explanationShown;
        if (explanationShown && QuestionHtml.hasExplanation(question, AppConfig.getInstance(getContext()))) {
            explainRoot.setVisibility(View.VISIBLE);
            // The answer-result views are filled from question.answerHtml each time the
            // explanation opens.
            answerResultViewHolder.bind(question.answerHtml, true, true);
            if (QuestionHtml.hasExplanationText(question, AppConfig.getInstance(getContext()))) {
                String explanation = QuestionHtml.getExplanation(question, AppConfig.getInstance(getContext()));
                // Explanations containing a table go to the WebView, because Html.fromHtml in a
                // TextView does not render tables. Anything else becomes styled text with list
                // handling from ListTagHandler, and only one of the two views stays visible.
                if (QuestionHtml.containsTable(explanation)) {
                    String html = QuestionHtml.wrapHtml(explanation, "#767676");
                    explainWebView.setVisibility(View.VISIBLE);
                    explainWebView.loadData(html, "text/html", null);
                    // A background colour of 0 is fully transparent, so the layout behind shows
                    // through the web content.
                    explainWebView.setBackgroundColor(0);
                    explainTextView.setVisibility(View.GONE);
                } else {
                    explainTextView.setVisibility(View.VISIBLE);
                    explainTextView.setText(Html.fromHtml(explanation, null, new ListTagHandler()));
                    explainWebView.setVisibility(View.GONE);
                }
            } else {
                explainWebView.setVisibility(View.GONE);
                explainTextView.setVisibility(View.GONE);
            }
            QuestionImage explanationImage = QuestionHtml.getExplanationImage(question);
            if (explanationImage != null) {
                // Image paths are relative to the app's internal files directory.
                File file = new File(getContext().getFilesDir(), explanationImage.path);
                Glide.with(getContext())
                        .load(file)
                        .into(explainImageView);
                explainImageView.setVisibility(View.VISIBLE);
            } else {
                explainImageView.setVisibility(View.GONE);
            }
            // Hiding the answer list keeps it and the explanation from ever showing together.
            answersRecyclerView.setVisibility(View.GONE);
        } else {
            explainRoot.setVisibility(View.GONE);
            explainTextView.setVisibility(View.GONE);
            explainImageView.setVisibility(View.GONE);
            explainWebView.setVisibility(View.GONE);
            answersRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isExplanationShown() {
        return explanationShown;
    }

    /**
     * NORMAL mode callback: it records the pick and reports it with no attempted-answers set.
     */
    private AnswerAdapter.AnswerSelectListener normalAnswerListener = new AnswerAdapter.AnswerSelectListener() {
        @Override
        public void onAnswerSelected(Question question, String answer) {
            selectedAnswer = answer;
            listener.onAnswerChanged(selectedAnswer, null);
        }
    };

    /**
     * SHOW_AS_I_GO callback: the adapter supplies both the pick and the updated set, which
     * replaces attemptedAnswers so that it is saved on recreation.
     */
    private SelectableAnswerAdapter.OnAnswerSelectedListener showAsIGoAnswerListener =
            new SelectableAnswerAdapter.OnAnswerSelectedListener() {
                @Override
                public void onAnswerSelected(String selectedAnswer, HashSet<String> remainingAnswers) {
                    attemptedAnswers = remainingAnswers;
                    QuestionFragment.this.selectedAnswer = selectedAnswer;
                    listener.onAnswerChanged(selectedAnswer, remainingAnswers);
                }
            };

    /**
     * Uses the same table check as the explanation: tables go to the WebView and everything else
     * to the TextView, leaving exactly one of the two visible.
     */
    private void loadQuestion() {
        String html = question.questionHtml;
        if (QuestionHtml.containsTable(html)) {
            html = QuestionHtml.wrapHtml(html, "#475964");
            questionWebView.setVisibility(View.VISIBLE);
            questionWebView.loadData(html, "text/html", null);
            questionWebView.setBackgroundColor(0);
            questionTextView.setVisibility(View.GONE);
        } else {
            questionTextView.setVisibility(View.VISIBLE);
            Spanned spanned = Html.fromHtml(html, null, new ListTagHandler());
            questionTextView.setText(spanned);
            questionWebView.setVisibility(View.GONE);
        }
        QuestionImage questionImage = QuestionHtml.getQuestionImage(question);
        if (questionImage != null) {
            // Glide loads the file from internal storage into the view asynchronously.
            File file = new File(getActivity().getFilesDir(), questionImage.path);
            Glide.with(getActivity())
                    .load(file)
                    .into(questionImageView);
            questionImageView.setVisibility(View.VISIBLE);
        } else {
            questionImageView.setVisibility(View.GONE);
        }
    }

    private void updateDetailsButton() {
        // The button appears only when there is a passage or a passage image. Its label follows
        // detailsHidden even while the button is hidden.
        if (QuestionHtml.hasPassageOrImage(question)) {
            detailsButton.setVisibility(View.VISIBLE);
        } else {
            detailsButton.setVisibility(View.GONE);
        }
        detailsButton.setText(detailsHidden ? "Show Details" : "Hide Details");
    }

    /**
     * Called on view creation and on each details toggle. It reloads the passage image and HTML
     * every time and takes visibility from detailsHidden.
     */
    private void updatePassage() {
        QuestionImage passageImage = QuestionHtml.getPassageImage(question);
        if (passageImage != null) {
            File file = new File(getActivity().getFilesDir(), passageImage.path);
            // The passage image is decoded synchronously from a stream that try-with-resources
            // closes. A read failure, such as a missing file, just hides the image view.
            try (FileInputStream stream = new FileInputStream(file)) {
                Drawable image = Drawable.createFromStream(stream, null);
                passageImageView.setImageDrawable(image);
                passageImageView.setVisibility(detailsHidden ? View.GONE : View.VISIBLE);
            } catch (IOException e) {
                passageImageView.setVisibility(View.GONE);
            }
        } else {
            passageImageView.setVisibility(View.GONE);
        }
        // With no passage, both passage views are hidden. With one, detailsHidden decides whether
        // the chosen view is shown.
        if (QuestionHtml.hasPassage(question)) {
            String html = question.passageHtml;
            if (QuestionHtml.containsTable(html)) {
                html = QuestionHtml.wrapHtml(html, "#475964");
                if (passageWebView != null) {
                    passageWebView.setVisibility(detailsHidden ? View.GONE : View.VISIBLE);
                    passageWebView.loadData(html, "text/html", null);
                    passageWebView.setBackgroundColor(0);
                    passageTextView.setVisibility(View.GONE);
                }
            } else {
                passageTextView.setVisibility(detailsHidden ? View.GONE : View.VISIBLE);
                Spanned spanned = Html.fromHtml(html, null, new ListTagHandler());
                passageTextView.setText(spanned);
                passageWebView.setVisibility(View.GONE);
            }
        } else {
            passageTextView.setVisibility(View.GONE);
            passageWebView.setVisibility(View.GONE);
        }
    }
}
