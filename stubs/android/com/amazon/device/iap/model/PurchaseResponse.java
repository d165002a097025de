// Stand-in for the Amazon Appstore SDK's PurchaseResponse (the SDK is not a dependency of this build).
package com.amazon.device.iap.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The answer to PurchasingService.purchase; only a successful one carries a receipt. */
public final class PurchaseResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED }

    /**
     * Only toJSON reads the request id in this stub, while the SDK's PurchaseResponse also returns
     * it from getRequestId.
     */
    private final RequestId requestId;
    private final RequestStatus requestStatus;
    private final UserData userData;
    private final Receipt receipt;

    public PurchaseResponse(RequestId requestId, RequestStatus requestStatus, UserData userData, Receipt receipt) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
        this.userData = userData;
        this.receipt = receipt;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public UserData getUserData() {
        return userData;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public JSONObject toJSON() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("requestId", requestId.toString());
        json.put("requestStatus", requestStatus.name());
        json.put("userData", userData != null ? userData.toJSON() : JSONObject.NULL);
        json.put("receipt", receipt != null ? receipt.toJSON() : JSONObject.NULL);
        return new JSONObject(json);
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
