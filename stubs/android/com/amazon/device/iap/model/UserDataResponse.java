// Stand-in for the Amazon Appstore SDK's UserDataResponse (the SDK is not a dependency of this build).
package com.amazon.device.iap.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The answer to PurchasingService.getUserData. */
public final class UserDataResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestId requestId;
    private final RequestStatus requestStatus;
    private final UserData userData;

    public UserDataResponse(RequestId requestId, RequestStatus requestStatus, UserData userData) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
        this.userData = userData;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public UserData getUserData() {
        return userData;
    }

    public JSONObject toJSON() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("requestId", requestId.toString());
        json.put("requestStatus", requestStatus.name());
        json.put("userData", userData != null ? userData.toJSON() : JSONObject.NULL);
        return new JSONObject(json);
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
