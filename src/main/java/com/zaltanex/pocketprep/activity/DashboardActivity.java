/*
 * Drives the dashboard screen: it binds views, schedules notifications, loads exams and
 * question-of-the-day records on an IO thread with RxJava, and renders gauges, counts, days until
 * the exam and two fading call-to-action banners. onCreate builds the toolbar, banners and list
 * adapter once, while onResume reloads exams and question-of-the-day stats and refreshes the exam
 * countdown, so returning from another screen shows fresh numbers. Every subscription is bound to
 * the lifecycle and delivers on the main thread. Exam results flow through refreshExams into the
 * adapter and updateProgress. qotdCtaShown is saved in instance state so a dismissed banner stays
 * gone after recreation.
 */
package com.zaltanex.pocketprep.activity;

import android.app.ActivityOptions;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.adapter.DashboardAdapter;
import com.zaltanex.pocketprep.adapter.DividerItemDecoration;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.data.model.QuestionOfTheDay;
import com.zaltanex.pocketprep.exam.ExamLoader;
import com.zaltanex.pocketprep.exam.QuestionOfTheDayLoader;
import com.zaltanex.pocketprep.helper.AppConfig;
import com.zaltanex.pocketprep.helper.ContentManager;
import com.zaltanex.pocketprep.helper.DailyPrompt;
import com.zaltanex.pocketprep.helper.DateUtils;
import com.zaltanex.pocketprep.helper.NotificationScheduler;
import com.zaltanex.pocketprep.helper.ReminderStatus;
import com.zaltanex.pocketprep.helper.ReviewPrompt;
import com.zaltanex.pocketprep.helper.StudyDateStatus;
import com.zaltanex.pocketprep.helper.UpgradeHelper;
import com.zaltanex.pocketprep.ui.HideViewRunnable;
import com.zaltanex.pocketprep.view.UpgradeBannerView;

import rx.Subscriber;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import timber.log.Timber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DashboardActivity extends DrawerActivity {


    /**
     * Plain launch intent for this screen, carrying no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DashboardActivity.class);
    }


    @BindView(R.id.upgradeBanner)
    UpgradeBannerView upgradeBannerView;

    @BindView(R.id.daysUntilExamNumber)
    TextView daysUntilExamNumberTextView;

    @BindView(R.id.questionOfTheDayNumber)
    TextView qotdAnsweredRemainingTextView;

    @BindView(R.id.qotdTotalCorrectNumber)
    TextView qotdTotalCorrectNumberTextView;

    @BindView(R.id.root)
    ViewGroup root;

    @BindView(R.id.discountCTAView)
    View discountCTAView;

    @BindView(R.id.heightGauge)
    View attemptedQuestionsGauge;

    @BindView(R.id.correctGoodView)
    TextView correctCountTextView;

    @BindView(R.id.attemptedView)
    TextView attemptedCountTextView;

    @BindView(R.id.correctWrongView)
    TextView remainingCountTextView;

    @BindView(R.id.widthGauge)
    FrameLayout totalQuestionsGauge;

    @BindView(R.id.correctGoodGauge)
    View correctQuestionsGauge;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.qotdCTAView)
    View qotdCTAView;

    /**
     * Built in onCreate; each exam load pushes its results in through updateExamPercent.
     */
    DashboardAdapter dashboardAdapter;

    /**
     * Set true when the user closes the question-of-the-day banner or taps its answer action. It
     * is saved under "showed_qotd_cta", and onCreate skips loadQotdBanner when the restored value
     * is true.
     */
    boolean qotdCtaShown = false;

    /**
     * Also called from the banner's answer action, so the two entry points open the same practice
     * mode.
     */
    @OnClick(R.id.qotd_cardview)
    void onQotdCardClicked() {
        startActivity(PracticeActivity.newIntent(this, PracticeActivity.PracticeMode.QOTD));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick(R.id.exam_cardview)
    void onSetExamDayClicked() {
        // The picker opens on today's date, or on the stored exam date when one exists.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


        // Offsets today's day of month by the days remaining, e.g. the 10th plus 5 days gives 15.
        // Sums past the month's length are handed to the dialog unchanged.
        if (StudyDateStatus.hasStudyDate()) {
            day = (int) (day + DateUtils.getDaysUntil(AppPreferences.getScheduledExamDate()));
        }

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Notifications are rescheduled and the countdown redrawn right after saving,
                // because both depend on the stored exam date.
                AppPreferences.setScheduledExamDate(year, monthOfYear, dayOfMonth);
                NotificationScheduler.getInstance().scheduleAll();
                showDaysUntilExam();
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
        dialog.show();

    }

    @OnClick(R.id.test_cardview)
    void onStartPracticeExamClicked() {

        startActivity(LoadExamActivity.createIntent(this), ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);

        // Runs on every creation, including recreation after a configuration change.
        NotificationScheduler.getInstance().scheduleAll();

        if (savedInstanceState != null) {
            qotdCtaShown = savedInstanceState.getBoolean("showed_qotd_cta");
        }

        toolbar.setTitle(R.string.nav_dashboard);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });

        upgradeBannerView.setListener(new UpgradeBannerView.BannerClickListener() {
            @Override
            public void onBannerClicked() {
                Intent intent = UpgradeActivity.createIntent(DashboardActivity.this, false, false);
                startActivity(intent);
            }
        });
        // The listener is assigned before the banner binds its click handling.
        upgradeBannerView.bindClickListener();

        // While a reminder is active, both the upgrade banner and the answered/remaining counter
        // stay hidden. onResume hides the counter again.
        if (ReminderStatus.isReminderActive()) {
            upgradeBannerView.setVisibility(View.GONE);
            qotdAnsweredRemainingTextView.setVisibility(View.GONE);
        }

        // Both banners start fully transparent; showDiscountBanner and showQotdBanner fade them in
        // only when their conditions hold.
        qotdCTAView.setAlpha(0);
        discountCTAView.setAlpha(0);
        showDiscountBanner(root);

        // The gauges stay invisible until animateGauge fades them in after the exam data arrives.
        correctQuestionsGauge.setAlpha(0);
        attemptedQuestionsGauge.setAlpha(0);

        if (!qotdCtaShown) {
            loadQotdBanner();
        }

        // Placeholder of 0 answered against the configured limit. It stays until updateQotdStats
        // receives a non-empty list.
        qotdAnsweredRemainingTextView.setText(String.format(getString(R.string.qotd_answered_remaining), 0, AppConfig.getInstance(this).getQotdLimit()));
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setNestedScrollingEnabled(false);

        AppConfig appConfig = AppConfig.getInstance(this);

        // True only for a white-label build that has none of the three social options. Either this
        // or an active reminder sets the adapter's first argument.
        boolean isQuickToolActive = appConfig.isWhiteLabelApp() && !appConfig.isFacebookLikeUs() && !appConfig.isFacebookMentionUs() && !appConfig.isTwitterFollow();
        boolean isQuickActive = isQuickToolActive || ReminderStatus.isReminderActive();
        dashboardAdapter = new DashboardAdapter(isQuickActive, new DashboardAdapter.DashboardListener() {
            @Override
            public void onMetricsClicked() {
                Intent intent = ExamHistoryActivity.createIntent(DashboardActivity.this);
                startActivity(intent);

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onInfoClicked() {
                Intent intent = TipsActivity.newIntent(DashboardActivity.this);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onUnlockClicked() {
                Intent intent = UnlockMoreActivity.createIntent(DashboardActivity.this);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        list.setAdapter(dashboardAdapter);
        list.addItemDecoration(new DividerItemDecoration(this));

        // The content update check runs only when both prompts report that they are due.
        if (ReviewPrompt.isDue(this) && DailyPrompt.isContentUpdateCheckDue()) {
            checkForContentUpdates();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadExams();

        loadQotdStats();

        if (ReminderStatus.isReminderActive()) {
            qotdAnsweredRemainingTextView.setVisibility(View.GONE);
        }

        showDaysUntilExam();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showed_qotd_cta", qotdCtaShown);
    }

    private void loadExams() {

        // Exams are loaded sorted on "dateCreated" on an IO thread, and results are delivered on
        // the main thread. Failures are only logged, so the gauges and counts keep their previous
        // values.
        ExamLoader.loadExams(getDatabaseHelper(), "dateCreated", false, false)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Exam>>() {
                    @Override
                    public void onNext(List<Exam> exams) {
                        refreshExams(exams);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                    }

                    // Updates the adapter's per-exam percentages before the gauges are resized.
                    public void refreshExams(List<Exam> exams) {
                        dashboardAdapter.updateExamPercent(exams);
                        updateProgress(exams);
                    }
                });
    }

    private void showDaysUntilExam() {
        // Shows the whole number of days until the stored exam date, or "--" when no date is set.
        if (daysUntilExamNumberTextView != null) {
            if (StudyDateStatus.hasStudyDate()) {
                Date scheduledExamDate = AppPreferences.getScheduledExamDate();
                daysUntilExamNumberTextView.setText("" + DateUtils.getDaysUntil(scheduledExamDate));
            } else {
                daysUntilExamNumberTextView.setText("--");
            }
        }
    }

    private void loadQotdStats() {
        QuestionOfTheDayLoader.loadAllQuestionsOfTheDay(getDatabaseHelper())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<QuestionOfTheDay>>() {
                    @Override
                    public void call(List<QuestionOfTheDay> questionOfTheDays) {

                        updateQotdStats(questionOfTheDays);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Timber.e(e);
                    }
                });
    }

    /**
     * Counts a record as answered when dateAnswered is set, and as correct when its answer also
     * equals the question's answerHtml. For example, 3 records with 2 answered and 1 matching show
     * "2" against the limit and a correct total of 1. A null or empty list leaves both texts
     * unchanged.
     */
    protected void updateQotdStats(List<QuestionOfTheDay> questionOfTheDays) {
        if (questionOfTheDays != null && questionOfTheDays.size() > 0) {

            int correct = 0;
            int answered = 0;

            for (QuestionOfTheDay questionOfTheDay : questionOfTheDays) {

                if (questionOfTheDay.dateAnswered != null) {
                    answered++;
                    if (questionOfTheDay.answer != null && questionOfTheDay.answer.equals(questionOfTheDay.question.answerHtml)) {
                        correct++;
                    }
                }
            }

            qotdAnsweredRemainingTextView.setText(String.format(getString(R.string.qotd_answered_remaining), answered, AppConfig.getInstance(this).getQotdLimit()));
            qotdTotalCorrectNumberTextView.setText(Integer.toString(correct));
        }

    }

    /**
     * Loads one question-of-the-day record and fades the banner in only if that record exists, has
     * not been seen and has no answer.
     */
    private void loadQotdBanner() {
        QuestionOfTheDayLoader.loadQuestionOfTheDay(getDatabaseHelper())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QuestionOfTheDay>() {
                    @Override
                    public void onNext(QuestionOfTheDay questionOfTheDay) {
                        showBannerIfUnanswered(questionOfTheDay);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        Timber.e(e);
                    }

                    public void showBannerIfUnanswered(QuestionOfTheDay questionOfTheDay) {
                        if (questionOfTheDay != null && !questionOfTheDay.questionSeen && questionOfTheDay.answer == null) {
                            showQotdBanner(root);
                        }
                    }
                });
    }

    /**
     * Acts only when no reminder is active and no free questions are left unused. On a new day
     * since the free questions were finished, it fades the discount banner in and wires its close
     * and upgrade actions; otherwise it records that the free questions are finished. Closing this
     * banner sets no flag, so it can reappear on the next creation.
     */
    private void showDiscountBanner(View root) {
        if (!ReminderStatus.isReminderActive() && !ContentManager.hasUnusedFreeQuestions(getDatabaseHelper())) {

            if (UpgradeHelper.isNewDaySinceFinished()) {
                discountCTAView.animate().alpha(1);

                root.findViewById(R.id.upgradeCloseButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        discountCTAView.animate().alpha(0).withEndAction(new HideViewRunnable(discountCTAView));
                    }
                });

                TextView view = (TextView) root.findViewById(R.id.upgradeTextView);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = UpgradeActivity.createIntent(DashboardActivity.this, true, false);
                        startActivity(intent);
                    }
                });

            } else {
                UpgradeHelper.markFreeQuestionsFinished();
            }
        }
    }

    private void showQotdBanner(View root) {
        // alphaBy(1) starting from the alpha of 0 set in onCreate ends fully opaque.
        qotdCTAView.animate().alphaBy(1);

        // Both the close action and the answer action set the flag and fade the banner out, and
        // HideViewRunnable runs once the fade ends.
        root.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qotdCtaShown = true;
                qotdCTAView.animate().alpha(0).withEndAction(new HideViewRunnable(qotdCTAView));
            }
        });

        TextView view = (TextView) root.findViewById(R.id.answerQuestionTextView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQotdCardClicked();

                qotdCtaShown = true;
                qotdCTAView.animate().alpha(0).withEndAction(new HideViewRunnable(qotdCTAView));
            }
        });
    }

    /**
     * Sums answered and correct counts over completed exams only, and clamps both to the question
     * total (all questions while a reminder is active, otherwise free questions). When the total
     * is 0, the clamp keeps both counts at 0, so no division runs. Each gauge width is its share
     * of the track width, with a minimum of 50dp, and -1 means the gauge is not drawn. For
     * example, 50 attempted and 30 correct out of 200 on an 800px track give 200px and 120px.
     */
    public void updateProgress(List<Exam> exams) {

        // getWidth is 0 before the first layout pass. In that case any nonzero count ends at the
        // 50dp minimum.
        int totalWidth = totalQuestionsGauge.getWidth();

        correctQuestionsGauge.setAlpha(0);
        attemptedQuestionsGauge.setAlpha(0);

        float correctQuestions = 0;
        float attemptedQuestions = 0;
        for (Exam exam : exams) {

            if (exam.dateCompleted != null) {
                attemptedQuestions += exam.answeredCount;
                correctQuestions += exam.correctAnswerCount;
            }
        }

        float totalQuestions;
        if (ReminderStatus.isReminderActive()) {
            totalQuestions = ContentManager.countQuestions(getDatabaseHelper());
        } else {
            totalQuestions = ContentManager.countFreeQuestions(getDatabaseHelper());
        }

        correctQuestions = Math.min(correctQuestions, totalQuestions);
        attemptedQuestions = Math.min(attemptedQuestions, totalQuestions);

        int attemptedWidth = -1;
        int correctWidth = -1;

        if (attemptedQuestions > 0) {
            attemptedWidth = (int) ((attemptedQuestions / totalQuestions) * totalWidth);
            if (attemptedWidth <= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics())) {
                attemptedWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            }
        }

        if (correctQuestions > 0) {
            correctWidth = (int) ((correctQuestions / totalQuestions) * totalWidth);
            if (correctWidth <= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics())) {
                correctWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            }
        }

        int offset = 0;

        if (attemptedWidth > 0) {

            // Widen the attempted gauge by the share of wrong answers when it would not reach past the correct gauge
            if (correctWidth > 0) {
                // Widening applies only when the attempted width does not exceed the correct
                // width, in practice when both sit at the minimum. With 4 attempted, 2 correct and
                // a 150px minimum, the attempted gauge gains (1 - 2/4) * 100 = 50 raw pixels,
                // giving 200px, capped at the track width.
                if (attemptedWidth <= correctWidth) {
                    if (attemptedWidth < totalWidth) {
                        attemptedWidth += (int) ((1 - (correctQuestions / attemptedQuestions)) * 100);

                        if (attemptedWidth >= totalWidth) {
                            attemptedWidth = totalWidth;
                        }
                    }
                }
            }

            // The attempted gauge starts after 100ms. The correct gauge then waits 150ms so it
            // grows after it; without an attempted gauge, it starts immediately.
            animateGauge(attemptedQuestionsGauge, attemptedWidth, 100);
            offset = 150;
        }

        if (correctWidth > 0) {
            animateGauge(correctQuestionsGauge, correctWidth, offset);
        }

        // Cannot go negative, because attempted was already clamped to the total.
        float remainingQuestions = totalQuestions - attemptedQuestions;

        Timber.d("Total: %f", totalQuestions);
        correctCountTextView.setText(Integer.toString((int) correctQuestions));
        attemptedCountTextView.setText(Integer.toString((int) attemptedQuestions));
        remainingCountTextView.setText(Integer.toString((int) remainingQuestions));
    }

    /**
     * Resets the gauge to 50dp, then grows it by finalWidth minus 50dp over 200ms with an
     * accelerating curve, after the given start offset. alphaBy(1) fades it in from the alpha of 0
     * that updateProgress set, and the top-left pivot keeps growth anchored at the left edge.
     */
    protected void animateGauge(final View gauge, final int finalWidth, int offset) {
        ViewGroup.LayoutParams params = gauge.getLayoutParams();
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        gauge.requestLayout();
        final int startingWidth = gauge.getLayoutParams().width;
        final int finalDiff = finalWidth - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        gauge.setPivotX(0);
        gauge.setPivotY(0);

        gauge.animate().alphaBy(1);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Width is interpolated linearly from the 50dp start, e.g. from 150px to 400px it
                // reaches 275px at an interpolated time of 0.5.
                gauge.getLayoutParams().width = (int) (startingWidth + (finalDiff * interpolatedTime));
                gauge.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return false;
            }
        };

        a.setInterpolator(new AccelerateInterpolator());
        a.setStartOffset(offset);

        a.setDuration(200);
        gauge.startAnimation(a);
    }

}
