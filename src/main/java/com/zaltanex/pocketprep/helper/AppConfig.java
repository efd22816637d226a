/*
 * Holds the brand settings for the app as one lazily created shared instance. The first
 * getInstance call builds it and parses the raw property-list resource brand_config. Each known
 * key present in that file overwrites the matching field's default, and absent keys leave the
 * default in place. Numeric keys fall back to a fixed number when their text is not an integer. If
 * the file cannot be opened or parsed, the error is logged and every field keeps its default. The
 * getters then serve these values to the bonus, feedback and other helpers.
 */
package com.zaltanex.pocketprep.helper;

import android.content.Context;

import com.zaltanex.pocketprep.R;

import java.io.IOException;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import timber.log.Timber;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;

public class AppConfig {

    /**
     * Shared by every caller of getInstance. It is created and loaded once and reused for the life
     * of the process.
     */
    private static AppConfig instance = null;

    private Integer qotdLimit = 15;
    private Integer freeQuestions = 25;
    private Integer mentionUsBonuses = 10;
    private Integer likeUsBonuses = 10;
    private Integer followUsBonuses = 5;
    /**
     * Null unless kRateUsBonuses is present, and BonusUtils treats null as the rating bonus being
     * turned off. Callers that unbox it must check for null first.
     */
    private Integer rateUsBonuses = null;
    /**
     * Stays null when the key is absent or when its value is "n/a" in any letter case.
     */
    private String cloudFolder = null;
    private String parseAppId = null;
    private String parseClientKey = null;
    private String userVoiceForumId;
    private String userVoiceTopicId;
    private String mixpanelAppKey = null;

    /**
     * Public and mutable, unlike the other settings, so code can read or change it without a
     * getter.
     */
    public boolean displayReferences = false;
    private boolean alwaysPremiumApp = false;
    private boolean noUpgrade = false;
    private boolean facebookLikeUs = false;
    private boolean facebookMentionUs = false;
    private boolean twitterFollow = true;
    private boolean noDiscount = false;
    private boolean whiteLabelApp = false;

    public Integer getQotdLimit() {
        return qotdLimit;
    }

    public Integer getFreeQuestions() {
        return freeQuestions;
    }

    public Integer getLikeUsBonuses() {
        return likeUsBonuses;
    }

    public Integer getMentionUsBonuses() {
        return mentionUsBonuses;
    }

    public Integer getFollowUsBonuses() {
        return followUsBonuses;
    }

    public Integer getRateUsBonuses() {
        return rateUsBonuses;
    }

    public String getCloudFolder() {
        return cloudFolder;
    }

    public String getParseAppId() {
        return parseAppId;
    }

    public String getParseClientKey() {
        return parseClientKey;
    }

    public String getUserVoiceForumId() {
        return userVoiceForumId;
    }

    public boolean isAlwaysPremiumApp() {
        return alwaysPremiumApp;
    }

    private AppConfig() {}

    /**
     * Loading happens inside the null check, so later calls with a different Context get the
     * already loaded values. Only the first context is ever used to read the resource.
     */
    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig();
            instance.loadConfig(context);
        }
        return instance;
    }

    /**
     * Values are read with toString() on the plist object, so a number stored as a string or as an
     * integer parses the same way. Calling this again re-reads the file and overwrites only the
     * fields whose keys are present.
     */
    public void loadConfig(Context context) {
        try {
            NSDictionary doc = (NSDictionary) PropertyListParser.parse(context.getResources().openRawResource(R.raw.brand_config));

            if (doc.containsKey("kQotDLimit")) {
                try {
                    qotdLimit = Integer.parseInt(doc.objectForKey("kQotDLimit").toString());
                } catch (NumberFormatException e) {
                    // Text that is not an integer, such as "abc", resets the limit to 15 rather
                    // than keeping any earlier value.
                    qotdLimit = 15; // Parsing as int failed
                }
            }
            if (doc.containsKey("kFreeQuestions")) {
                // This key has no NumberFormatException handler of its own, and the catch at the
                // end of the method does not list that exception. A non-numeric value therefore
                // leaves loadConfig with an exception instead of falling back.
                freeQuestions = Integer.parseInt(doc.objectForKey("kFreeQuestions").toString());
            }
            if (doc.containsKey("kLikeUsBonuses")) {
                try {
                    likeUsBonuses = Integer.parseInt(doc.objectForKey("kLikeUsBonuses").toString());
                } catch (NumberFormatException e) {
                    likeUsBonuses = 10; // Parsing as int failed
                }
            }
            if (doc.containsKey("kMentionUsBonuses")) {
                try {
                    mentionUsBonuses = Integer.parseInt(doc.objectForKey("kMentionUsBonuses").toString());
                } catch (NumberFormatException e) {
                    mentionUsBonuses = 10; // Parsing as int failed
                }
            }
            if (doc.containsKey("kFollowUsBonuses")) {
                try {
                    followUsBonuses = Integer.parseInt(doc.objectForKey("kFollowUsBonuses").toString());
                } catch (NumberFormatException e) {
                    // The fallback here is 10, while the field's declared default is 5. A present
                    // but malformed value and an absent key therefore give different bonuses.
                    followUsBonuses = 10; // Parsing as int failed
                }
            }
            if (doc.containsKey("kRateUsBonuses")) {
                try {
                    rateUsBonuses = Integer.parseInt(doc.objectForKey("kRateUsBonuses").toString());
                } catch (NumberFormatException e) {
                    // A present but malformed value still enables the rating bonus with 10,
                    // because rateUsBonuses becomes non-null.
                    rateUsBonuses = 10; // Parsing as int failed
                }
            }
            if (doc.containsKey("kDisplayReferences")) {
                // Boolean.parseBoolean gives true only for "true" in any case. Any other text,
                // such as "yes" or "1", turns the flag off.
                displayReferences = Boolean.parseBoolean(doc.objectForKey("kDisplayReferences").toString());
            }
            if (doc.containsKey("kCloudFolder")) {
                cloudFolder = doc.objectForKey("kCloudFolder").toString();
                // The "n/a" value is treated the same as an absent key, so callers only need a
                // null check.
                if (getCloudFolder().equalsIgnoreCase("n/a")) {
                    cloudFolder = null;
                }
            }
            if (doc.containsKey("kParseAppId")) {
                parseAppId = doc.objectForKey("kParseAppId").toString();
            }
            if (doc.containsKey("kParseClientKey")) {
                parseClientKey = doc.objectForKey("kParseClientKey").toString();
            }
            if (doc.containsKey("kUserVoiceForumID")) {
                userVoiceForumId = doc.objectForKey("kUserVoiceForumID").toString();
            }
            if (doc.containsKey("kUserVoiceTopicID")) {
                userVoiceTopicId = doc.objectForKey("kUserVoiceTopicID").toString();
            }
            if (doc.containsKey("kMixpanelAppKey")) {
                mixpanelAppKey = doc.objectForKey("kMixpanelAppKey").toString();
            }
            if (doc.containsKey("kAlwaysPremiumApp")) {
                alwaysPremiumApp = Boolean.parseBoolean(doc.objectForKey("kAlwaysPremiumApp").toString());
            }
            if (doc.containsKey("kNoUpgrade")) {
                noUpgrade = Boolean.parseBoolean(doc.objectForKey("kNoUpgrade").toString());
            }
            if (doc.containsKey("kNoDiscount")) {
                noDiscount = Boolean.parseBoolean(doc.objectForKey("kNoDiscount").toString());
            }
            if (doc.containsKey("kFBMentionUs")) {
                facebookMentionUs = Boolean.parseBoolean(doc.objectForKey("kFBMentionUs").toString());
            }
            if (doc.containsKey("kFBLikeUs")) {
                facebookLikeUs = Boolean.parseBoolean(doc.objectForKey("kFBLikeUs").toString());
            }
            if (doc.containsKey("kTwitterFollow")) {
                twitterFollow = Boolean.parseBoolean(doc.objectForKey("kTwitterFollow").toString());
            }
            if (doc.containsKey("kWhiteLabelApp")) {
                whiteLabelApp = Boolean.parseBoolean(doc.objectForKey("kWhiteLabelApp").toString());
            }
        } catch (ParserConfigurationException | IOException | ParseException | SAXException | PropertyListFormatException e) {
            // Errors are only logged, so a failed load leaves the defaults in place and
            // getInstance still returns a usable object.
            Timber.e(e);
        }
    }

    public boolean isNoUpgrade() {
        return noUpgrade;
    }

    public boolean isFacebookLikeUs() {
        return facebookLikeUs;
    }

    public boolean isFacebookMentionUs() {
        return facebookMentionUs;
    }

    public boolean isTwitterFollow() {
        return twitterFollow;
    }

    public boolean isNoDiscount() {
        return noDiscount;
    }

    public boolean isWhiteLabelApp() {
        return whiteLabelApp;
    }

    public String getUserVoiceTopicId() {
        return userVoiceTopicId;
    }
}
