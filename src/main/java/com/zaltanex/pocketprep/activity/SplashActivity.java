/*
 * Each launch first reschedules all notifications, then checks ContentManager's export date. A
 * null date sends it down the import path, which also starts IAPService in the background. An
 * existing date goes straight to onboarding or the dashboard, and in either case the splash closes
 * itself afterwards.
 */
package com.zaltanex.pocketprep.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.exam.QuestionOfTheDayLoader;
import com.zaltanex.pocketprep.helper.AppConfig;
import com.zaltanex.pocketprep.helper.ContentManager;
import com.zaltanex.pocketprep.helper.NotificationScheduler;
import com.zaltanex.pocketprep.service.IAPService;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import timber.log.Timber;

/**
 * Loads the app data if it is not there yet, then directs to the next screen.
 */
public class SplashActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        
        NotificationScheduler notificationScheduler = NotificationScheduler.getInstance();
        // Runs on every launch, before and regardless of whether content must be imported.
        notificationScheduler.scheduleAll();
        
        if(ContentManager.getExportDate(getDatabaseHelper()) == null) {
            //need to load first
            loadAppData();
    
            //start the IAP service in the background
            startService(IAPService.createIntent(this));
            
        } else {
            openNextScreen();
        }
    }
    
    public void loadAppData() {
        
        // Imports the free question set from AppConfig on the io scheduler, and opens the next
        // screen on the main thread only after the import completes. On failure the error is
        // logged and the splash finishes, so no next screen is opened.
        QuestionOfTheDayLoader.importContent(AppConfig.getInstance(this).getFreeQuestions(), getApplicationContext(), getDatabaseHelper())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        openNextScreen();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Timber.e(e);
                        finish();
                    }
                });
    }
    
    private void openNextScreen() {
        // Both branches start a new activity and finish this one, so the splash is not left on the
        // back stack. Only the dashboard gets the fade transition.
        if(!AppPreferences.isOnboardingShown()) {
            startActivity(new Intent(this, OnboardingActivity.class));
        } else {
            startActivity(new Intent(this, DashboardActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        finish();
    }
}
