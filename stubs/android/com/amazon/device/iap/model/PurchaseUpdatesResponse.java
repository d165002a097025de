// Stand-in for the Amazon Appstore SDK's PurchaseUpdatesResponse (the SDK is not a dependency of this build).
package com.amazon.device.iap.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The answer to PurchasingService.getPurchaseUpdates: one page of receipts, and whether more pages follow. */
public final class PurchaseUpdatesResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    /**
     * Only toJSON reads the request id in this stub, while the SDK's PurchaseUpdatesResponse also
     * returns it from getRequestId.
     */
    private final RequestId requestId;
    private final RequestStatus requestStatus;
    private final UserData userData;
    private final List<Receipt> receipts;
    private final boolean hasMore;

    public PurchaseUpdatesResponse(RequestId requestId, RequestStatus requestStatus, UserData userData,
                                   List<Receipt> receipts, boolean hasMore) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
        this.userData = userData;
        this.receipts = receipts;
        this.hasMore = hasMore;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public UserData getUserData() {
        return userData;
    }

    public List<Receipt> getReceipts() {
        return receipts;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public JSONObject toJSON() {
        JSONArray list = new JSONArray();
        receipts.forEach(receipt -> list.put(receipt.toJSON()));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("requestId", requestId.toString());
        json.put("requestStatus", requestStatus.name());
        json.put("userData", userData != null ? userData.toJSON() : JSONObject.NULL);
        json.put("receipts", list);
        json.put("hasMore", hasMore);
        return new JSONObject(json);
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
