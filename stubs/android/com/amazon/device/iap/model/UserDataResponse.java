// Stand-in for the Amazon Appstore SDK's UserDataResponse (the SDK is not a dependency of this build).
package com.amazon.device.iap.model;

import org.json.JSONObject;

import java.util.Collections;

/** The answer to a request for the signed-in Appstore user. */
public final class UserDataResponse {
    private final UserData userData;

    public UserDataResponse(UserData userData) {
        this.userData = userData;
    }

    public UserData getUserData() {
        return userData;
    }

    public JSONObject toJSON() {
        return new JSONObject(Collections.singletonMap("userData", userData != null ? userData.toJSON() : JSONObject.NULL));
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
