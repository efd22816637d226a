/*
 * Stand-in for Amazon In-App Purchasing's FulfillmentResult (billing service, not served here).
 */
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED, UNAVAILABLE
}
