package tv.accedo.one.core.consentmanagement.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The CCPA class is used to store CCPA consent information: the version,
 * the notice, the opt-out and the LSPA coverage.
 */
public final class CCPA {
    /**
     * Companion is created before the three preset constants below. Its getters read those fields
     * on every call, so they can return null only if called before class initialization finishes.
     */
    public static final Companion Companion = new Companion(null);
    public final int version;
    public final Option notice;
    public final Option optOut;
    public final Option lspa;

    /**
     * Represents options that can be mapped to the single-character coding scheme
     * for CCPA consent values.
     */
    public enum Option {
        /**
         * Each value is the single character written for that option in the coded consent string,
         * so every value must stay one character long and distinct.
         */
        YES("Y"),
        NO("N"),
        NOT_APPLICABLE("-");

        /** Represents the coded value of each Option. */
        private final String value;

        Option(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    public CCPA() {
        // Mask 15 sets all four default bits. The result is version 1 with every option
        // NOT_APPLICABLE, which equals notApplicable.
        this(0, null, null, null, 15, null);
    }

    /**
     * @param version Represents the version of the string.
     * @param notice Represents if the Notice regarding Consent is Given, Not Given, or Not Applicable.
     * @param optOut Represents if a User Opted Out of Consent, Didn't Opt Out Of Consent,
     *               or Not Applicable.
     * @param lspa Represents if 'lspa' is Covered, Not Covered, or Not Applicable.
     */
    public CCPA(int version, Option notice, Option optOut, Option lspa) {
        this.version = version;
        this.notice = notice;
        this.optOut = optOut;
        this.lspa = lspa;
    }

    public CCPA(int version, Option notice, Option optOut, Option lspa, int mask, DefaultConstructorMarker marker) {
        // Each set mask bit swaps one argument for its default. Bit 1 sets version to 1, and bits
        // 2, 4 and 8 set notice, optOut and lspa to NOT_APPLICABLE. Mask 6, for example, keeps the
        // passed version and lspa.
        this((mask & 1) != 0 ? 1 : version, (mask & 2) != 0 ? Option.NOT_APPLICABLE : notice, (mask & 4) != 0 ? Option.NOT_APPLICABLE : optOut, (mask & 8) != 0 ? Option.NOT_APPLICABLE : lspa);
    }

    public final Option getLspa() {
        return this.lspa;
    }

    public final Option getNotice() {
        return this.notice;
    }

    public final Option getOptOut() {
        return this.optOut;
    }

    public final int getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (this != other) {
            if (other instanceof CCPA) {
                CCPA ccpa = (CCPA)other;
                if (this.version != ccpa.version) {
                    return false;
                }

                // Options are enum constants, so a reference comparison is exact. It also counts
                // two null options as equal.
                if (this.notice != ccpa.notice) {
                    return false;
                }

                if (this.optOut != ccpa.optOut) {
                    return false;
                }

                if (this.lspa == ccpa.lspa) {
                    return result;
                }
            }

            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Built from the same four fields that equals compares, so equal objects always hash
        // alike.
        return ((this.version * 31 + this.notice.hashCode()) * 31 + this.optOut.hashCode()) * 31 + this.lspa.hashCode();
    }

    @Override
    public String toString() {
        return "CCPA(version=" + this.version + ", notice=" + this.notice + ", optOut=" + this.optOut + ", lspa=" + this.lspa + ')';
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final CCPA notApplicable() {
            return CCPA.notApplicable;
        }

        public final CCPA noticeGivenOptedIn() {
            return CCPA.noticeGivenOptedIn;
        }

        public final CCPA noticeGivenOptedOut() {
            return CCPA.noticeGivenOptedOut;
        }
    }

    /**
     * All three presets use version 1. The two notice-given presets differ only in optOut and set
     * lspa to NO.
     */
    public static final CCPA noticeGivenOptedOut = new CCPA(1, Option.YES, Option.YES, Option.NO);
    public static final CCPA noticeGivenOptedIn = new CCPA(1, Option.YES, Option.NO, Option.NO);
    public static final CCPA notApplicable = new CCPA(1, Option.NOT_APPLICABLE, Option.NOT_APPLICABLE, Option.NOT_APPLICABLE);
}
