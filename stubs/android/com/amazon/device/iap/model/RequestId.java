// Stand-in for the Amazon Appstore SDK's RequestId (the SDK is not a dependency of this build).
package com.amazon.device.iap.model;

import java.util.UUID;

/** Identifies one request to the purchasing service; its answer carries the same id. */
public final class RequestId {
    private final String id = UUID.randomUUID().toString();

    @Override
    public String toString() {
        return id;
    }
}
