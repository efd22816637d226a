/*
 * Robolectric test of the unlock-more screen: clicking the Twitter follow row opens the profile in
 * a browser, marks the follow in BonusUtils, adds the configured follow bonus to the free
 * questions in the database and shows the row's check mark.
 */
package com.zaltanex.pocketprep;

import android.content.Intent;
import android.view.View;

import com.zaltanex.pocketprep.activity.UnlockMoreActivity;
import com.zaltanex.pocketprep.helper.AppConfig;
import com.zaltanex.pocketprep.helper.BonusUtils;
import com.zaltanex.pocketprep.helper.ContentManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UnlockMoreTest extends AppTestCase {

    @Test
    public void followingOnTwitterUnlocksTheFollowBonus() {
        importBundledQuestions();
        UnlockMoreActivity activity = start(UnlockMoreActivity.class);
        View twitter = activity.findViewById(R.id.twitterFollowRow);
        // Only the Twitter row is offered here; the Facebook row stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.facebookLikeRow).getVisibility());
        assertEquals("5 bonus questions", text(twitter, R.id.bonusTextView));
        assertFalse(twitter.findViewById(R.id.checkMarkImageView).isShown());
        // The free count is taken before the click so that the growth can be measured against
        // AppConfig's follow bonus.
        long free = ContentManager.countFreeQuestions(db());

        click(twitter);

        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://twitter.com/pocketprep", view.getDataString());
        assertTrue(BonusUtils.isTwitterFollowed());
        assertEquals(free + AppConfig.getInstance(app()).getFollowUsBonuses(), ContentManager.countFreeQuestions(db()));
        // The check mark is checked on the same row view, so the row must refresh itself after the
        // click without the activity being restarted.
        assertTrue(twitter.findViewById(R.id.checkMarkImageView).isShown());
    }
}
