package privacy;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The user's GDPR consent as a consent management platform reports it; every part may be absent.
 */
public record GDPR(Boolean gdprApplies, String tcString, String addtlConsent, String purposeConsents, String vendorConsents) {

    /**
     * The constructor with defaults, in the form the callers use: each of bits 1 to 16 of mask
     * leaves one part out.
     */
    public GDPR(Boolean gdprApplies, String tcString, String addtlConsent, String purposeConsents, String vendorConsents, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : gdprApplies, (mask & 2) != 0 ? null : tcString, (mask & 4) != 0 ? null : addtlConsent,
                (mask & 8) != 0 ? null : purposeConsents, (mask & 16) != 0 ? null : vendorConsents);
    }
}
