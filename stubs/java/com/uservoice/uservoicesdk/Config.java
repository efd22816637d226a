/*
 * Stand-in for UserVoice's Config (feedback service, not served here): keeps what it is given.
 */
package com.uservoice.uservoicesdk;

import java.util.HashMap;
import java.util.Map;

public class Config {

    private final String site;
    /**
     * Unlike UserVoice's Config, only site and custom fields can be read back here; user, forum,
     * topic and show settings have no getters.
     */
    private String userId;
    private String userName;
    private String email;
    private int forumId;
    private int topicId;
    private boolean showForum = true;
    private boolean showPostIdea = true;
    private final Map<String, String> customFields = new HashMap<>();

    public Config(String site) {
        this.site = site;
    }

    public void identifyUser(String id, String name, String email) {
        this.userId = id;
        this.userName = name;
        this.email = email;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setShowForum(boolean showForum) {
        this.showForum = showForum;
    }

    public void setShowPostIdea(boolean showPostIdea) {
        this.showPostIdea = showPostIdea;
    }

    public void putCustomField(String key, String value) {
        customFields.put(key, value);
    }

    public void setCustomFields(Map<String, String> fields) {
        customFields.putAll(fields);
    }

    public String getSite() {
        return site;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }
}
