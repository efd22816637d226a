/*
 * Stand-in for Amazon In-App Purchasing's PurchaseUpdatesResponse (billing service, not served here).
 */
package com.amazon.device.iap.model;

import java.util.List;

public final class PurchaseUpdatesResponse {

    public enum RequestStatus {
        SUCCESSFUL, FAILED, NOT_SUPPORTED
    }

    private final RequestId requestId;
    private final UserData userData;
    private final RequestStatus requestStatus;
    private final List<Receipt> receipts;

    public PurchaseUpdatesResponse(RequestId requestId, UserData userData, RequestStatus requestStatus, List<Receipt> receipts) {
        this.requestId = requestId;
        this.userData = userData;
        this.requestStatus = requestStatus;
        this.receipts = receipts;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public UserData getUserData() {
        return userData;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    /**
     * Amazon's class also offers hasMore() for paging receipts, which this stub lacks.
     */
    public List<Receipt> getReceipts() {
        return receipts;
    }
}
