// Stand-in for the Amazon Appstore SDK's LicensingService (the SDK is not a dependency of this build): no Appstore
// is here to hold a licence for the app, so every check is refused.
package com.amazon.device.drm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.drm.model.LicenseResponse;

/** The Appstore's licence check. */
public final class LicensingService {
    private LicensingService() {
    }

    /** Checks the app's licence; the answer, NOT_LICENSED, reaches listener later on the main thread. */
    public static void verifyLicense(Context context, LicensingListener listener) {
        LicenseResponse response = new LicenseResponse(LicenseResponse.RequestStatus.NOT_LICENSED);
        new Handler(Looper.getMainLooper()).post(() -> listener.onLicenseCommandResponse(response));
    }

    /** The mode the Appstore client runs in: unknown, as none is installed. */
    public static String getAppstoreSDKMode() {
        return "UNKNOWN";
    }
}
