// Stand-in for the Amazon Appstore SDK's UserData (the SDK is not a dependency of this build).
package com.amazon.device.iap.model;

import org.json.JSONObject;

import java.util.Collections;

/** The Appstore user. */
public final class UserData {
    private final String userId;

    public UserData(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public JSONObject toJSON() {
        return new JSONObject(Collections.singletonMap("userId", userId));
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
