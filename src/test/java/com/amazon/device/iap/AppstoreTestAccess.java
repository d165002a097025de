package com.amazon.device.iap;

/** Tests only: makes the stand-in Appstore's user pay, or not. */
public final class AppstoreTestAccess {
    private AppstoreTestAccess() {
    }

    public static void setPaid(boolean paid) {
        PurchasingService.setPaid(paid);
    }
}
