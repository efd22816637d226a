/*
 * Hosts the practice screen: a two-tab ViewPager where index 0 builds a custom exam and index 1 is
 * the question of the day, with a drawer toolbar and an upgrade banner. The launch mode picks the
 * first tab. While the exam-building tab is in play, the activity loads any stored exam on a
 * background thread and offers to resume or discard it. The askedAboutInProgress flag survives
 * recreation through the saved state, so that offer is shown at most once per activity. The pager
 * fragments reach back through the PagerCallbacks and QuestionOfTheDayListener interfaces, whose
 * methods here launch other activities.
 */
package com.zaltanex.pocketprep.activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.adapter.PracticeTabsAdapter;
import com.zaltanex.pocketprep.config.ExamSelection;
import com.zaltanex.pocketprep.config.ExamSettings;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.exam.ExamLoader;
import com.zaltanex.pocketprep.fragment.CreateExamPagerFragment;
import com.zaltanex.pocketprep.fragment.QuestionOfTheDayFragment;
import com.zaltanex.pocketprep.helper.ExamFormatter;
import com.zaltanex.pocketprep.helper.ReminderStatus;
import com.zaltanex.pocketprep.view.UpgradeBannerView;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PracticeActivity extends DrawerActivity implements CreateExamPagerFragment.PagerCallbacks,
        QuestionOfTheDayFragment.QuestionOfTheDayListener {
    
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    
    @BindView(R.id.upgradeBannerView)
    UpgradeBannerView upgradeBannerView;
    
    /**
     * Created in onCreate; the delayed task in onStartRequested checks it for null before asking
     * it for the current fragment.
     */
    PracticeTabsAdapter pagerAdapter;
    
    /**
     * Read from the launch intent and null when the extra is absent, which onCreate handles the
     * same way as CreateExam. Reassigned to CreateExam whenever tab 0 is selected.
     */
    PracticeMode mode;
    
    /**
     * Becomes true only once offerResumeExam has shown its dialog for a real exam. After that it
     * blocks further loadInProgressExam calls, and onSaveInstanceState keeps it so a rotation does
     * not offer the same exam again.
     */
    boolean askedAboutInProgress = false;
    
    public static Intent newIntent(Context context, PracticeMode mode) {
        Intent intent = new Intent(context, PracticeActivity.class);
        // The enum is Serializable, so it travels as an extra under the key "mode", which onCreate
        // reads back with getSerializableExtra.
        intent.putExtra("mode", mode);
        return intent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        
        ButterKnife.bind(this);
        
        mode = (PracticeMode) getIntent().getSerializableExtra("mode");
        
        // The flag is restored before the pager is set up, so a recreated activity skips the
        // resume check at the end of onCreate if the user was already asked.
        if(savedInstanceState != null) {
            askedAboutInProgress = savedInstanceState.getBoolean("asked_about_in_progress", false);
        }
        
        toolbar.setTitle(R.string.nav_practice);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });
        
        // The banner is made clickable only when ReminderStatus.isReminderActive() is false;
        // otherwise it is removed from the layout with GONE.
        if(!ReminderStatus.isReminderActive()) {
            upgradeBannerView.bindClickListener();
            upgradeBannerView.setListener(new UpgradeBannerView.BannerClickListener() {
                @Override
                public void onBannerClicked() {
                    openUpgrade();
                }
            });
        } else {
            upgradeBannerView.setVisibility(View.GONE);
        }
        
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //nothing
            }
            
            @Override
            public void onPageSelected(int position) {
                
                //the first tab index is 0 and that is Create Exam
                //index 1 is the QOTD tab
                
                if(position == 0) {
                    //trying to select create exam page, set the mode
                    mode = PracticeMode.CreateExam;
                    
                    // When ReminderStatus.isReminderActive() is false the builder tab is not kept.
                    // Every way out of this dialog (upgrade, free exam, or cancelling it) moves
                    // the pager back to index 1. For example, choosing the free exam first
                    // launches LoadExamActivity through onPracticeRequested and then animates to
                    // tab 1.
                    if(!ReminderStatus.isReminderActive()) {
                        //show warning if user is not premium
                        
                        new AlertDialog.Builder(PracticeActivity.this)
                                .setTitle(getString(R.string.unlock_exam_builder))
                                .setMessage(getString(R.string.unlock_exam_builder_message))
                                .setPositiveButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openUpgrade();
                                        viewPager.setCurrentItem(1, true);
                                    }
                                })
                                .setNegativeButton(getString(R.string.take_free_exam), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PracticeActivity.this.onPracticeRequested();
                                        viewPager.setCurrentItem(1, true);
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        viewPager.setCurrentItem(1, true);
                                    }
                                })
                                .show();
                    } else {
                        //for premium users
                        
                        PracticeActivity.this.mode = PracticeMode.CreateExam;
                        
                        // Until an exam has been offered, the stored exam is looked up again on
                        // each selection of tab 0. If none exists the flag stays false, so the
                        // check repeats next time.
                        if(!askedAboutInProgress) {
                            loadInProgressExam();
                        }
                    }
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                // no-op
            }
        });
        
        pagerAdapter = new PracticeTabsAdapter(getSupportFragmentManager(), this);
        
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        
        //load the page according to the request mode
        if(mode == PracticeMode.QOTD) {
            // A QOTD launch jumps straight to tab 1 without animation and skips the resume check.
            // A CreateExam launch, or one with no mode extra, runs the check once unless the
            // restored flag says the user was already asked.
            viewPager.setCurrentItem(1, false);
        } else if(!askedAboutInProgress) {
            //trigger logic for the first page
            loadInProgressExam();
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Written under the same key onCreate reads it back from.
        outState.putBoolean("asked_about_in_progress", askedAboutInProgress);
    }
    
    @Override
    public void onStartRequested() {
        // Starts an exam built from the settings stored in preferences, with ExamSelection.none(),
        // using a fade-in/fade-out transition.
        startActivity(
                LoadExamActivity.createIntent(this, ExamSettings.loadFromPreferences(getDatabaseHelper()), ExamSelection.none()),
                ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle());
        
        //after a delay, refresh the page
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 800 ms after the launch, on the main thread through the pager's handler.
                // The null check and the instanceof test mean nothing happens unless the pager's
                // current fragment is the exam-builder pager, which is then sent back to its first
                // page.
                if(pagerAdapter != null) {
                    Fragment fragment = pagerAdapter.getCurrentFragment();
                    if(fragment instanceof CreateExamPagerFragment) {
                        ((CreateExamPagerFragment) fragment).resetToFirstPage();
                    }
                }
            }
        }, 800);
    }
    
    @Override
    public void onBackPressed() {
        // Back always goes to the dashboard and finishes this activity. super.onBackPressed is not
        // called, so any back handling in the base classes is skipped.
        startActivity(DashboardActivity.createIntent(this));
        finish();
    }
    
    @Override
    public void onPracticeRequested() {
        // Uses the single-argument LoadExamActivity.createIntent, unlike onStartRequested, which
        // passes stored settings and a selection.
        startActivity(LoadExamActivity.createIntent(this),
                ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle());
    }
    
    private void loadInProgressExam() {
        // The loader's work runs on the io scheduler, and the result is delivered on the main
        // thread, where offerResumeExam may show a dialog.
        ExamLoader.loadExam(getDatabaseHelper())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Exam>() {
                    @Override
                    public void call(Exam exam) {
                        offerResumeExam(exam);
                    }
                });
    }
    
    private void offerResumeExam(final Exam exam) {
        // A null exam means there is nothing to resume: no dialog is shown and the flag stays
        // false.
        if(exam != null) {
            // Set before the dialog appears, so the flag holds even if the user dismisses it
            // without choosing.
            askedAboutInProgress = true;
            
            new AlertDialog.Builder(PracticeActivity.this)
                    .setTitle(getString(R.string.resume_exam))
                    .setMessage(getString(R.string.resume_exam_message))
                    .setPositiveButton(getString(R.string.resume), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            
                            // Only the third argument is filled: the index
                            // ExamFormatter.findFirstUnansweredIndex finds in the stored exam.
                            // ExamActivity receives it together with exam.id.
                            ExamSelection resume = ExamSelection.of(null, null, ExamFormatter
                                    .findFirstUnansweredIndex(exam));
                            
                            Intent intent = ExamActivity.createIntent(PracticeActivity.this, exam.id, resume);
                            
                            PracticeActivity.this.startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel discards the stored exam by deleting it through the DAO,
                            // synchronously inside the click handler on the main thread.
                            getDatabaseHelper().getExamDao().delete(exam);
                        }
                    })
                    .show();
        }
    }
    
    private void openUpgrade() {
        // Passes false, true; the reminders settings screen opens the same activity with false,
        // false.
        startActivity(UpgradeActivity.createIntent(this, false, true));
    }
    
    /**
     * QOTD selects tab 1 at launch. CreateExam, or no value at all, leaves tab 0 showing and runs
     * the resume check.
     */
    public enum PracticeMode {
        CreateExam, QOTD
    }
}
