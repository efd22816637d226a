/*
 * Tap the onboarding top layer to move through the pager, checking the page index after each tap.
 * The last tap stores that onboarding was shown, opens the dashboard and finishes the activity; a
 * brand flag changes the page count.
 */
package com.zaltanex.pocketprep;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zaltanex.pocketprep.activity.DashboardActivity;
import com.zaltanex.pocketprep.activity.OnboardingActivity;
import com.zaltanex.pocketprep.data.AppPreferences;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OnboardingTest extends AppTestCase {

    @Test
    public void tappingThroughThePagesFinishesOnboardingAndOpensTheDashboard() {
        OnboardingActivity activity = start(OnboardingActivity.class);

        // Taps one to three move to pages 1 to 3; nothing is stored or started until the tap on
        // the last page.
        for (int page = 1; page < 4; page++) {
            tap(activity);
            assertEquals(page, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        }
        assertFalse(AppPreferences.isOnboardingShown());
        assertNull(nextStartedActivity());

        tap(activity);
        assertTrue(AppPreferences.isOnboardingShown());
        assertEquals(DashboardActivity.class.getName(), startedClass(nextStartedActivity()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAlwaysPremiumBrandHasOnePageLess() throws Exception {
        // With the alwaysPremiumApp brand flag the pager has three pages, so the third tap already
        // finishes onboarding.
        setBrand("alwaysPremiumApp", true);
        OnboardingActivity activity = start(OnboardingActivity.class);

        tap(activity);
        tap(activity);
        assertNull(nextStartedActivity());
        tap(activity);

        assertEquals(3, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(DashboardActivity.class.getName(), startedClass(nextStartedActivity()));
    }

    private void tap(OnboardingActivity activity) {
        View topLayer = activity.findViewById(R.id.toplayer);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point (100, 100), 50 ms apart, form a tap.
        topLayer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        topLayer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // Idling lets the page change and any work it posts run before the caller asserts.
        idle();
    }
}
