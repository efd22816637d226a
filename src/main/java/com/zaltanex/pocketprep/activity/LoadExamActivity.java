/*
 * Builds a new exam in the background, hands it to ExamActivity and closes itself on every
 * outcome. onCreate reads the settings and selection from the Intent, or falls back to defaults,
 * then loads at once if isReminderActive is true. Otherwise it first counts the unused free
 * questions and offers an upgrade when none remain. loadExam runs ExamLoader.createExam on the io
 * scheduler, delivers the result on the main thread and is tied to the activity's lifecycle. A
 * non-empty exam is started, an empty one is deleted and reported in a dialog, and an error shows
 * a toast.
 */
package com.zaltanex.pocketprep.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.config.ExamSelection;
import com.zaltanex.pocketprep.config.ExamSettings;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.exam.ExamLoader;
import com.zaltanex.pocketprep.helper.ContentManager;
import com.zaltanex.pocketprep.helper.ExamManager;
import com.zaltanex.pocketprep.helper.ReminderStatus;
import com.zaltanex.pocketprep.helper.UpgradeHelper;

import rx.Subscriber;
import timber.log.Timber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class LoadExamActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, LoadExamActivity.class);
    }

    /**
     * The keys exam_config and display_config must match the ones read in onCreate, and both
     * objects travel as Serializable extras.
     */
    public static Intent createIntent(Context context, ExamSettings settings, ExamSelection selection) {
        Intent intent = new Intent(context, LoadExamActivity.class);
        intent.putExtra("exam_config", settings);
        intent.putExtra("display_config", selection);
        return intent;
    }

    /**
     * The binding class wires this to the root view, so tapping the screen finishes the activity.
     */
    @OnClick(R.id.root)
    void onRootClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_exam);
        ButterKnife.bind(this);

        Timber.d("Loading exam");

        ExamSettings examSettings = (ExamSettings) getIntent().getSerializableExtra("exam_config");
        ExamSelection examSelection = (ExamSelection) getIntent().getSerializableExtra("display_config");

        // Only missing settings trigger the defaults, and the selection is then replaced with an
        // empty one even if one was passed.
        if (examSettings == null) {
            examSettings = ExamSettings.createDefault(getDatabaseHelper());
            examSelection = ExamSelection.empty();
        }

        if (ReminderStatus.isReminderActive()) {
            loadExam(examSettings, examSelection);
        } else {
            checkUnseenAndLoad(examSettings, examSelection);
        }
    }

    /**
     * Every finish path plays the fade_out exit animation instead of the default transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.do_nothing, R.anim.fade_out);
    }

    private void checkUnseenAndLoad(final ExamSettings examSettings, final ExamSelection examSelection) {
        // A free user with zero unused free questions gets the upgrade prompt; any positive count
        // loads straight away.
        long numFreeUnused = ContentManager.countUnusedFreeQuestions(getDatabaseHelper());

        Timber.d("Free unseen question count: %d", numFreeUnused);

        if (numFreeUnused == 0) {
            long numQuestions = ContentManager.countQuestions(getDatabaseHelper());
            // Upgrade opens UpgradeActivity with true as the second flag and closes this screen;
            // Not now loads the exam anyway.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.time_to_upgrade))
                    .setMessage(UpgradeHelper.getUpgradeMessage(numQuestions))
                    .setPositiveButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = UpgradeActivity.createIntent(LoadExamActivity.this, false, true);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.not_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadExam(examSettings, examSelection);
                        }
                    })
                    .show();
        } else {
            loadExam(examSettings, examSelection);
        }
    }

    private void loadExam(final ExamSettings examSettings, final ExamSelection examSelection) {
        // isReminderActive is passed to createExam together with the question count, the
        // interactive and flagged-only flags and the knowledge areas. bindToLifecycle ends the
        // subscription when the activity goes away, so the callbacks do not run on a destroyed
        // activity.
        ExamLoader.createExam(getDatabaseHelper(), examSettings.questionCount, ReminderStatus.isReminderActive(), examSettings.interactive, examSettings.flaggedOnly, examSettings.knowledgeAreas)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Exam>() {
                    @Override
                    public void onCompleted() {
                    }

                    // An error shows a short toast and closes the screen, with no retry.
                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable);
                        Toast.makeText(LoadExamActivity.this, "Unable to create exam", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onNext(Exam exam) {
                        // An empty exam still has an id, so it is deleted before the dialog says
                        // that no questions matched; OK then closes the screen.
                        if (!exam.questions.isEmpty()) {
                            startExam(exam, examSelection);
                        } else {
                            ExamManager.deleteExam(exam.id, getDatabaseHelper());
                            new AlertDialog.Builder(LoadExamActivity.this)
                                    .setTitle(getString(R.string.no_matching_questions))
                                    .setMessage(getString(R.string.test_settings_no_questions_matched))
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
    }

    /**
     * finish runs after startActivity, so pressing back in the exam does not return to this
     * loading screen.
     */
    private void startExam(Exam exam, ExamSelection examSelection) {
        startActivity(ExamActivity.createIntent(LoadExamActivity.this, exam.id, examSelection));
        finish();
    }
}
