// Stand-in for the Amazon Appstore SDK's FulfillmentResult (the SDK is not a dependency of this build).
package com.amazon.device.iap.model;

/** Whether the app delivered the item of a receipt. */
public enum FulfillmentResult {
    FULFILLED,
    UNAVAILABLE
}
