/*
 * Shows up to four bonus rows, each of which opens an external page or store listing and then
 * records that bonus as taken. Row visibility is set once in onCreate from AppConfig and
 * BonusUtils; row text and check marks come from refreshRows, which runs at the end of onCreate
 * and again after every tap. Each click starts the external activity first and then records the
 * bonus through BonusUtils with the database helper, without waiting for any result from the
 * opened page.
 */
package com.zaltanex.pocketprep.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.helper.AppConfig;
import com.zaltanex.pocketprep.helper.BonusUtils;
import com.zaltanex.pocketprep.helper.FacebookIntents;

/**
 * Lists the bonuses that the brand offers; taking one unlocks its bonus questions.
 */
public class UnlockMoreActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.facebookLikeRow)
    View facebookLikeRow;

    @BindView(R.id.facebookMentionRow)
    View facebookMentionRow;

    @BindView(R.id.twitterFollowRow)
    View twitterFollowRow;

    @BindView(R.id.rateRow)
    View rateRow;

    public static Intent createIntent(Context context) {
        return new Intent(context, UnlockMoreActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_more);
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.unlock_more_practice);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        AppConfig appConfig = AppConfig.getInstance(this);
        // Visibility is decided only here, so a row hidden now stays hidden even though
        // refreshRows still binds it.
        facebookLikeRow.setVisibility(appConfig.isFacebookLikeUs() ? View.VISIBLE : View.GONE);
        facebookMentionRow.setVisibility(appConfig.isFacebookMentionUs() ? View.VISIBLE : View.GONE);
        twitterFollowRow.setVisibility(appConfig.isTwitterFollow() ? View.VISIBLE : View.GONE);
        rateRow.setVisibility(BonusUtils.isRateBonusEnabled() ? View.VISIBLE : View.GONE);

        facebookLikeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like and mention rows open the same page URL; only the recorded flag
                // differs.
                startActivity(FacebookIntents.buildShareIntent(getPackageManager(), getString(R.string.facebook_page_url)));
                // The bonus is recorded as soon as the page is opened, not on any result from it.
                BonusUtils.setFacebookLiked(true, getDatabaseHelper());
                refreshRows();
            }
        });
        facebookMentionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FacebookIntents.buildShareIntent(getPackageManager(), getString(R.string.facebook_page_url)));
                BonusUtils.setFacebookMentioned(true, getDatabaseHelper());
                refreshRows();
            }
        });
        twitterFollowRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.twitter_page_url))));
                BonusUtils.setTwitterFollowed(true, getDatabaseHelper());
                refreshRows();
            }
        });
        rateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme link is built from this app's own package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                BonusUtils.setRated(true, getDatabaseHelper());
                refreshRows();
            }
        });

        refreshRows();
    }

    /**
     * The rate row is bound only when its bonus is enabled, matching its visibility; the other
     * three are bound even when hidden.
     */
    private void refreshRows() {
        bindRow(facebookLikeRow, R.string.facebook_like_us, BonusUtils.getLikeBonusText(), BonusUtils.isFacebookLiked());
        bindRow(facebookMentionRow, R.string.facebook_mention_us, BonusUtils.getMentionBonusText(), BonusUtils.isFacebookMentioned());
        bindRow(twitterFollowRow, R.string.twitter_follow_us, BonusUtils.getFollowBonusText(), BonusUtils.isTwitterFollowed());
        if (BonusUtils.isRateBonusEnabled()) {
            bindRow(rateRow, R.string.rate_app, BonusUtils.getRateBonusText(), BonusUtils.isRated());
        }
    }

    /**
     * Each row layout must contain these three ids; the check mark uses INVISIBLE rather than
     * GONE, so an unearned row keeps the space the mark would take.
     */
    private void bindRow(View row, int titleRes, String bonusText, boolean earned) {
        ((TextView) row.findViewById(R.id.titleTextView)).setText(titleRes);
        ((TextView) row.findViewById(R.id.bonusTextView)).setText(bonusText);
        row.findViewById(R.id.checkMarkImageView).setVisibility(earned ? View.VISIBLE : View.INVISIBLE);
    }
}
