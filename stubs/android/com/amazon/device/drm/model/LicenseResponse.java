// Stand-in for the Amazon Appstore SDK's LicenseResponse (the SDK is not a dependency of this build).
package com.amazon.device.drm.model;

/** The answer of a licence check. */
public final class LicenseResponse {
    public enum RequestStatus {
        LICENSED,
        NOT_LICENSED,
        ERROR_VERIFICATION,
        ERROR_INVALID_LICENSING_KEYS,
        EXPIRED,
        UNKNOWN_ERROR
    }

    private final RequestStatus requestStatus;

    public LicenseResponse(RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    @Override
    public String toString() {
        return "LicenseResponse(requestStatus=" + requestStatus + ")";
    }
}
