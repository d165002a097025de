// Stand-in for the Amazon Appstore SDK's ProductType (the SDK is not a dependency of this build).
package com.amazon.device.iap.model;

/** The kinds of Appstore products. */
public enum ProductType {
    CONSUMABLE,
    ENTITLED,
    SUBSCRIPTION
}
