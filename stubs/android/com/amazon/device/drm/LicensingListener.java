// Stand-in for the Amazon Appstore SDK's LicensingListener (the SDK is not a dependency of this build).
package com.amazon.device.drm;

import com.amazon.device.drm.model.LicenseResponse;

/** Receives the answer of {@link LicensingService#verifyLicense}, on the main thread. */
public interface LicensingListener {
    void onLicenseCommandResponse(LicenseResponse response);
}
