package com.zaltanex.pocketprep.helper;

import android.content.Context;

import com.zaltanex.pocketprep.R;

import java.io.IOException;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class AppConfig {

    private static AppConfig instance = null;

    private Integer qotdLimit = 15;
    private Integer freeQuestions = 25;
    private Integer mentionUsBonuses = 10;
    private Integer likeUsBonuses = 10;
    private Integer followUsBonuses = 5;
    private Integer rateUsBonuses = null;
    private String cloudFolder = null;
    private String parseAppId = null;
    private String parseClientKey = null;
    private String userVoiceForumId;
    private String userVoiceTopicId;
    private String mixpanelAppKey = null;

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

    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig();
            instance.loadConfig(context);
        }
        return instance;
    }

    public void loadConfig(Context context) {
        try {
            com.c.a.g doc = (com.c.a.g) com.c.a.m.b(context.getResources().openRawResource(R.raw.brand_config));

            if (doc.b("kQotDLimit")) {
                try {
                    qotdLimit = Integer.parseInt(doc.a("kQotDLimit").toString());
                } catch (NumberFormatException e) {
                    qotdLimit = 15; // Parsing as int failed
                }
            }
            if (doc.b("kFreeQuestions")) {
                freeQuestions = Integer.parseInt(doc.a("kFreeQuestions").toString());
            }
            if (doc.b("kLikeUsBonuses")) {
                try {
                    likeUsBonuses = Integer.parseInt(doc.a("kLikeUsBonuses").toString());
                } catch (NumberFormatException e) {
                    likeUsBonuses = 10; // Parsing as int failed
                }
            }
            if (doc.b("kMentionUsBonuses")) {
                try {
                    mentionUsBonuses = Integer.parseInt(doc.a("kMentionUsBonuses").toString());
                } catch (NumberFormatException e) {
                    mentionUsBonuses = 10; // Parsing as int failed
                }
            }
            if (doc.b("kFollowUsBonuses")) {
                try {
                    followUsBonuses = Integer.parseInt(doc.a("kFollowUsBonuses").toString());
                } catch (NumberFormatException e) {
                    followUsBonuses = 10; // Parsing as int failed
                }
            }
            if (doc.b("kRateUsBonuses")) {
                try {
                    rateUsBonuses = Integer.parseInt(doc.a("kRateUsBonuses").toString());
                } catch (NumberFormatException e) {
                    rateUsBonuses = 10; // Parsing as int failed
                }
            }
            if (doc.b("kDisplayReferences")) {
                displayReferences = Boolean.parseBoolean(doc.a("kDisplayReferences").toString());
            }
            if (doc.b("kCloudFolder")) {
                cloudFolder = doc.a("kCloudFolder").toString();
                if (getCloudFolder().equalsIgnoreCase("n/a")) {
                    cloudFolder = null;
                }
            }
            if (doc.b("kParseAppId")) {
                parseAppId = doc.a("kParseAppId").toString();
            }
            if (doc.b("kParseClientKey")) {
                parseClientKey = doc.a("kParseClientKey").toString();
            }
            if (doc.b("kUserVoiceForumID")) {
                userVoiceForumId = doc.a("kUserVoiceForumID").toString();
            }
            if (doc.b("kUserVoiceTopicID")) {
                userVoiceTopicId = doc.a("kUserVoiceTopicID").toString();
            }
            if (doc.b("kMixpanelAppKey")) {
                mixpanelAppKey = doc.a("kMixpanelAppKey").toString();
            }
            if (doc.b("kAlwaysPremiumApp")) {
                alwaysPremiumApp = Boolean.parseBoolean(doc.a("kAlwaysPremiumApp").toString());
            }
            if (doc.b("kNoUpgrade")) {
                noUpgrade = Boolean.parseBoolean(doc.a("kNoUpgrade").toString());
            }
            if (doc.b("kNoDiscount")) {
                noDiscount = Boolean.parseBoolean(doc.a("kNoDiscount").toString());
            }
            if (doc.b("kFBMentionUs")) {
                facebookMentionUs = Boolean.parseBoolean(doc.a("kFBMentionUs").toString());
            }
            if (doc.b("kFBLikeUs")) {
                facebookLikeUs = Boolean.parseBoolean(doc.a("kFBLikeUs").toString());
            }
            if (doc.b("kTwitterFollow")) {
                twitterFollow = Boolean.parseBoolean(doc.a("kTwitterFollow").toString());
            }
            if (doc.b("kWhiteLabelApp")) {
                whiteLabelApp = Boolean.parseBoolean(doc.a("kWhiteLabelApp").toString());
            }
        } catch (ParserConfigurationException | IOException | ParseException | SAXException | com.c.a.l e) {
            f.a.a_2.a(e);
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
