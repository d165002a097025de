/*
 * Carries one navigation argument, a non-null provider id, to the tabs fragment. toBundle writes
 * it under the key "providerId", and fromBundle reads it back through the companion factory. So
 * passing the bundle from an object with id "x" to fromBundle gives an equal object, since
 * equality and hash depend only on the id.
 */
package garvetec;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TveIntegratedLoginTabsFragmentArgs implements NavArgs {

     /**
      * Shared factory made through the marker constructor; fromBundle delegates to it.
      */
     public static final ArgsFactory Companion = new ArgsFactory(null);

     public final String providerId;


    public TveIntegratedLoginTabsFragmentArgs( String providerId) {
        super();
        // Null is rejected here, so the id is never null and hashCode can call it directly.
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

    public static final TveIntegratedLoginTabsFragmentArgs fromBundle(Bundle bundle) {
        return Companion.createFromBundle(bundle);
    }

    public String toString() {
        return "TveIntegratedLoginTabsFragmentArgs(providerId=" + this.providerId + ')';
    }

    public int hashCode() {
        return this.providerId.hashCode();
    }

    public boolean equals( Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TveIntegratedLoginTabsFragmentArgs)) {
            return false;
        } else if (!Intrinsics.areEqual(this.providerId, ((TveIntegratedLoginTabsFragmentArgs) other).providerId)) {
            return false;
        } else {
            return true;
        }
    }

    public static final class ArgsFactory {
        public ArgsFactory() {
        }

        public final TveIntegratedLoginTabsFragmentArgs createFromBundle( Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(TveIntegratedLoginTabsFragmentArgs.class.getClassLoader());
            // A missing key and a key mapped to null are told apart: both throw
            // IllegalArgumentException, each with its own message.
            if (!bundle.containsKey("providerId")) {
                throw new IllegalArgumentException("Required argument \"providerId\" is missing and does not have an android:defaultValue");
            } else {
                String providerId = bundle.getString("providerId");
                if (providerId == null) {
                    throw new IllegalArgumentException("Argument \"providerId\" is marked as non-null but was passed a null value.");
                } else {
                    return new TveIntegratedLoginTabsFragmentArgs(providerId);
                }
            }
        }

        /**
         * Only forwards to the no-argument constructor; the marker is ignored.
         */
        public ArgsFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
