package consent;

import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin;

/**
 * A plugin that follows the user's consent choices.
 */
public interface ConsentAware {
    void setConsentState(ConsentManagementPlugin.ConsentState consentState);
}
