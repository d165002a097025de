/*
 * Holds the provider id that the web view login fragment needs and moves it through a navigation
 * Bundle. toBundle stores the id under "providerId", and fromBundle hands the bundle to the
 * companion factory, which checks it and rebuilds the object. Two instances are equal, and hash
 * alike, exactly when their ids are equal strings.
 */
package garvetec;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TveIntegratedLoginWebViewFragmentArgs implements NavArgs {

    /**
     * Single factory instance built with the marker constructor; fromBundle uses it.
     */
    public static final TveIntegratedLoginWebViewFragmentArgs.ArgsFactory Companion = new TveIntegratedLoginWebViewFragmentArgs.ArgsFactory(null);

     public final String providerId;


    public TveIntegratedLoginWebViewFragmentArgs( String providerId) {
        super();
        // The non-null check at construction is what lets hashCode and toBundle use the id without
        // checks.
        Intrinsics.checkNotNullParameter(providerId, "providerId");
        this.providerId = providerId;
    }

    public final String getProviderId() {
        return this.providerId;
    }

    public final Bundle toBundle() {
        Bundle result = new Bundle();
        result.putString("providerId", this.providerId);
        return result;
    }

    public static final TveIntegratedLoginWebViewFragmentArgs fromBundle(Bundle bundle) {
        return TveIntegratedLoginWebViewFragmentArgs.Companion.createFromBundle(bundle);
    }

    public String toString() {
        return "TveIntegratedLoginWebViewFragmentArgs(providerId=" + this.providerId + ')';
    }

    /**
     * Only the id feeds the hash, which matches equals comparing only the id.
     */
    public int hashCode() {
        return this.providerId.hashCode();
    }

    public boolean equals( Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TveIntegratedLoginWebViewFragmentArgs)) {
            return false;
        } else if (!Intrinsics.areEqual(this.providerId, ((TveIntegratedLoginWebViewFragmentArgs)other).providerId)) {
            return false;
        } else {
            return true;
        }
    }

     public static final class ArgsFactory {
        public ArgsFactory() {
        }

        public final TveIntegratedLoginWebViewFragmentArgs createFromBundle( Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // The class loader is set on the bundle before it is read.
            bundle.setClassLoader(TveIntegratedLoginWebViewFragmentArgs.class.getClassLoader());
            // A bundle without the key fails with one message; a key present but holding null
            // fails with another, and both throw IllegalArgumentException.
            if (!bundle.containsKey("providerId")) {
                throw new IllegalArgumentException("Required argument \"providerId\" is missing and does not have an android:defaultValue");
            } else {
                String providerId = bundle.getString("providerId");
                if (providerId == null) {
                    throw new IllegalArgumentException("Argument \"providerId\" is marked as non-null but was passed a null value.");
                } else {
                    return new TveIntegratedLoginWebViewFragmentArgs(providerId);
                }
            }
        }

        /**
         * The marker argument is unused; this just runs the plain constructor.
         */
        public ArgsFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
