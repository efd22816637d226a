/*
 * Runs the walkthrough: a ViewPager of OnBoardingFragment pages kept in step with an
 * OnboardingAnimationFragment that holds the current page index. Taps and horizontal flings on the
 * top layer call goToNextPage and goToPreviousPage, which move the animation fragment first and
 * then set the pager to its page. finishOnboarding is public and acts only on the last page, where
 * it records that onboarding was shown, schedules notifications and opens the dashboard.
 */
package com.zaltanex.pocketprep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.fragment.OnBoardingFragment;
import com.zaltanex.pocketprep.fragment.OnboardingAnimationFragment;
import com.zaltanex.pocketprep.helper.AppConfig;
import com.zaltanex.pocketprep.helper.NotificationScheduler;

import java.util.ArrayList;
import java.util.List;

public class OnboardingActivity extends BaseActivity {

    @BindView(R.id.pager)
    ViewPager mPager;

    private OnboardingAnimationFragment animationFragment;

    /**
     * There are four pages by default and three when AppConfig reports an always-premium app; the
     * value is set in onCreate before the adapter is built.
     */
    private int pageCount = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);

        if (AppConfig.getInstance(getApplicationContext()).isAlwaysPremiumApp()) {
            pageCount = 3;
        }

        // The tag lookup reuses a fragment the manager has restored after recreation, so a second
        // one is not added.
        animationFragment = (OnboardingAnimationFragment) getSupportFragmentManager().findFragmentByTag("onboarding_animation_fragment");
        if (animationFragment == null) {
            animationFragment = OnboardingAnimationFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.animation, animationFragment, "onboarding_animation_fragment").commit();
        }

        OnboardingPagerAdapter pagerAdapter = new OnboardingPagerAdapter(getSupportFragmentManager(), pageCount);
        mPager.setAdapter(pagerAdapter);

        // onDown returns true so the detector keeps getting the gesture; without it, the detector
        // would not report taps and flings.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                goToNextPage();
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings are ignored while the animation fragment is animating.
                if (animationFragment.animating)
                    return false;

                // A fling counts only if the vertical travel is at most 200 px and the horizontal
                // travel and speed both exceed 100. For example, 150 px to the left with 40 px of
                // vertical drift at speed 300 goes forward.
                if (Math.abs(e1.getY() - e2.getY()) > 200)
                    return false;

                // right to left swipe
                if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 100) {
                    goToNextPage();

                    // left to right swipe
                } else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 100) {

                    goToPreviousPage();
                }

                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        // The touch listener returns the detector's result, so the top layer consumes a touch
        // whenever the detector handles it.
        findViewById(R.id.toplayer).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

    }

    /**
     * currentPage belongs to the animation fragment, and the pager only mirrors it after nextPage
     * or previousPage has changed it.
     */
    private void goToNextPage() {
        if (animationFragment.currentPage < pageCount) {
            animationFragment.nextPage();
            mPager.setCurrentItem(animationFragment.currentPage);
        }
    }

    private void goToPreviousPage() {
        if (animationFragment.currentPage < pageCount) {
            animationFragment.previousPage();
            mPager.setCurrentItem(animationFragment.currentPage);
        }
    }

    /**
     * With four pages, the call acts only on page index 3; from any other page it does nothing.
     */
    public void finishOnboarding() {
        if (animationFragment.currentPage == (pageCount - 1)) {
            AppPreferences.setOnboardingShown(true);
            NotificationScheduler.getInstance().scheduleAll();
            Intent intent = DashboardActivity.createIntent(OnboardingActivity.this);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Back leaves the activity only from pager page 0; otherwise it steps back one page through
     * the animation fragment.
     */
    @Override
    public void onBackPressed() {
        if (mPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            goToPreviousPage();
        }
    }

    /**
     * The constructor builds all page fragments up front, one OnBoardingFragment for each index
     * from 0 to pageCount - 1, and getItem returns them by position.
     */
    private static class OnboardingPagerAdapter extends FragmentStatePagerAdapter {
        private int pageCount;
        private List<OnBoardingFragment> pages;

        public OnboardingPagerAdapter(FragmentManager fm, int numPages) {
            super(fm);
            this.pageCount = numPages;
            pages = new ArrayList<>();
            for (int i = 0; i < numPages; i++) {
                pages.add(OnBoardingFragment.newInstance(i));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
