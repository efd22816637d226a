/*
 * Stand-in for Amazon In-App Purchasing's UserData (billing service, not served here).
 */
package com.amazon.device.iap.model;

public final class UserData {
    private final String userId;

    public UserData(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
