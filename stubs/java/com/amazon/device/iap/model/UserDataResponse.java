/*
 * Stand-in for Amazon In-App Purchasing's UserDataResponse (billing service, not served here).
 */
package com.amazon.device.iap.model;

public final class UserDataResponse {
}
