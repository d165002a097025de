/*
 * Defines the contract for a consent management plugin: showing a consent screen, asking the user
 * to consent and exposing the current consent as observable state. ConsentState is an immutable
 * value that bundles the consent type with CCPA and GDPR data, an optional opt-out flag and
 * optional extras. A Factory builds a plugin from the application, a config repository and a
 * feature config.
 */
package tv.accedo.one.core.plugins.interfaces;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import privacy.GDPR;

import app.config.repository.ConfigRepository;

import tv.accedo.one.core.consentmanagement.models.CCPA;
import tv.accedo.one.core.model.config.GenericFeatureConfig;

public interface ConsentManagementPlugin {
  public static enum ConsentType {
    CCPA,
    GDPR,
    LGPD,
    GENERIC
  }

  public static enum Action {
    CONFIRM,
    CANCEL,
    ERROR
  }

  public static final class ConsentState {
    /**
     * Never null, and likewise ccpa and gdpr, because the constructor checks all three; extras and
     * optOut may be null.
     */
    public final ConsentType type;

    public final CCPA ccpa;

    public final GDPR gdpr;

    public final Boolean optOut;

    public final Map<String, Object> extras;

    public final ConsentType getType() { return type; }

    public final CCPA getCcpa() { return ccpa; }

    public final GDPR getGdpr() { return gdpr; }

    public final Boolean getOptOut() { return optOut; }

    public final Map<String, Object> getExtras() { return extras; }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (!(obj instanceof ConsentState)) {
        return false;
      }
      ConsentState consentState = (ConsentState) obj;
      if (this.type != consentState.type) {
        return false;
      }
      if (!Intrinsics.areEqual(this.ccpa, consentState.ccpa)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.gdpr, consentState.gdpr)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.extras, consentState.extras)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.optOut, consentState.optOut)) {
        return false;
      }
      return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
      int optOutHash = 0;
      // Chains the fields with a multiplier of 31 over the same five fields that equals compares,
      // using 0 for a null extras or optOut, so equal states hash alike.
      int result = ((((this.type.hashCode() * 31) + this.ccpa.hashCode()) * 31) + this.gdpr.hashCode()) * 31;
      int hashCode = (result + (this.extras == null ? 0 : this.extras.hashCode())) * 31;
      if (this.optOut != null) {
        optOutHash = this.optOut.hashCode();
      }
      return hashCode + optOutHash;
    }

    @Override // java.lang.Object
    public String toString() {
      return "ConsentState(type=" + this.type + ", ccpa=" + this.ccpa + ", gdpr=" + this.gdpr + ", extras=" + this.extras + ", optOut=" + this.optOut + ")";
    }

    public ConsentState(final ConsentType type, final CCPA ccpa, final GDPR gdpr, final Map<String, ? extends Object> extras, final Boolean optOut) {
      Intrinsics.checkNotNullParameter(type, "type");
      Intrinsics.checkNotNullParameter(ccpa, "ccpa");
      Intrinsics.checkNotNullParameter(gdpr, "gdpr");
      this.type = type;
      this.ccpa = ccpa;
      this.gdpr = gdpr;
      // The map is stored as passed, behind an unchecked cast to an Object-valued map.
      this.extras = (Map<String, Object>) extras;
      this.optOut = optOut;
    }

    public ConsentState(ConsentType type, CCPA ccpa, GDPR gdpr, Map extras, Boolean optOut, int mask, DefaultConstructorMarker marker) {
      // Each mask bit replaces one argument with its default: bit 2 builds a fresh CCPA, bit 4 a
      // fresh GDPR, and bits 8 and 16 null out extras and optOut. Bit 1 is not consulted because
      // type has no default. For example, mask 24 keeps the given ccpa and gdpr but drops extras
      // and optOut.
      this(type, (mask & 2) != 0 ? new CCPA(0, null, null, null, 15, null) : ccpa, (mask & 4) != 0 ? new GDPR(null, null, null, null, null, 31, null) : gdpr, (mask & 8) != 0 ? null : extras, (mask & 16) != 0 ? null : optOut);
    }
  }

  public interface Factory {
    ConsentManagementPlugin create(Application application, ConfigRepository configRepository, GenericFeatureConfig genericFeatureConfig);
  }

  /**
   * Taking a Continuation and returning Object is how a Kotlin suspend function appears in Java.
   * The result may be the suspension marker instead of a finished value.
   */
  Object displayConsentScreen(FragmentActivity fragmentActivity, Continuation<? super Unit> continuation);

  LiveData<ConsentState> getConsentState();

  boolean hasUserConsented();

  /**
   * The callback receives the outcome Action together with a Boolean; the call suspends in the
   * same way as displayConsentScreen.
   */
  Object requestUserToConsent(FragmentActivity fragmentActivity, Function2<? super Action, ? super Boolean, Unit> callback, Continuation<? super Unit> continuation);
}
